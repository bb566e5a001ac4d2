/*
 * Keeps a LineEditTextExtMaterial's error state and underline tint in step with typing, then hands
 * each TextWatcher event on to the field's own TextWatcherCallback. On every edit the field's
 * TextInputLayout gets an empty error, and when characters are inserted the edit text's background
 * is also tinted. Each hand-off happens only when getTextWatcher() is non-null, and it runs after
 * this class's own changes, so a callback that sets an error in afterTextChanged keeps it.
 */
package com.privonex.health.hp.customview.edittext.kt;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.textfield.TextInputLayout;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;

public final class LineEditTextExtMaterialWatcher implements TextWatcher {
    /**
     * The layout, edit text and callback are all read from this field at event time, so a callback
     * swapped in later is used from the next event on.
     */
    public final LineEditTextExtMaterial editTextMaterial;

    public LineEditTextExtMaterialWatcher(LineEditTextExtMaterial editTextMaterial) {
        this.editTextMaterial = editTextMaterial;
    }

    @Override
    public final void afterTextChanged(@NotNull Editable s) {
        TextInputLayout textInputLayout = this.editTextMaterial.getTextInputLayout();
        textInputLayout.setError("");
        if (this.editTextMaterial.getTextWatcher() != null) {
            LineEditTextExtMaterial.TextWatcherCallback textWatcher = this.editTextMaterial.getTextWatcher();
            textWatcher.afterTextChanged();
        }
    }

    @Override
    public final void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        if (this.editTextMaterial.getTextWatcher() != null) {
            LineEditTextExtMaterial.TextWatcherCallback textWatcher = this.editTextMaterial.getTextWatcher();
            textWatcher.beforeTextChanged();
        }
    }

    @Override
    public final void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, so a pure deletion (removing 2
        // characters gives before 2, count 0) skips the tint and error reset here;
        // afterTextChanged still resets the error.
        if (count > 0) {
            View appCompatEditText = this.editTextMaterial.getAppCompatEditText();
            // SRC_ATOP paints the color only where the background drawable is opaque, so the
            // drawable keeps its shape.
            appCompatEditText.getBackground().setColorFilter(AppUtils.getColorFromRes(this.editTextMaterial.getContext(), R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP);
            TextInputLayout textInputLayout = this.editTextMaterial.getTextInputLayout();
            textInputLayout.setError("");
        }
        if (this.editTextMaterial.getTextWatcher() != null) {
            LineEditTextExtMaterial.TextWatcherCallback textWatcher = this.editTextMaterial.getTextWatcher();
            textWatcher.onTextChanged();
        }
    }
}
