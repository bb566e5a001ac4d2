package com.privonex.health.hp.modules.log_consultations.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.payment.model.Invoice;

import java.io.Serializable;
import java.util.List;

/**
 * One consultation log (encounter) of a patient: its type (1 clinic, 2 video; typeTxt the type's
 * name), the practice it was at, the doctor, when it was written, its bill, whether it is a draft,
 * and whether it is a legacy log (isLegacy 1), whose summary is shown in the app rather than as a PDF.
 * The summary adds the notes and what the consultation prescribed: medications, monitoring plans, goals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter implements Serializable {

    /** Where the consultation took place. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Consultation implements Serializable {
        private String organizationName;

        public String getOrganizationName() {
            return organizationName;
        }
    }

    /** The doctor who wrote the log. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Doctor implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    private String id;
    private String type;
    private String typeTxt;
    private Consultation consultation;
    private Patient patient;
    private Doctor doctor;
    private String dateCreatedTimezone;
    private Invoice billInvoice;
    private String publishStatus;
    private int isLegacy;
    private String notes;
    private List<MedicationModel> medications;
    private List<Package> packages;
    private List<Goal> goals;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypeTxt() {
        return typeTxt;
    }

    public Consultation getConsultation() {
        return consultation;
    }

    public Patient getPatient() {
        return patient;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public Invoice getBillInvoice() {
        return billInvoice;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public int getIsLegacy() {
        return isLegacy;
    }

    public String getNotes() {
        return notes;
    }

    public List<MedicationModel> getMedications() {
        return medications;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public List<Goal> getGoals() {
        return goals;
    }
}
