package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * One dosage row of a medication: how much (the number and the quantity code of array
 * dosage_Quantity) and when; the detail screen adds the quantity's label, the form's picture and
 * how it is taken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicationDosageModel implements Serializable {
    private String dosageQuantityInput;
    private String dosageQuantitySelect;
    private String dosageTime;
    private String dosageQuantityDrop;
    private int imageResId;
    private String dosageTaken;

    public String getDosageQuantityInput() {
        return dosageQuantityInput;
    }

    public void setDosageQuantityInput(String dosageQuantityInput) {
        this.dosageQuantityInput = dosageQuantityInput;
    }

    public String getDosageQuantitySelect() {
        return dosageQuantitySelect;
    }

    public void setDosageQuantitySelect(String dosageQuantitySelect) {
        this.dosageQuantitySelect = dosageQuantitySelect;
    }

    public String getDosageTime() {
        return dosageTime;
    }

    public void setDosageTime(String dosageTime) {
        this.dosageTime = dosageTime;
    }

    public String getDosageQuantityDrop() {
        return dosageQuantityDrop;
    }

    public void setDosageQuantityDrop(String dosageQuantityDrop) {
        this.dosageQuantityDrop = dosageQuantityDrop;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getDosageTaken() {
        return dosageTaken;
    }

    public void setDosageTaken(String dosageTaken) {
        this.dosageTaken = dosageTaken;
    }
}
