package com.privonex.health.hp.modules.consultations.appointments.models;

/** The doctor's way into an appointment's video session: the video service's key and the session. */
public class VideoConsultationSession {

    public static class Session {
        private String id;
        private String sessionId;
        private String doctorToken;
        /** minutes */
        private int sessionDuration;
        /** seconds already spent in the session (a resumed session goes on from there) */
        private long sessionSeconds;

        public String getId() {
            return id;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getDoctorToken() {
            return doctorToken;
        }

        public int getSessionDuration() {
            return sessionDuration;
        }

        public long getSessionSeconds() {
            return sessionSeconds;
        }
    }

    private boolean status;
    private String key;
    private Session appointment;

    public boolean getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }

    public Session getAppointment() {
        return appointment;
    }
}
