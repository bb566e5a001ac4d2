package com.privonex.health.hp.customview.edittext.autocompleteedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.privonex.health.hp.customview.edittext.SquareEditText;

/** A text field that suggests the strings it is given as the user types. */
public class AutoCompleteEditText extends SquareEditText {

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs, new AppCompatAutoCompleteTextView(context));
        getEditTextAutoComplete().setThreshold(1);
    }

    public AutoCompleteTextView getEditTextAutoComplete() {
        return (AutoCompleteTextView) editText;
    }

    public void setStringArray(String[] suggestions) {
        getEditTextAutoComplete().setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
    }
}
