/*
 * Converts a dp value to whole pixels using the display's density.
 */
package app.ui.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px;
        try {
            // Scales by densityDpi divided by 160, for example 10 dp at 480 dpi gives 30 px.
            px = dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        } catch (NoSuchFieldError e) {
            // Used only when the densityDpi field is missing at runtime.
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        }
        // The cast truncates toward zero, so 10.5 px becomes 10.
        return (int)px;
    }

}
