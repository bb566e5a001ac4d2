package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.io.Serializable;

/** The user account behind a patient. */
public class User implements Serializable {
    private String id;
    private String profileIcon;

    public String getId() {
        return id;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    /** The part of the patient's health record that the appointment screens show. */
    public static class Phr implements Serializable {
        private String dateOfBirth;
        /** 1 male, 2 female */
        private Integer gender;
        /** 1 to 8: A+, B+, AB+, O+, A-, B-, AB-, O- */
        private Integer bloodType;

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public Integer getGender() {
            return gender;
        }

        public Integer getBloodType() {
            return bloodType;
        }
    }

    private String name;
    private String phone;
    private String phoneCallingCode;
    private Phr phr;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public Phr getPhr() {
        return phr;
    }
}
