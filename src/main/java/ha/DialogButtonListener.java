package ha;

import aa.ConfirmDialog;

/** The login screen's notice dialogs only inform: either button just closes the dialog. */
public class DialogButtonListener implements ConfirmDialog.ConfirmDialogListener {

    @Override
    public void negativeClicked() {
    }

    @Override
    public void positiveClicked() {
    }
}
