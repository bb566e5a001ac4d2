package com.privonex.health.hp.modules.profile;

import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.list;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.row;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.waitForNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.Picks;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.profile.patient.activity.PatientProfileActivity;
import com.privonex.health.hp.modules.profile.patient.activity.kt.EditPatientRecordActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientRecordTest {

    @Rule
    public AppDriver app = new AppDriver();

    private PatientProfileActivity profile;

    /** Signs in and opens Meera Iyer's profile from her details' header card, then the record. */
    private EditPatientRecordActivity openRecord() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        waitForNames(patients, List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));
        row(patients, "Meera Iyer").performClick();
        PatientDetailsActivity details = AppDriver.next(dashboard, PatientDetailsActivity.class);
        View card = details.findViewById(R.id.patientDetailViewBase);
        AppDriver.waitUntil(() -> details.patientProfileInfo != null && card.isEnabled());
        card.performClick();
        profile = AppDriver.next(details, PatientProfileActivity.class);
        AppDriver.waitUntil(() -> text(profile, R.id.txtRecordMrn).equals("MRN-1001"));
        AppDriver.click(profile, R.id.actionBarMenuMain);
        EditPatientRecordActivity record = AppDriver.next(profile, EditPatientRecordActivity.class);
        AppDriver.waitUntil(() -> record.findViewById(R.id.ddvPatientCategory).getVisibility() == View.VISIBLE
                && record.findViewById(R.id.ddvClientOrg).getVisibility() == View.VISIBLE);
        return record;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONObject meera() throws Exception {
        return app.backend.patients.patients.get("p-1");
    }

    private static List<String> names(JSONArray categories) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) names.add(categories.getJSONObject(i).getString("name"));
        return names;
    }

    @Test
    public void editTheRecordAndSeeItSaved() throws Exception {
        EditPatientRecordActivity record = openRecord();
        assertEquals("MRN-1001", ((LineEditTextExt) record.findViewById(R.id.edtMRN)).getText());
        ((LineEditTextExt) record.findViewById(R.id.edtMRN)).setText("MRN-2002");

        ((LineDropDown) record.findViewById(R.id.ddvPatientCategory)).getLayClick().performClick();
        FilterListActivity categories = Picks.open(record);
        Picks.tap(categories, "Senior");
        AppDriver.click(categories, R.id.actionBarMenuMain);

        ((LineDropDown) record.findViewById(R.id.ddvClientOrg)).getLayClick().performClick();
        Picks.tap(Picks.open(record), "Metro Transport Corp");

        AppDriver.click(record, R.id.actionBarMenuMain);
        AppDriver.waitUntil(record::isFinishing);
        assertEquals("MRN-2002", meera().getString("medicalRecordNumber"));
        assertEquals(List.of("Diabetic", "Senior"), names(meera().getJSONArray("patientCategories")));
        assertEquals("12", meera().getJSONObject("clientOrganization").getString("id"));

        shadowOf(profile).receiveResult(record.getIntent(), shadowOf(record).getResultCode(), null);
        AppDriver.waitUntil(() -> text(profile, R.id.txtRecordMrn).equals("MRN-2002"));
        assertEquals("Diabetic, Senior", text(profile, R.id.txtRecordCategories));
        assertEquals("Metro Transport Corp", text(profile, R.id.txtRecordClientOrganization));
    }

    @Test
    public void savingWithoutAnOrganizationPickKeepsThePatientsOrganization() throws Exception {
        EditPatientRecordActivity record = openRecord();
        ((LineEditTextExt) record.findViewById(R.id.edtMRN)).setText("MRN-3003");
        AppDriver.click(record, R.id.actionBarMenuMain);
        AppDriver.waitUntil(record::isFinishing);
        assertEquals("MRN-3003", meera().getString("medicalRecordNumber"));
        assertEquals("11", meera().getJSONObject("clientOrganization").getString("id"));
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        EditPatientRecordActivity record = openRecord();
        ((LineEditTextExt) record.findViewById(R.id.edtMRN)).setText("MRN-9");
        record.onBackPressed();
        assertFalse(record.isFinishing());
        assertEquals(record.getString(R.string.unsaved_patient_record_header),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headerTextView)).getText().toString());
        assertEquals("MRN-1001", meera().getString("medicalRecordNumber"));
    }
}
