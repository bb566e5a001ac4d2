/*
 * Process-wide singleton that binds and unbinds Android services. It refuses to bind into a
 * package whose application info carries the stopped flag. Each connection it binds is recorded in
 * a concurrent map, so unbinding can look it up and then drop it. Connections of type z0_2 bypass
 * the map in both directions. bindServiceChecked records a connection before binding and removes
 * it again if binding fails or throws. unbindServiceSafely swallows the exceptions unbindService
 * raises for unknown or dead bindings.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import j5.m_2;
import j5.z0_2;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import p5.c_2;

public final class ConnectionTracker
{
    /**
     * Volatile is required by the double-checked locking in getInstance, so a thread that skips
     * the lock still sees a fully constructed tracker.
     */
    public static volatile ConnectionTracker instance = null;
    public static final Object lock = new Object();

    public ConnectionTracker()
    {
        wrappers = new ConcurrentHashMap();
    }

    public static ConnectionTracker getInstance()
    {
        if(instance == null)
            synchronized(lock)
            {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if(instance == null)
                    instance = new ConnectionTracker();
            }
        ConnectionTracker connectiontracker = instance;
        m_2.h(connectiontracker);
        return connectiontracker;
    }

    public static final boolean bindServiceCompat(Context context, Intent intent, ServiceConnection serviceconnection, int i, Executor executor)
    {
        // The overload taking an Executor exists only from API 29. Below that, or with a null
        // executor, the executor argument is ignored.
        if(Build.VERSION.SDK_INT >= 29 && executor != null)
            return context.bindService(intent, i, executor, serviceconnection);
        else
            return context.bindService(intent, serviceconnection, i);
    }

    public final boolean bindServiceChecked(Context context, String s, Intent intent, ServiceConnection serviceconnection, int i, Executor executor)
    {
        ComponentName componentname = intent.getComponent();
        if(componentname != null)
        {
            String packageName = componentname.getPackageName();
            "com.google.android.gms".equals(packageName);
            boolean stopped;
            try
            {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                stopped = (c_2.a(context).a(packageName, 0).flags & 0x200000) != 0;
            }
            catch(PackageManager.NameNotFoundException namenotfoundexception)
            {
                // A package that cannot be found is treated as not stopped, so the bind is still
                // attempted and its outcome is left to bindService.
                stopped = false;
            }
            if(stopped)
            {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        if(!(serviceconnection instanceof z0_2))
        {
            // The connection is both key and value. The warning fires only when an equal but
            // distinct connection object is already registered; registering the same object again
            // is silent.
            ServiceConnection serviceconnection1 = (ServiceConnection)wrappers.putIfAbsent(serviceconnection, serviceconnection);
            if(serviceconnection1 != null && serviceconnection != serviceconnection1)
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[] {
                     serviceconnection, s, intent.getAction()
                }));
            boolean flag;
            try
            {
                flag = bindServiceCompat(context, intent, serviceconnection, i, executor);
            }
            catch(Throwable throwable)
            {
                // The two-argument remove deletes the entry only while it still maps to this
                // connection, so a failed bind leaves no stale entry before the throwable is
                // rethrown.
                wrappers.remove(serviceconnection, serviceconnection);
                throw throwable;
            }
            // A false return from bindService means nothing was bound, so the record is dropped
            // just as on an exception.
            if(!flag)
                wrappers.remove(serviceconnection, serviceconnection);
            return flag;
        } else
        {
            return bindServiceCompat(context, intent, serviceconnection, i, executor);
        }
    }

    public final void unbindServiceSafely(Context context, ServiceConnection serviceconnection)
    {
        // Unrecorded or z0_2 connections are passed straight to unbindService, with its failure
        // exceptions ignored.
        if(serviceconnection instanceof z0_2 || !wrappers.containsKey(serviceconnection))
        {
            try
            {
                context.unbindService(serviceconnection);
            }
            catch(IllegalArgumentException illegalargumentexception) { }
            catch(IllegalStateException illegalstateexception) { }
            catch(NoSuchElementException nosuchelementexception) { }
        } else
        {
            try
            {
                try
                {
                    // Unbinds the stored value, which is the same object passed to bindService in
                    // bindServiceChecked.
                    context.unbindService((ServiceConnection)wrappers.get(serviceconnection));
                }
                catch(IllegalArgumentException illegalargumentexception1) { }
                catch(IllegalStateException illegalstateexception1) { }
                catch(NoSuchElementException nosuchelementexception1) { }
            }
            finally
            {
                // Runs in finally so the record is dropped even if unbindService throws something
                // other than the three caught types.
                wrappers.remove(serviceconnection);
            }
        }
    }

    /**
     * Maps each connection bound through bindServiceChecked to itself; entries exist only while
     * the connection is considered bound.
     */
    public ConcurrentHashMap wrappers;
}
