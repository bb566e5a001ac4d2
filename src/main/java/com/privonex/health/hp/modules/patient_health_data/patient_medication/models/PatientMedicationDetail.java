/*
 * Jackson model for the reply to addMedication, carrying the medication and a status flag. Unknown
 * JSON properties are skipped on reading, and null or empty fields are left out on writing. status
 * stays null when the reply omits it.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

import a9.ModelBase;

import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientMedicationDetail extends ModelBase {

      private MedicationModel medication;

      private Boolean status;

   public MedicationModel getMedication(){
      return this.medication;
   }
   public Boolean getStatus(){
      return this.status;
   }

   public void setMedication(MedicationModel medication){
      this.medication = medication;
   }

   public void setStatus(Boolean status){
      this.status = status;
   }
}
