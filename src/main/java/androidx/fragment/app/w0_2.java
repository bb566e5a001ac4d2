package androidx.fragment.app;

import android.widget.EditText;

/** Text helpers of the tracker and settings forms. */
public final class w0_2 {

    private w0_2() {
    }

    /** The length of the field's text without surrounding blanks. */
    public static int d(EditText editText) {
        return editText.getText().toString().trim().length();
    }
}
