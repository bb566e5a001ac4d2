package com.privonex.health.hp.customview.dropdown.kt;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps a LineDropDown's close icon in step with its text, and tells its DropDownWatcher of changes. */
public final class DropDownTextWatcher implements TextWatcher {
    public final LineDropDown dropDown;

    public DropDownTextWatcher(LineDropDown dropDown) {
        this.dropDown = dropDown;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dropDown.updateCloseIconVisibility();
        if (dropDown.getTextWatcher() != null) {
            dropDown.getTextWatcher().onTextChanged();
        }
    }
}
