package listeners;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.asterdmhealthcare.dreconsult.R;

/** The end icon of a LineEditTextExt password field: shows or hides the password, keeping the cursor. */
public final class PasswordToggleListener implements View.OnClickListener {
    public final View owner;
    public final Activity activity;

    public PasswordToggleListener(View owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditText editText = owner.findViewById(R.id.floating_ext_app_comp_edit_id);
        int selection = editText.getSelectionEnd();
        boolean masked = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setTransformationMethod(masked ? null : PasswordTransformationMethod.getInstance());
        if (selection >= 0) {
            editText.setSelection(selection);
        }
    }
}
