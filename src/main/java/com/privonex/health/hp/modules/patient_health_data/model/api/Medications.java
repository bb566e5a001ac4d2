/*
 * Holds a procedure-shaped record under the Medications name: who did it, implants, a name,
 * attached notes, an id, and a date split into day, month and year parts. Unlike Procedure, it
 * stores day and year as Integer while month stays a String, so those two fields bind to numbers
 * rather than text. Jackson ignores unknown incoming properties and omits null or empty values
 * when writing.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import a9.ModelBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Medications extends ModelBase {


    private Boolean canDelete;

    private String doneBy;

    private String implants;

    private String name;

    private List<Notes> notes;

    private String procedureId;

    /**
     * Uses a nullable Integer rather than int, so an absent day stays null and is left out of the
     * written JSON instead of appearing as 0.
     */
    private Integer proceduresDate;

    private String proceduresMonth;

    private Integer proceduresYear;

    public Medications() {}

    public Boolean getCanDelete() {
        return canDelete;
    }

    public String getDoneBy() {
        return doneBy;
    }

    public String getImplants() {
        return implants;
    }

    public String getName() {
        return name;
    }

    public List<Notes> getNotes() {
        return notes;
    }

    public String getProcedureId() {
        return procedureId;
    }

    public Integer getProceduresDate() {
        return proceduresDate;
    }

    public String getProceduresMonth() {
        return proceduresMonth;
    }

    public Integer getProceduresYear() {
        return proceduresYear;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setDoneBy(String doneBy) {
        this.doneBy = doneBy;
    }

    public void setImplants(String implants) {
        this.implants = implants;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(List<Notes> notes) {
        this.notes = notes;
    }

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public void setProceduresDate(Integer proceduresDate) {
        this.proceduresDate = proceduresDate;
    }

    public void setProceduresMonth(String proceduresMonth) {
        this.proceduresMonth = proceduresMonth;
    }

    public void setProceduresYear(Integer proceduresYear) {
        this.proceduresYear = proceduresYear;
    }

    /**
     * Returns the name unchanged, so the result is null when no name was set. Callers that display
     * it need a null check.
     */
    @Override
    public String toString() {
        return name;
    }
}
