package com.privonex.health.hp.modules.consultations.monitoring.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.asterdmhealthcare.dreconsult.R;

import base.BaseActivity;

/** Asks for a note on a day of a patient's monitoring log; Save hands the text over, Cancel drops it. */
public class MonitoringReviewDialog extends Dialog {

    public interface OnSaveListener {
        void saveClicked(String note);
    }

    private final OnSaveListener onSaveListener;
    private int maxCharacters;

    public MonitoringReviewDialog(BaseActivity activity, OnSaveListener onSaveListener) {
        super(activity);
        this.onSaveListener = onSaveListener;
    }

    /** The longest note that can be typed. */
    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_dialog_monitoring_review);
        EditText editTextNote = findViewById(R.id.editTextNote);
        if (maxCharacters > 0) {
            editTextNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCharacters)});
        }
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            dismiss();
            onSaveListener.saveClicked(editTextNote.getText().toString());
        });
    }
}
