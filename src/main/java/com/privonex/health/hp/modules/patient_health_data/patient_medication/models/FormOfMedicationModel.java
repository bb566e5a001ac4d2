package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

/**
 * One form of medicine in the strip of the medication screen (Tablet, Syrup ...): its label, its
 * code (array dosage_for_type), its pictures when picked and when not, and whether it is picked.
 */
public class FormOfMedicationModel {
    private final String label;
    private final String code;
    private final int imageResIdAct;
    private final int imageResIdInAct;
    private boolean isSelected;

    public FormOfMedicationModel(String label, String code, int imageResIdAct, int imageResIdInAct) {
        this.label = label;
        this.code = code;
        this.imageResIdAct = imageResIdAct;
        this.imageResIdInAct = imageResIdInAct;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public int getImageResIdAct() {
        return imageResIdAct;
    }

    public int getImageResIdInAct() {
        return imageResIdInAct;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
