package app.view;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewUtils {
    /** Views and their running animations; a view that is gone drops out. */
    public static final WeakHashMap<View, ViewAnimation> animatorMap = new WeakHashMap<>();

    private ViewUtils() {
    }
}
