package com.privonex.health.hp.modules.consultations.monitoring.ui;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

/** Checks of the text in the screens' fields. */
public class ConsultationTextUtils {

    /** Whether the field holds nothing but blanks. */
    public static boolean isEmpty(FloatingEditTextExt editText) {
        return editText.getText().trim().isEmpty();
    }

    /** A builder holding the text, followed by the separator when the text is not empty. */
    public static StringBuilder startBuilder(String text, String separator) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        if (builder.length() > 0) builder.append(separator);
        return builder;
    }
}
