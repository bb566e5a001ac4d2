package com.privonex.health.hp.modules.consultations.appointments.dialog.kt;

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

    /** An item standing for the whole array item, as create makes it. */
    public static DropDownModel createModel(String item) {
        return create(item);
    }
}
