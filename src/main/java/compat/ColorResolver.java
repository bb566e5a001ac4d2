package compat;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/** Colour resources as ColorStateLists. */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static ColorStateList getColorStateList(Context context, int color) {
        return ContextCompat.getColorStateList(context, color);
    }
}
