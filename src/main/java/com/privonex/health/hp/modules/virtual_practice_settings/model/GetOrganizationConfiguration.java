package com.privonex.health.hp.modules.virtual_practice_settings.model;

/**
 * The notification settings: the user's SMS contact, the practice's contact e-mail and e-mail
 * notification, and the SMS on a requested appointment.
 */
public class GetOrganizationConfiguration {
    private boolean status;
    private User user;
    private Organization organization;
    private AppointmentConfiguration appointmentConfiguration;

    public boolean getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    public Organization getOrganization() {
        return organization;
    }

    public AppointmentConfiguration getAppointmentConfiguration() {
        return appointmentConfiguration;
    }

    public static class User {
        private String phoneCallingCode;
        private String phone;
        private boolean smsChecked;
        private String username;

        public String getPhoneCallingCode() {
            return phoneCallingCode;
        }

        public String getPhone() {
            return phone;
        }

        public boolean getSmsChecked() {
            return smsChecked;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class Organization {
        private String contactEmail;
        private boolean sendNotificationEmail;

        public String getContactEmail() {
            return contactEmail;
        }

        public boolean getSendNotificationEmail() {
            return sendNotificationEmail;
        }
    }

    public static class AppointmentConfiguration {
        private boolean sendAppointmentRecievedSMSNotifcation;

        public boolean getSendAppointmentRecievedSMSNotifcation() {
            return sendAppointmentRecievedSMSNotifcation;
        }
    }
}
