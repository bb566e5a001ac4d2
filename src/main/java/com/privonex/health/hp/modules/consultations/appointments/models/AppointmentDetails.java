package com.privonex.health.hp.modules.consultations.appointments.models;

/** The answer of the details call and of each action on an appointment: the appointment as it now is. */
public class AppointmentDetails {
    private boolean status;
    private SingleAppointment appointment;

    public boolean getStatus() {
        return status;
    }

    public SingleAppointment getAppointment() {
        return appointment;
    }
}
