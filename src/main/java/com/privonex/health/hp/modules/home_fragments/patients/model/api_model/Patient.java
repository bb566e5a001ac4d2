package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.util.List;

import a9.ModelBase;

/** A patient as the patient list returns it. */
public class Patient extends ModelBase {
    private String id;
    private String fullName;
    private String gender;
    private String dateOfBirth;
    /** true while the patient is enabled */
    private boolean status;
    private boolean isUserApproved;
    private Boolean isMonitored;
    private Boolean isNewPatient;
    private User user;
    private List<Category> patientCategories;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public boolean getStatus() {
        return status;
    }

    public boolean getIsUserApproved() {
        return isUserApproved;
    }

    public Boolean getIsMonitored() {
        return isMonitored;
    }

    public Boolean getIsNewPatient() {
        return isNewPatient;
    }

    public User getUser() {
        return user;
    }

    public List<Category> getPatientCategories() {
        return patientCategories;
    }
}
