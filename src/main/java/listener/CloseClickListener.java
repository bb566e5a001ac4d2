package listener;

import android.view.View;

import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;

/** The close icon of a LineDropDown: empties the field, which hides the icon again. */
public final class CloseClickListener implements View.OnClickListener {
    public final LineDropDown dropDown;

    public CloseClickListener(LineDropDown dropDown) {
        this.dropDown = dropDown;
    }

    @Override
    public void onClick(View view) {
        dropDown.setText("");
    }
}
