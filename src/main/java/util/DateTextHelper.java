package util;

import androidx.appcompat.widget.z_2;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

/** The date written in a field, as epoch millis. */
public final class DateTextHelper {

    private DateTextHelper() {
    }

    public static String getDate(FloatingEditTextExt field, String pattern) {
        return z_2.c(field, pattern);
    }
}
