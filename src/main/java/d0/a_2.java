package d0;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** Drawable helpers. */
public final class a_2 {
    private a_2() {
    }

    /** Tinting. */
    public static final class b_2 {
        private b_2() {
        }

        /** Tints the drawable with the colour. */
        public static void g(Drawable drawable, int color) {
            DrawableCompat.setTint(drawable, color);
        }
    }
}
