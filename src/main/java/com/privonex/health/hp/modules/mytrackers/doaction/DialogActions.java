package com.privonex.health.hp.modules.mytrackers.doaction;

import android.app.AlertDialog;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import base.BaseActivity;

/** The dialogs that a row of the tracker log opens. */
public class DialogActions {

    private final BaseActivity activity;

    public DialogActions(BaseActivity activity) {
        this.activity = activity;
    }

    /** Shows the note of the entry, under the tracker's name. */
    public void showComment(IndividualTrackerLogModel model) {
        new AlertDialog.Builder(activity)
                .setTitle(model.getTrackerName())
                .setMessage(model.getDataNoteCommentFromDr())
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
