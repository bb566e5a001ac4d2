/*
 * A TextInputLayout that uses the app font and hides its helper text: the first non-empty helper
 * text is saved in helperTextValue, its TextView gets the font, and the text shown is replaced by
 * a single space, with the counter turned off. When an edit text is attached,
 * EditTextAttachedListener gets the layout, and onEditTextAttached puts an EditTextFocusListener
 * on it; both listeners receive this layout.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.textfield.TextInputLayout;

import listeners.EditTextAttachedListener;
import listeners.EditTextFocusListener;

public class MaterialTextInputLayout extends TextInputLayout implements TextInputLayout.OnEditTextAttachedListener {
    public static final int DEFAULT_FLAG = InputType.TYPE_NULL;
    /**
     * Set only on the first capture; once helperTextView is set, later setHelperText calls no
     * longer update it.
     */
    public CharSequence helperTextValue;
    public TextView helperTextView;
    public String placeholderText = " ";
    public Typeface typeface;

    public MaterialTextInputLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path));
        setTypeface(this.typeface);
        applyHelperTextStyle();
        addOnEditTextAttachedListener(new EditTextAttachedListener(this));
    }

    @Override
    public final void onEditTextAttached(TextInputLayout textInputLayout) {
        View editTextView = getEditText();
        if (editTextView != null) {
            editTextView.setOnFocusChangeListener(new EditTextFocusListener(this));
        }
    }

    @Override
    public void setHelperText(CharSequence helperText) {
        super.setHelperText(helperText);
        // applyHelperTextStyle sets helperTextView before it calls setHelperText with the
        // placeholder, so that nested call skips this branch and does not recurse. After the first
        // capture, new helper text is shown as given.
        if (this.helperTextView == null) {
            applyHelperTextStyle();
        }
    }

    // Stores the real helper text, applies the font to its view and shows a blank placeholder instead.
    public final void applyHelperTextStyle() {
        // A null or empty helper text does nothing, so a layout without helper text stays as it is
        // until setHelperText gives it a non-empty value.
        if (getHelperText() != null && !getHelperText().equals("")) {
            this.helperTextValue = getHelperText();
            TextView textView = (TextView) findViewById(R.id.textinput_helper_text);
            this.helperTextView = textView;
            textView.setTypeface(this.typeface);
            setHelperText(this.placeholderText);
            setCounterEnabled(false);
        }
    }
}
