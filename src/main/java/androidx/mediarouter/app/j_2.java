package androidx.mediarouter.app;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Dialog and layout helpers. */
public final class j_2 {

    private j_2() {
    }

    /** Shows a dialog on a window background of the given colour (0: transparent). */
    public static void c(int backgroundColor, Window window, Dialog dialog) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
        dialog.show();
    }

    /** Inflates the layout with the context of the given view. */
    public static View a(View contextView, int layout, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(contextView.getContext()).inflate(layout, parent, attachToRoot);
    }
}
