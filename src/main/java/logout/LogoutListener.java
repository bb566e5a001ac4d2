package logout;

import aa.ConfirmDialog;

/** The sign-out confirmation: the positive button signs out, the negative one keeps the session. */
public class LogoutListener implements ConfirmDialog.ConfirmDialogListener {

    private final LogoutHelper logoutHelper;

    public LogoutListener(LogoutHelper logoutHelper) {
        this.logoutHelper = logoutHelper;
    }

    @Override
    public void negativeClicked() {
    }

    @Override
    public void positiveClicked() {
        logoutHelper.logout();
    }
}
