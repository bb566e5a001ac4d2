package display;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of the activity's display in pixels. */
public class DisplayManager {
    public int width;
    public int height;
    public int screenHeight;

    public DisplayManager(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        screenHeight = metrics.heightPixels;
    }
}
