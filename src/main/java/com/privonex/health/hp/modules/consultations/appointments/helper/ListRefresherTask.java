package com.privonex.health.hp.modules.consultations.appointments.helper;

import android.os.Handler;
import android.os.Looper;

import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;

/**
 * Every interval (ms) on the main thread: counts the interval off the appointment's due time and
 * hands the appointment to the listener, so the screen can rebuild what depends on the time left.
 */
public class ListRefresherTask {

    public interface ProgressListener {
        void onProgressUpdate(SingleAppointment singleAppointment);
    }

    private final long interval;
    private final SingleAppointment appointment;
    private final ProgressListener listener;
    private boolean stopped;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (appointment.getDuetime() != null) {
                appointment.setDuetime(appointment.getDuetime() - interval / 1000);
            }
            listener.onProgressUpdate(appointment);
            if (!stopped) handler.postDelayed(this, interval);
        }
    };

    public ListRefresherTask(long interval, SingleAppointment appointment, ProgressListener listener) {
        this.interval = interval;
        this.appointment = appointment;
        this.listener = listener;
    }

    public void executeOnExecutor() {
        stopped = false;
        handler.postDelayed(tick, interval);
    }

    public void stopExecute() {
        stopped = true;
        handler.removeCallbacks(tick);
    }
}
