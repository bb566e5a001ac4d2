package com.privonex.health.hp.customview.edittext.floating_edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A text field with a floating hint (android:hint and android:inputType from the layout). The
 * error is set on the edit text itself; an empty error clears it.
 */
public class FloatingEditTextExt extends LinearLayout {

    /** Told of every edit of the text, as a TextWatcher is. */
    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    public TextChangeListener textChangeListener;
    protected final TextInputLayout textInputLayout;
    private final TextInputEditText editText;

    public FloatingEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textInputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(textInputLayout.getContext());
        textInputLayout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        textInputLayout.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textChangeListener != null) textChangeListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) textChangeListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) textChangeListener.afterTextChanged(s);
            }
        });
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setError(CharSequence error) {
        editText.setError(TextUtils.isEmpty(error) ? null : error);
    }

    public void setHint(CharSequence hint) {
        textInputLayout.setHint(hint);
    }

    /** Sets the floating hint, as setHint does. */
    public void setHintTextAppearance(CharSequence hint) {
        setHint(hint);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /** Focus changes of the field, not of this wrapper. */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }
}
