package com.privonex.health.hp.modules.consultations.questions.dialog;

import base.BaseActivity;

import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;

import com.asterdmhealthcare.dreconsult.R;

/**
 * Takes the message of a payment reminder to the patient. Send with a blank message shows an error
 * on the field and keeps the dialog open; otherwise the dialog closes and the listener gets the
 * trimmed message.
 */
public class SendPaymentReminderDialog extends Dialog {

    public interface OnSaveListener {
        void saveClicked(String message);
    }

    public SendPaymentReminderDialog(final BaseActivity activity, final OnSaveListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vp_dialog_send_payment_reminder);
        final EditText message = findViewById(R.id.paymentReminderMessage);
        findViewById(R.id.paymentReminderCancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.paymentReminderSend).setOnClickListener(view -> {
            String text = message.getText().toString().trim();
            if (text.isEmpty()) {
                message.setError(activity.getString(R.string.question_payment_reminder_message_missing));
                return;
            }
            dismiss();
            listener.saveClicked(text);
        });
    }
}
