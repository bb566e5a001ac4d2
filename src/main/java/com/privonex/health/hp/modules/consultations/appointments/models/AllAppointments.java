package com.privonex.health.hp.modules.consultations.appointments.models;

import java.util.List;

/** The practice's appointments, as the appointment list shows them. */
public class AllAppointments {
    private boolean status;
    private List<SingleAppointment> appointments;

    public boolean getStatus() {
        return status;
    }

    public List<SingleAppointment> getAppointments() {
        return appointments;
    }
}
