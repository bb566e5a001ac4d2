package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.confirm;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.error;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.field;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.listOf;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.listTexts;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.returnTo;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.save;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.saved;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.type;
import static org.junit.Assert.assertEquals;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity.AddVaccinationActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity.PatientVaccinationListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VaccinationTest {

    @Rule
    public AppDriver app = new AppDriver();

    private HealthData meera;

    private PatientVaccinationListActivity openList() {
        meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Vaccinations");
        PatientVaccinationListActivity list = meera.next(PatientVaccinationListActivity.class);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtHeading).equals(List.of("Influenza")));
        return list;
    }

    @Test
    public void vaccinationsAreListedAddedEditedAndDeleted() throws Exception {
        PatientVaccinationListActivity list = openList();
        AppDriver.click(list, R.id.imageViewAddNew);
        AddVaccinationActivity add = AppDriver.next(list, AddVaccinationActivity.class);
        type(add, R.id.txtDiseaseName, "Hepatitis B");
        type(add, R.id.txtVaccinatedOn, "10 Jan 2025");
        type(add, R.id.txtVaccineName, "Engerix-B");
        type(add, R.id.txtLotNumber, "HB77");
        saved(add);
        returnTo(list, add);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtHeading).equals(List.of("Influenza", "Hepatitis B")));
        JSONObject hepatitis = meera.records("vaccinations").get(1);
        assertEquals("Engerix-B", hepatitis.getString("name"));
        assertEquals("10/01/2025", hepatitis.getString("vaccinatedDate"));

        listOf(list).getChildAt(1).performClick();
        AddVaccinationActivity edit = AppDriver.next(list, AddVaccinationActivity.class);
        assertEquals("10 Jan 2025", field(edit, R.id.txtVaccinatedOn));
        type(edit, R.id.txtLotNumber, "HB78");
        saved(edit);
        returnTo(list, edit);
        assertEquals("HB78", hepatitis.getString("lot"));

        listOf(list).getChildAt(0).performLongClick();
        confirm();
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtHeading).equals(List.of("Hepatitis B")));
    }

    @Test
    public void aVaccinationNeedsTheDiseaseAndTheDay() {
        PatientVaccinationListActivity list = openList();
        AppDriver.click(list, R.id.imageViewAddNew);
        AddVaccinationActivity add = AppDriver.next(list, AddVaccinationActivity.class);
        type(add, R.id.txtDiseaseName, "Tetanus");
        save(add);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.txtVaccinatedOn));
    }
}
