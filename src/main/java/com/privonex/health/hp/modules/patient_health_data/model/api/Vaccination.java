/*
 * Holds one vaccination record as a JSON-mapped bean: vaccine name, disease, lot, details, notes,
 * date and id. Jackson ignores unknown incoming properties and omits null or empty values when
 * writing. toString joins the name and disease into a readable label. The other members only store
 * and return values.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import a9.ModelBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Vaccination extends ModelBase {

    private Boolean canDelete;

    private String details;

    private String diseaseName;

    private String lot;

    private String name;

    private String notes;

    private String vaccinatedDate;

    private String vaccinationId;

    public Vaccination() {}

    /**
     * Joins the trimmed name and trimmed disease with " for " only when both are non-blank.
     * Otherwise it returns whichever one is present. For name "Flu shot" and disease " Influenza "
     * the result is "Flu shot for Influenza". With a null name it is "Influenza". With a blank
     * disease it is "Flu shot". With both missing it is "".
     */
    @Override
    public String toString() {
        String nameStr = "";
        if(name != null)
            nameStr = name.trim();
        String diseaseNameStr = "";
        if(!nameStr.isEmpty() && (
                diseaseName != null && !diseaseName.trim().isEmpty()
        ))
            diseaseNameStr = " for ";
        if(diseaseName != null && !diseaseName.trim().isEmpty())
            diseaseNameStr += diseaseName.trim();
        return nameStr+diseaseNameStr;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public String getDetails() {
        return details;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getLot() {
        return lot;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getVaccinatedDate() {
        return vaccinatedDate;
    }

    public String getVaccinationId() {
        return vaccinationId;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setVaccinatedDate(String vaccinatedDate) {
        this.vaccinatedDate = vaccinatedDate;
    }

    public void setVaccinationId(String vaccinationId) {
        this.vaccinationId = vaccinationId;
    }
}
