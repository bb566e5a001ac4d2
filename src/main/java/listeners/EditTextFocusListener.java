package listeners;

import android.view.View;

import com.privonex.health.hp.customview.edittext.matetial.MaterialTextInputLayout;

/**
 * Shows the real helper text of a MaterialTextInputLayout while its field has the focus, and the
 * blank placeholder otherwise.
 */
public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final MaterialTextInputLayout layout;

    public EditTextFocusListener(MaterialTextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (layout.helperTextView != null) {
            layout.setHelperText(hasFocus ? layout.helperTextValue : layout.placeholderText);
        }
    }
}
