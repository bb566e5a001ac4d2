package util;

import android.app.Dialog;
import android.view.Window;

import androidx.activity.result.d_2;

/** Shows a dialog on a window of one background colour (0: transparent). */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showWithBackground(int backgroundColor, Window window, Dialog dialog) {
        d_2.d(backgroundColor, window, dialog);
    }
}
