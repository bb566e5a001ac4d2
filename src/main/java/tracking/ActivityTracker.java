package tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the screen that registered itself last, as the one in front. */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
