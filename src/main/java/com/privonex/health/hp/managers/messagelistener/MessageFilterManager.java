package com.privonex.health.hp.managers.messagelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SmsMessage;

import com.privonex.health.hp.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hp.managers.messagelistener.messageservice.MessageService;

import java.util.Locale;

import app.util.AppUtils;

import app.config.ServerUrls;

/**
 * Reads incoming SMS and passes each message body to handleVerificationSms.
 */
public class MessageFilterManager extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    // Each "pdus" entry is one raw PDU byte array. A message that arrives in
                    // several parts is checked one part at a time.
                    Object[] objArr = (Object[]) extras.get("pdus");
                    int i = 0;
                    SmsMessage[] smsMessageArr = new SmsMessage[objArr.length];
                    while (true) {
                        int length = objArr.length;
                        if (i < length) {
                            smsMessageArr[i] = SmsMessage.createFromPdu((byte[]) objArr[i]);
                            smsMessageArr[i].getOriginatingAddress();
                            handleVerificationSms(context, smsMessageArr[i].getMessageBody());
                            i++;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only bodies that start with the fixed prefix are used. If the verification screen instance
     * exists, the code is filled in and submitted there. Otherwise MessageService is started.
     */
    public final void handleVerificationSms(Context context, String str) {
        if (str != null && str.length() != 0 && str.startsWith("Your ContinuousCare verification code is")) {
            String replaceAll = str.replaceAll("Your ContinuousCare verification code is", "");
            // The code is the first six characters after the prefix, trimmed. For example,
            // "<prefix> 123456 thanks" gives "123456".
            String substring = replaceAll.trim().substring(0, 6).trim();
            Locale locale = AppUtils.locale;
            // Only digits and '+' pass this test. Any other text makes the message do nothing.
            if (substring.matches("[0-9+]+")) {
                // The code is stored here before either path runs, so both paths can read it.
                ServerUrls.emptyString = substring;
                ContinuousCareMobileNoVerification continuousCareMobileNoVerification = ContinuousCareMobileNoVerification.instance;
                if (continuousCareMobileNoVerification != null) {
                    continuousCareMobileNoVerification.otpEditText.setText(substring);
                    continuousCareMobileNoVerification.verifyOtp();
                    return;
                }
                context.startService(new Intent(context, MessageService.class));
            }
        }
    }
}
