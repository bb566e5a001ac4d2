package app.util2;

import android.os.Build;

/** Platform version check: true from API 26 (the level isCnDevice targets). */
public final class d_2 {

    private d_2() {
    }

    public static boolean a() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
