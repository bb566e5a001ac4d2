package com.privonex.health.hp.modules.consultations.appointments.models;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;

import a9.ModelBase;

/**
 * One appointment as the backend gives it. Dates are epoch milliseconds in text (the day's start),
 * times are milliseconds from midnight in text, both in the organization's time zone; the
 * *DateString fields are the same day as "dd MMMM yyyy, EEEE" and *DateStringcc as "dd MMM yyyy".
 * duetime is the seconds left until the appointment starts.
 */
public class SingleAppointment extends ModelBase {

    /** A linked record of which the screens read the id and, for some, the uuid or name. */
    public static class Ref extends ModelBase {
        private String id;
        private String uuid;
        private String name;

        public String getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }
    }

    public static class ServiceOffering extends ModelBase {
        private String name;
        private Integer scheduledDurationInMins;

        public String getName() {
            return name;
        }

        public Integer getScheduledDurationInMins() {
            return scheduledDurationInMins;
        }
    }

    /** The patient's feedback on the appointment: REQUESTED, then COMPLETED with a rating. */
    public static class EmployeeInteractionRating extends ModelBase {
        private String id;
        private String feedBackState;
        private float rating;

        public String getId() {
            return id;
        }

        public String getFeedBackState() {
            return feedBackState;
        }

        public float getRating() {
            return rating;
        }
    }

    private String id;
    private String uuid;
    private String name;
    /** "video" or "clinic" */
    private String type;
    private String state;
    private String stateId;
    private String employeeState;
    /** "1" unpaid, "2" paid */
    private String paymentStatus;
    private String reason;
    private String organizationNote;
    private String consultationFee;
    private String timezone;
    private String requestedDate;
    private String requestedTime;
    private String requestedDateString;
    private String requestedDateStringcc;
    private String scheduledDate;
    private String scheduledTime;
    private String scheduledDateString;
    private String scheduledDateStringcc;
    private Integer sessionDuration;
    private Long sessionStartDate;
    private Long duetime;
    private boolean showConfirmButton;
    private String reviewNote;
    private User user;
    private Ref patient;
    private Ref invoice;
    private Ref encounter;
    private Ref branch;
    private Ref organization;
    private Ref organizationTimezone;
    private Ref requestedForEmployee;
    private ServiceOffering serviceOffering;
    private EmployeeInteractionRating employeeInteractionRating;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getStateId() {
        return stateId;
    }

    public String getEmployeeState() {
        return employeeState;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getReason() {
        return reason;
    }

    public String getOrganizationNote() {
        return organizationNote;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public String getRequestedDateString() {
        return requestedDateString;
    }

    public String getRequestedDateStringcc() {
        return requestedDateStringcc;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public String getScheduledDateString() {
        return scheduledDateString;
    }

    public String getScheduledDateStringcc() {
        return scheduledDateStringcc;
    }

    public Integer getSessionDuration() {
        return sessionDuration;
    }

    public Long getSessionStartDate() {
        return sessionStartDate;
    }

    public Long getDuetime() {
        return duetime;
    }

    public void setDuetime(Long duetime) {
        this.duetime = duetime;
    }

    public boolean getShowConfirmButton() {
        return showConfirmButton;
    }

    public String getReviewNote() {
        return reviewNote;
    }

    public User getUser() {
        return user;
    }

    public Ref getPatient() {
        return patient;
    }

    public Ref getInvoice() {
        return invoice;
    }

    public Ref getEncounter() {
        return encounter;
    }

    public Ref getBranch() {
        return branch;
    }

    public Ref getOrganization() {
        return organization;
    }

    public Ref getOrganizationTimezone() {
        return organizationTimezone;
    }

    public Ref getRequestedForEmployee() {
        return requestedForEmployee;
    }

    public ServiceOffering getServiceOffering() {
        return serviceOffering;
    }

    public EmployeeInteractionRating getEmployeeInteractionRating() {
        return employeeInteractionRating;
    }
}
