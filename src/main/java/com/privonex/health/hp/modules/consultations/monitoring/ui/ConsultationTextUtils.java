package com.privonex.health.hp.modules.consultations.monitoring.ui;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

/** Checks of the text in the screens' fields. */
public class ConsultationTextUtils {

    /** Whether the field holds nothing but blanks. */
    public static boolean isEmpty(FloatingEditTextExt editText) {
        return editText.getText().trim().isEmpty();
    }

    /** Whether the field holds nothing but blanks. */
    public static boolean c(FloatingEditTextExt editText) {
        return isEmpty(editText);
    }

    /** A builder holding text and then the separator, for the next part to follow. */
    public static StringBuilder b(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** Whether the field holds nothing but blanks, as isEmpty. */
    public static boolean isEmptyField(FloatingEditTextExt editText) {
        return isEmpty(editText);
    }
}
