package com.privonex.health.hp.modules.patient_health_data.model.api;

import a9.ModelBase;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A patient's allergy: what it is, what triggers it, the reaction, how often, when it was
 * diagnosed (day, month and year apart), its notes and the medications linked to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllergyModel extends ModelBase {
    private String allergyId;
    private String name;
    private String diagnosedDate;
    private String diagnosedMonth;
    private String diagnosedYear;
    private String triggeredBy;
    private String reaction;
    private String howOftenItOccur;
    private List<Notes> notes;
    private List<MedicationForHealthConditionModel> medications;

    public String getAllergyId() {
        return allergyId;
    }

    public String getName() {
        return name;
    }

    public String getDiagnosedDate() {
        return diagnosedDate;
    }

    public String getDiagnosedMonth() {
        return diagnosedMonth;
    }

    public String getDiagnosedYear() {
        return diagnosedYear;
    }

    public String getTriggeredBy() {
        return triggeredBy;
    }

    public String getReaction() {
        return reaction;
    }

    public String getHowOftenItOccur() {
        return howOftenItOccur;
    }

    public List<Notes> getNotes() {
        return notes;
    }

    public List<MedicationForHealthConditionModel> getMedications() {
        return medications;
    }
}
