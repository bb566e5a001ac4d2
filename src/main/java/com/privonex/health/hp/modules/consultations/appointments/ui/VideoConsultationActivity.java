package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.appointments.config.OpenTokConfig;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;

import java.util.Locale;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The doctor's side of a video consultation. The call itself (camera, microphone, the video
 * service's session and its renderer) is not rebuilt here: this screen stands in for it. It joins
 * the session that OpenTokConfig names through the backend (start, or go on with a resumed one),
 * shows the session's running time against its length, alerts the patient to join, and ends the
 * session. Leaving without ending keeps the session open for a resume. Either way the caller gets
 * RESULT_OK, so it reloads the appointment.
 */
public class VideoConsultationActivity extends BaseActivity {

    public SingleAppointment appointment;
    public String appointmentId;
    public String state;
    public boolean joined;
    /** minutes */
    private int sessionDuration;
    private long sessionSeconds;
    private TextView statusText, timeText;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeText.setText(String.format(Locale.ENGLISH, "%02d:%02d / %d min", sessionSeconds / 60, sessionSeconds % 60, sessionDuration));
            sessionSeconds++;
            clock.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video_consultation;
    }

    @Override
    public String getActivityId() {
        return "VideoConsultationActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.appointments_video_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appointment = (SingleAppointment) getIntent().getSerializableExtra("APPOINTMENT");
        appointmentId = getIntent().getStringExtra("APPOINTMENTID");
        sessionDuration = getIntent().getIntExtra("SESSIONDURATION", 0);
        sessionSeconds = getIntent().getLongExtra("SESSIONSECONDS", 0);
        state = getIntent().getStringExtra("state");
        statusText = findViewById(R.id.videoSessionStatus);
        timeText = findViewById(R.id.videoSessionTime);
        statusText.setText(R.string.appointments_video_connecting);
        findViewById(R.id.videoAlertPatient).setOnClickListener(v -> session(ServerUrls.alertRemotePartyUrl, () ->
                AppUtils.showToast(this, getString(R.string.appointments_video_patient_alerted), Toast.LENGTH_SHORT)));
        findViewById(R.id.videoEndSession).setOnClickListener(v -> session(ServerUrls.endVideoSessionUrl, this::leave));
        session(ServerUrls.startVideoSessionUrl, () -> {
            joined = true;
            statusText.setText(getString(R.string.appointments_video_connected, appointment.getUser().getName()));
            clock.post(tick);
        });
        setResult(RESULT_OK);
    }

    /** Posts the session's step for this appointment (the url ends in "appointmentId="). */
    private void session(String url, final Runnable done) {
        new ApiRequest(url + appointmentId + "&token=" + SessionHelper.getToken(this), false, getProgressViewLayout())
                .send(this, new String[]{"sessionId", "apiKey", "state"}, new String[]{OpenTokConfig.SESSION_ID, OpenTokConfig.API_KEY, state},
                        1, new ApiRequest.FormResponseListener() {
                            @Override
                            public void responseSuccess(String response) {
                                if (!isDestroyed()) done.run();
                            }

                            @Override
                            public void responseFailure(ResponseError error) {
                                AppUtils.showToast(VideoConsultationActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                            }
                        });
    }

    private void leave() {
        clock.removeCallbacks(tick);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clock.removeCallbacks(tick);
    }

    @Override
    public void onBackButtonCLick() {
        leave();
    }
}
