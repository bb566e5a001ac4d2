package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.dropDown;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.error;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.field;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.pick;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.save;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.saved;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.AddAllergyActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllergyTest {

    @Rule
    public AppDriver app = new AppDriver();

    private AddAllergyActivity openNew(HealthData meera) {
        meera.tapRow("Allergies");
        pick("Add an allergy");
        AddAllergyActivity add = meera.next(AddAllergyActivity.class);
        AppDriver.waitUntil(() -> add.findViewById(R.id.lytMedications).getVisibility() == View.VISIBLE);
        return add;
    }

    @Test
    public void anAllergyIsAddedWithALinkedMedicationAndThenEdited() throws Exception {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddAllergyActivity add = openNew(meera);
        type(add, R.id.editTextAllergy, "Latex");
        type(add, R.id.editTextTriggered, "Gloves");
        dropDown(add, R.id.medicationSelectDrp, "Metformin 500 mg");
        saved(add);
        JSONObject latex = meera.records("allergies").get(1);
        assertEquals("Latex", latex.getString("name"));
        assertEquals("m-1", latex.getJSONArray("medications").getJSONObject(0).getString("id"));
        meera.back();
        meera.waitForRow("Allergies", "Peanuts, Latex");

        meera.tapRow("Allergies");
        pick("Latex");
        AddAllergyActivity edit = meera.next(AddAllergyActivity.class);
        assertEquals("Gloves", field(edit, R.id.editTextTriggered));
        type(edit, R.id.editTextReaction, "Rash");
        saved(edit);
        assertEquals("Rash", latex.getString("reaction"));
        assertEquals(2, meera.records("allergies").size());
    }

    @Test
    public void anAllergyNeedsItsNameAndWhatTriggersIt() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddAllergyActivity add = openNew(meera);
        type(add, R.id.editTextAllergy, "Dust");
        save(add);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextTriggered));
        assertEquals(1, meera.records("allergies").size());
    }

    @Test
    public void theServersErrorOnTheNameShowsOnTheField() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddAllergyActivity add = openNew(meera);
        type(add, R.id.editTextAllergy, "peanuts");
        type(add, R.id.editTextTriggered, "Food");
        save(add);
        AppDriver.waitUntil(() -> "This allergy is already recorded for the patient.".equals(error(add, R.id.editTextAllergy)));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aRecordIsDeletedThroughTheConfirmDialog() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Allergies");
        HealthData.longPick("Peanuts");
        HealthData.confirm();
        AppDriver.waitUntil(() -> meera.records("allergies").isEmpty());
        meera.waitForRow("Allergies", "Not specified");
    }
}
