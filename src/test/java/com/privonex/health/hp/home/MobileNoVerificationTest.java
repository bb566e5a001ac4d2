package com.privonex.health.hp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.managers.messagelistener.messageservice.MessageService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import session.SessionHelper;

/** Sign-in with a mobile number: the server sends a code by SMS, which the app fills in and submits. */
@RunWith(RobolectricTestRunner.class)
public class MobileNoVerificationTest {

    private static final String PHONE = "9123456780";

    @Rule
    public AppDriver app = new AppDriver();

    private VirtualPracticeLogin login;
    private ActivityController<ContinuousCareMobileNoVerification> verification;

    @After
    public void closeScreen() {
        if (verification != null) verification.destroy();
    }

    /** Signs in with the number and returns the screen's intent once the server has sent the code. */
    private Intent submitPhone() {
        login = app.launch();
        AppDriver.submit(login, "+91" + PHONE);
        AppDriver.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ContinuousCareMobileNoVerification.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ContinuousCareMobileNoVerification show(Intent intent) {
        verification = Robolectric.buildActivity(ContinuousCareMobileNoVerification.class, intent).setup();
        return verification.get();
    }

    /** The SMS as the phone delivers it: one GSM SMS-DELIVER PDU, its text in UCS-2. */
    private void receiveSms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        String from = "91" + PHONE;
        pdu.write(from.length());
        pdu.write(0x91);
        for (int i = 0; i < from.length(); i += 2) {
            int next = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(next << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0);
        pdu.write(0x08);
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x01, 0x30, 0x00, 0x00});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        login.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSignedIn(ContinuousCareMobileNoVerification screen) {
        AppDriver.waitUntil(screen::isFinishing);
        VirtualPracticeDashboard dashboard = AppDriver.next(screen, VirtualPracticeDashboard.class);
        assertEquals("user-2", app.backend.sessions.get(SessionHelper.getToken(dashboard)));
        shadowOf(login).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theCodeFromTheSmsIsFilledInAndSignsIn() {
        ContinuousCareMobileNoVerification screen = show(submitPhone());
        String sms = app.backend.sentSms.get(PHONE);
        receiveSms(sms);
        assertEquals(sms.substring(sms.length() - 6), screen.otpEditText.getText().toString());
        assertSignedIn(screen);
    }

    @Test
    public void aCodeThatArrivesBeforeTheScreenIsFilledInOnceItShows() {
        Intent intent = submitPhone();
        receiveSms(app.backend.sentSms.get(PHONE));
        Intent started = shadowOf(login.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, started).create();
        assertSignedIn(show(intent));
    }

    @Test
    public void otherMessagesAreIgnoredAndAWrongCodeIsRefused() throws Exception {
        ContinuousCareMobileNoVerification screen = show(submitPhone());
        receiveSms("Your appointment is at 10:30");
        receiveSms("Your ContinuousCare verification code is abc123");
        assertEquals("", screen.otpEditText.getText().toString());
        assertNull(shadowOf(login.getApplication()).getNextStartedService());

        screen.otpEditText.setText("000000".equals(app.backend.users.get("user-2").getString("verificationCode")) ? "111111" : "000000");
        AppDriver.click(screen, R.id.verifyButton);
        AppDriver.waitUntil(() -> screen.otpEditText.getError() != null);
        assertEquals("The verification code is not correct.", screen.otpEditText.getError().toString());
        assertFalse(screen.isFinishing());
        assertTrue(app.backend.sessions.isEmpty());
    }
}
