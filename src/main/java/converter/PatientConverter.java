package converter;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;

import java.util.HashMap;
import java.util.Map;

/** The patient of an appointment as the patient screens know a patient. */
public final class PatientConverter {

    private PatientConverter() {
    }

    public static Patient toPatient(SingleAppointment appointment) {
        User user = appointment.getUser();
        Map<String, Object> patient = new HashMap<>();
        patient.put("id", appointment.getPatient() == null ? null : appointment.getPatient().getId());
        patient.put("status", true);
        patient.put("isUserApproved", true);
        if (user != null) {
            patient.put("fullName", user.getName());
            if (user.getPhr() != null) {
                Integer gender = user.getPhr().getGender();
                patient.put("gender", gender == null ? null : gender == 1 ? "Male" : gender == 2 ? "Female" : null);
                patient.put("dateOfBirth", user.getPhr().getDateOfBirth());
            }
            Map<String, Object> account = new HashMap<>();
            account.put("id", user.getId());
            account.put("profileIcon", user.getProfileIcon());
            patient.put("user", account);
        }
        return AppController.getObjectMapper().convertValue(patient, Patient.class);
    }
}
