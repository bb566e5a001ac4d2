package com.privonex.health.hp.modules.consultations.monitoring.ui;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

/** Checks of the text in the screens' fields. */
public class ConsultationTextUtils {

    /** Whether the field holds nothing but blanks. */
    public static boolean isEmpty(FloatingEditTextExt editText) {
        return editText.getText().trim().isEmpty();
    }
}
