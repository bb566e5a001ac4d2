package androidx.appcompat.widget;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date helper of the tracker entry forms. */
public final class z_2 {

    private z_2() {
    }

    /** The date shown in the field, read with the pattern, as epoch milliseconds; "" when it does not parse. */
    public static String c(FloatingEditTextExt field, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(field.getText().trim()).getTime());
        } catch (ParseException e) {
            return "";
        }
    }
}
