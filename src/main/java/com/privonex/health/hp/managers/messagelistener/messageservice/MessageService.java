package com.privonex.health.hp.managers.messagelistener.messageservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import bb.MessageTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A service that cannot be bound. It runs a single MessageTask on its own executor.
 */
public class MessageService extends Service {
    public static final int DEFAULT_STATE = 0;
    public int corePoolSize = 60;
    public int maximumPoolSize = 80;
    public int keepAliveSeconds = 10;
    public ThreadPoolExecutor threadPoolExecutor;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The first 60 tasks get core threads. After that, tasks wait in this 80-slot queue. Only
        // when the queue is full does the pool grow toward 80 threads, and past that submissions
        // are rejected.
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(this.maximumPoolSize);
        int core = this.corePoolSize;
        int max = this.maximumPoolSize;
        this.threadPoolExecutor = new ThreadPoolExecutor(core, max, this.keepAliveSeconds, TimeUnit.SECONDS, linkedBlockingQueue);
        // This runs only in onCreate, so further startService calls to a running service start no
        // new task.
        new MessageTask(this).executeOnExecutor(this.threadPoolExecutor, new Void[0]);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
