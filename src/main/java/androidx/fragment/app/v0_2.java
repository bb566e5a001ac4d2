package androidx.fragment.app;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

/** Text helper of the health-record forms. */
public final class v0_2 {

    private v0_2() {
    }

    /** The field's text without surrounding blanks. */
    public static String a(FloatingEditTextExt field) {
        return field.getText().trim();
    }
}
