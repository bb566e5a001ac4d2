package base;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** Gives a dialog's window a background of one colour (0: transparent, so the layout's own shape shows). */
public final class WindowUtils {

    private WindowUtils() {
    }

    public static void setupWindow(int backgroundColor, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    public static void applyBackgroundColor(int backgroundColor, Window window) {
        setupWindow(backgroundColor, window);
    }

    public static void setWindowBackground(int backgroundColor, Window window) {
        setupWindow(backgroundColor, window);
    }

    public static void setWindowFlags(int backgroundColor, Window window) {
        setupWindow(backgroundColor, window);
    }

    public static void applyWindowMode(int backgroundColor, Window window) {
        setupWindow(backgroundColor, window);
    }

    public static void setDialogWindow(int backgroundColor, Window window) {
        setupWindow(backgroundColor, window);
    }
}
