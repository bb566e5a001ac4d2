/*
 * Holds one procedure record as a JSON-mapped bean: who did it, implants, a name, attached notes,
 * an id, and a date split into day, month and year parts. Jackson ignores unknown incoming
 * properties and leaves out null or empty values when writing. The class only stores and returns
 * values, and toString exposes the name as its label.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import a9.ModelBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Procedure extends ModelBase {


    private Boolean canDelete;

    private String doneBy;

    private String implants;

    private String name;

    private List<Notes> notes;

    private String procedureId;

    /**
     * Day, month and year are all kept as text, so no numeric parsing or range check happens here.
     * Each part is stored exactly as received and may be null on its own.
     */
    private String proceduresDate;

    private String proceduresMonth;

    private String proceduresYear;

    public Procedure() {}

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

    public String getProceduresDate() {
        return proceduresDate;
    }

    public String getProceduresMonth() {
        return proceduresMonth;
    }

    public String getProceduresYear() {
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

    public void setProceduresDate(String proceduresDate) {
        this.proceduresDate = proceduresDate;
    }

    public void setProceduresMonth(String proceduresMonth) {
        this.proceduresMonth = proceduresMonth;
    }

    public void setProceduresYear(String proceduresYear) {
        this.proceduresYear = proceduresYear;
    }

    /**
     * Returns the name unchanged, so the label is null when no name was set, not an empty string.
     */
    @Override
    public String toString() {
        return  name;
    }
}
