package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.io.Serializable;
import java.util.List;

/** One page of the patient search: the patients and the count of all that match. */
public class AllPatients implements Serializable {
    private int count;
    private List<Patient> patients;

    public int getCount() {
        return count;
    }

    public List<Patient> getPatients() {
        return patients;
    }
}
