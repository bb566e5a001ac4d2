/*
 * An edit text drawn in the app font, loaded from the asset path held in the app_font_path string,
 * that reports an autofill type of 0 in place of the inherited one.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.textfield.TextInputEditText;

public class MaterialTextInputEditText extends TextInputEditText {
    public MaterialTextInputEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The font file is loaded again from assets for each new instance.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path)), 0);
    }

    @Override
    public int getAutofillType() {
        return 0;
    }
}
