package listeners;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.customview.edittext.matetial.MaterialTextInputLayout;

/** Passes the attaching of an edit text on to the MaterialTextInputLayout. */
public final class EditTextAttachedListener implements TextInputLayout.OnEditTextAttachedListener {
    public final MaterialTextInputLayout layout;

    public EditTextAttachedListener(MaterialTextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onEditTextAttached(@NonNull TextInputLayout textInputLayout) {
        layout.onEditTextAttached(textInputLayout);
    }
}
