package j5;

import android.content.ServiceConnection;

/** A service connection that ConnectionTracker binds without recording it. */
public interface z0_2 extends ServiceConnection {
}
