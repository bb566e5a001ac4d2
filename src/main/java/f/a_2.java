package f;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Drawables by resource id. */
public final class a_2 {
    private a_2() {
    }

    /** The drawable of the resource id, or null. */
    public static Drawable a(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
