package androidx.activity.result;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** Shows a dialog on a window background of the given colour (0: transparent). */
public final class d_2 {

    private d_2() {
    }

    public static void d(int backgroundColor, Window window, Dialog dialog) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
        dialog.show();
    }
}
