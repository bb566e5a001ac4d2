package com.privonex.health.hp.modules.consultations.appointments.dialog.kt;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.models.DropDownModel;

/** Drop-down items made from the string arrays' items ("label,code" or "label=code"). */
public final class DropDownModelFactory {

    private DropDownModelFactory() {
    }

    /** An item standing for the whole array item; the caller sets the text it shows. */
    public static DropDownModel create(String item) {
        DropDownModel model = new DropDownModel();
        model.setObject(item);
        return model;
    }

    /** The length of the field's text without surrounding blanks (0: the field is empty). */
    public static int getTextLength(FloatingEditTextExt field) {
        return field.getText().trim().length();
    }

    public static int textLength(FloatingEditTextExt field) {
        return getTextLength(field);
    }

    public static int validateDateField(FloatingEditTextExt field) {
        return getTextLength(field);
    }

    /** An item standing for the whole array item, as create makes it. */
    public static DropDownModel createModel(String item) {
        return create(item);
    }
}
