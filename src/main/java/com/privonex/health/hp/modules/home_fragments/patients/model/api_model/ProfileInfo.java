package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.util.List;

import a9.ModelBase;

/** A patient's profile: who the patient is, body measures, and the practice's record of the patient. */
public class ProfileInfo extends ModelBase {
    private String id;
    private String uuid;
    private String fullName;
    private String gender;
    private String dateOfBirth;
    private String bloodGroup;
    private String height;
    private String weight;
    private String bmi;
    private Boolean isNewPatient;
    /** true while the patient is enabled */
    private Boolean status;
    private Boolean showDailyLogsToVp;
    private String medicalRecordNumber;
    private List<Category> categories;
    private ClientOrganization clientOrganization;
    private User user;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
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

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBmi() {
        return bmi;
    }

    public Boolean getIsNewPatient() {
        return isNewPatient;
    }

    public Boolean getStatus() {
        return status;
    }

    public Boolean getShowDailyLogsToVp() {
        return showDailyLogsToVp;
    }

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public ClientOrganization getClientOrganization() {
        return clientOrganization;
    }

    public User getUser() {
        return user;
    }
}
