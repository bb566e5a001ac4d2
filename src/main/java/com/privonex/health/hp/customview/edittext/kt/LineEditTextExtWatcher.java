/*
 * Mirrors the material watcher for LineEditTextExt: every edit sets an empty error on the field's
 * TextInputLayout, and inserted text also tints the edit text's background. Each TextWatcher event
 * is then passed to the field's TextChangeListener as beforeChange, onChange or afterChange, but
 * only when getTextWatcher() is non-null and after this class's own changes.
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

public final class LineEditTextExtWatcher implements TextWatcher {
    public final LineEditTextExt editTextExt;

    public LineEditTextExtWatcher(LineEditTextExt editTextExt) {
        this.editTextExt = editTextExt;
    }

    @Override
    public final void afterTextChanged(@NotNull Editable s) {
        // This runs on every edit, deletions included, so any error set on the layout lasts only
        // until the next keystroke.
        TextInputLayout textInputLayout = this.editTextExt.getTextInputLayout();
        textInputLayout.setError("");
        if (this.editTextExt.getTextWatcher() != null) {
            LineEditTextExt.TextChangeListener textWatcher = this.editTextExt.getTextWatcher();
            textWatcher.afterChange();
        }
    }

    @Override
    public final void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        if (this.editTextExt.getTextWatcher() != null) {
            LineEditTextExt.TextChangeListener textWatcher = this.editTextExt.getTextWatcher();
            textWatcher.beforeChange();
        }
    }

    @Override
    public final void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        // Only insertions count here: replacing 3 characters with 1 gives before 3, count 1 and
        // tints; deleting them gives count 0 and does not.
        if (count > 0) {
            View appCompatEditText = this.editTextExt.getAppCompatEditText();
            appCompatEditText.getBackground().setColorFilter(AppUtils.getColorFromRes(this.editTextExt.getContext(), R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP);
            TextInputLayout textInputLayout = this.editTextExt.getTextInputLayout();
            textInputLayout.setError("");
        }
        if (this.editTextExt.getTextWatcher() != null) {
            LineEditTextExt.TextChangeListener textWatcher = this.editTextExt.getTextWatcher();
            textWatcher.onChange();
        }
    }
}
