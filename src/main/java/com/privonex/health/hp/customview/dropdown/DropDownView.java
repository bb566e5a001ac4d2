package com.privonex.health.hp.customview.dropdown;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/**
 * A read-only field (android:hint from the layout) that opens a list of items when tapped; the
 * picked item goes to the listener, which fills the field as it wants.
 */
public class DropDownView extends RelativeLayout {

    public interface OnItemSelectedListener {
        void OnItemSelected(DropDownModel model);
    }

    protected final TextInputEditText editText;
    /** The view whose tap opens the list. */
    public final View clickTarget;

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextInputLayout textInputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(textInputLayout.getContext());
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
        // The field sits in the TextInputLayout, a LinearLayout, so it takes that layout's params
        textInputLayout.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        textInputLayout.setHint(a.getText(0));
        a.recycle();
        clickTarget = editText;
    }

    public void setItems(final Activity activity, final ArrayList<DropDownModel> items, final OnItemSelectedListener listener) {
        clickTarget.setOnClickListener(view -> new DropDownDialog(activity, items, new DropDownDialog.DropDownListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked(DropDownModel model) {
                // The listener shows the pick as it wants (it may read the old text first)
                setError(null);
                listener.OnItemSelected(model);
            }
        }).show());
    }

    public void setUpDropDown(Activity activity, ArrayList<DropDownModel> items, OnItemSelectedListener listener) {
        setItems(activity, items, listener);
    }

    public void setData(Activity activity, ArrayList<DropDownModel> items, OnItemSelectedListener listener) {
        setItems(activity, items, listener);
    }

    public void setupItems(Activity activity, ArrayList<DropDownModel> items, OnItemSelectedListener listener) {
        setItems(activity, items, listener);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    /** An empty error clears it. */
    public void setError(CharSequence error) {
        editText.setError(TextUtils.isEmpty(error) ? null : error);
    }

    /** A disabled drop-down does not open its list. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        clickTarget.setEnabled(enabled);
    }
}
