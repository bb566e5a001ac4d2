package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.error;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.field;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.pick;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.save;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.saved;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity.AddHospitalizationActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity.AddProcedureActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HospitalizationAndProcedureTest {

    @Rule
    public AppDriver app = new AppDriver();

    private <T extends android.app.Activity> T open(HealthData meera, String row, String option, Class<T> screen) {
        meera.tapRow(row);
        pick(option);
        return meera.next(screen);
    }

    @Test
    public void aHospitalizationIsAddedAndEdited() throws Exception {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddHospitalizationActivity add = open(meera, "Hospitalizations", "Add a hospitalization", AddHospitalizationActivity.class);
        type(add, R.id.txtHospitalName, "Sunrise Clinic");
        type(add, R.id.txtFrom, "02 Mar 2025");
        type(add, R.id.txtTo, "05 Mar 2025");
        type(add, R.id.txtFor, "Pneumonia");
        saved(add);
        JSONObject stay = meera.records("hospitalizations").get(1);
        assertEquals("02/03/2025", stay.getString("startDate"));
        meera.back();
        meera.waitForRow("Hospitalizations", "Appendicitis, Pneumonia");

        AddHospitalizationActivity edit = open(meera, "Hospitalizations", "Pneumonia", AddHospitalizationActivity.class);
        assertEquals("05 Mar 2025", field(edit, R.id.txtTo));
        type(edit, R.id.txtFor, "Bronchitis");
        saved(edit);
        assertEquals("Bronchitis", stay.getString("reason"));
        assertEquals(2, meera.records("hospitalizations").size());
    }

    @Test
    public void aHospitalizationCannotStartInTheFuture() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddHospitalizationActivity add = open(meera, "Hospitalizations", "Add a hospitalization", AddHospitalizationActivity.class);
        type(add, R.id.txtFrom, "01 Jan 2099");
        type(add, R.id.txtFor, "Checkup");
        save(add);
        assertEquals(add.getString(R.string.err_future_date), error(add, R.id.txtFrom));
        assertEquals(1, meera.records("hospitalizations").size());
    }

    @Test
    public void aDischargePickedBeforeTheAdmissionIsShownAsWrong() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddHospitalizationActivity add = open(meera, "Hospitalizations", "Add a hospitalization", AddHospitalizationActivity.class);
        type(add, R.id.txtFrom, "10 Mar 2025");
        AppDriver.click(add, R.id.timeTopLayoutEndDate);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dateTimePickerDate)).updateDate(2025, 2, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dateTimePickerSave).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.errDates).getVisibility());
        assertEquals(add.getString(R.string.err_hospitalization_admission_date_after_discharge_date),
                ((TextView) add.findViewById(R.id.errDates)).getText().toString());
    }

    @Test
    public void aProcedureIsAddedAndAnOldOneReSavedWithItsDateUntouched() throws Exception {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddProcedureActivity add = open(meera, "Procedures", "Add a procedure", AddProcedureActivity.class);
        type(add, R.id.txtProcedureName, "Knee arthroscopy");
        type(add, R.id.txtConductedOn, "15 Feb 2025");
        type(add, R.id.txtNotes, "Recovering well");
        saved(add);
        JSONObject knee = meera.records("procedures").get(1);
        assertEquals("02", knee.getString("proceduresMonth"));
        assertEquals("Recovering well", knee.getJSONArray("notes").getJSONObject(0).getString("note"));
        meera.back();
        meera.waitForRow("Procedures", "Appendectomy, Knee arthroscopy");

        AddProcedureActivity edit = open(meera, "Procedures", "Appendectomy", AddProcedureActivity.class);
        assertEquals("11 Jan 2022", field(edit, R.id.txtConductedOn));
        type(edit, R.id.txtImplantsSupportDevice, "None");
        saved(edit);
        JSONObject appendectomy = meera.records("procedures").get(0);
        assertEquals("None", appendectomy.getString("implants"));
        assertEquals("11 01 2022", appendectomy.getString("proceduresDate") + " " + appendectomy.getString("proceduresMonth")
                + " " + appendectomy.getString("proceduresYear"));
    }

    @Test
    public void aProcedureNeedsItsName() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddProcedureActivity add = open(meera, "Procedures", "Add a procedure", AddProcedureActivity.class);
        save(add);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.txtProcedureName));
    }

    @Test
    public void theServerRefusesAProcedureDoneInTheFuture() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AddProcedureActivity add = open(meera, "Procedures", "Add a procedure", AddProcedureActivity.class);
        type(add, R.id.txtProcedureName, "Bypass");
        type(add, R.id.txtConductedOn, "01 Jan 2099");
        save(add);
        AppDriver.waitUntil(() -> "proceduresDate can't be in the future.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, meera.records("procedures").size());
    }
}
