package com.privonex.health.hp.modules.patient_health_data.patient_procedure.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;

/** The answer to a procedure's save: the procedure as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientProcedureDetail {
    private Boolean status;
    private Procedure procedure;

    public Boolean getStatus() {
        return status;
    }

    public Procedure getProcedure() {
        return procedure;
    }
}
