/*
 * Holds one medication entry as a JSON-mapped bean. Jackson skips unknown incoming properties and
 * leaves out null or empty values when writing. The constructor gives a few fields defaults, and
 * the rest stay null until a setter or deserialization fills them. toString builds a display label
 * from the name and dosage strength. equals identifies entries only by medicationId, ignoring
 * case. Several fields are public as well as having accessors, so callers can change them without
 * going through the setters.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import a9.ModelBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MedicationModel extends ModelBase {

    private Boolean canDelete;

    public String dosageForm;

    public String dosageFormName;

    private String dosageStrength;

    public String dosageTaken;

    private String endDate;

    private String expectedSideEffects;

    private String firstprescribed;

    private String howTaken;

    public Boolean isLongTerm;

    public String medStr;

    private String medicationId;

    private String medicationStatus;

    private String medicineDosage;

    private String name;


    private String notes;

    private String prescribedBy;

    private String prescribedFor;

    private String prescribedQuantity;

    private String startDate;

    public String uuid;

    /**
     * Primitive, so it starts as false and can never be null, unlike the Boolean flags canDelete
     * and isLongTerm, which stay null until set.
     */
    public boolean medicationStopped;

    private String dosageStrengthString;

    /**
     * Sets the form code "1" with its matching label "Tablet", so a new entry has a form before
     * one is chosen. dosageTaken and uuid start as empty strings rather than null, and NON_EMPTY
     * still leaves them out of the written JSON.
     */
    public MedicationModel(){
        dosageForm = "1";
        dosageFormName = "Tablet";
        dosageTaken = "";
        uuid = "";
        medicationStopped = false;


    }


    /**
     * Returns the trimmed name, followed by the dosage strength in parentheses only when both are
     * non-blank. The strength itself is not trimmed. For name " Aspirin " and strength "81 mg" the
     * result is "Aspirin (81 mg)". With a null or blank name the result is "" whatever the
     * strength.
     */
    @Override
    public String toString() {
        String nameStr = "";
        if(name != null)
            nameStr = name.trim();
        String dosageStr = "";
        if(!nameStr.trim().isEmpty() && ( dosageStrength != null && !dosageStrength.trim().isEmpty() ))
            dosageStr = " ("+dosageStrength+")";
        return nameStr+dosageStr;
    }

    /**
     * Two entries match when both have a non-null medicationId and the ids agree ignoring case, so
     * "ab12" equals "AB12" even if every other field differs. An entry whose id is null equals
     * nothing, not even itself.
     */
    @Override
    public boolean equals(Object objectToBeCompared) {
        // An argument that is not a MedicationModel is never equal.
        if(medicationId == null || !(objectToBeCompared instanceof MedicationModel) || ((MedicationModel)objectToBeCompared).getMedicationId() == null)
            return false;
        return medicationId.equalsIgnoreCase(((MedicationModel)objectToBeCompared).getMedicationId());
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public String getDosageStrength() {
        return dosageStrength;
    }

    public String getDosageStrengthString() {
        return dosageStrengthString;
    }

    public String getDosageTaken() {
        return dosageTaken;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpectedSideEffects() {
        return expectedSideEffects;
    }

    public String getFirstprescribed() {
        return firstprescribed;
    }

    public String getHowTaken() {
        return howTaken;
    }

    /**
     * Reads the public isLongTerm field, which is null when the value was never set, so unboxing
     * the result needs a null check.
     */
    public Boolean getLongTerm() {
        return isLongTerm;
    }

    public String getMedStr() {
        return medStr;
    }

    public String getMedicationId() {
        return medicationId;
    }

    public String getMedicationStatus() {
        return medicationStatus;
    }

    public String getMedicineDosage() {
        return medicineDosage;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public String getPrescribedFor() {
        return prescribedFor;
    }

    public String getPrescribedQuantity() {
        return prescribedQuantity;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Overrides the base-class accessor. It returns "" rather than null for a fresh instance,
     * because the constructor sets it.
     */
    @Override
    public String getUuid() {
        return uuid;
    }

    public boolean isMedicationStopped() {
        return medicationStopped;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }

    public void setDosageStrength(String dosageStrength) {
        this.dosageStrength = dosageStrength;
    }

    public void setDosageStrengthString(String dosageStrengthString) {
        this.dosageStrengthString = dosageStrengthString;
    }

    public void setDosageTaken(String dosageTaken) {
        this.dosageTaken = dosageTaken;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpectedSideEffects(String expectedSideEffects) {
        this.expectedSideEffects = expectedSideEffects;
    }

    public void setFirstprescribed(String firstprescribed) {
        this.firstprescribed = firstprescribed;
    }

    public void setHowTaken(String howTaken) {
        this.howTaken = howTaken;
    }

    public void setLongTerm(Boolean longTerm) {
        isLongTerm = longTerm;
    }

    public void setMedStr(String medStr) {
        this.medStr = medStr;
    }

    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    public void setMedicationStatus(String medicationStatus) {
        this.medicationStatus = medicationStatus;
    }

    public void setMedicationStopped(boolean medicationStopped) {
        this.medicationStopped = medicationStopped;
    }

    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public void setPrescribedFor(String prescribedFor) {
        this.prescribedFor = prescribedFor;
    }

    public void setPrescribedQuantity(String prescribedQuantity) {
        this.prescribedQuantity = prescribedQuantity;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
