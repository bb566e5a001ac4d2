package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.list;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.row;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.waitForNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.profile.patient.activity.AddBasicProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientDetailsTest {

    private static final List<String> ACTIVE = List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer");

    @Rule
    public AppDriver app = new AppDriver();

    private VirtualPracticeDashboard dashboard;

    private PatientDetailsActivity open(String name) {
        dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        waitForNames(patients, ACTIVE);
        row(patients, name).performClick();
        PatientDetailsActivity details = AppDriver.next(dashboard, PatientDetailsActivity.class);
        AppDriver.waitUntil(() -> text(details, R.id.txtPatientName).equals(name) && details.findViewById(R.id.patientDetailViewBase).isEnabled());
        return details;
    }

    private boolean enabled(String id) {
        return app.backend.patients.patients.get(id).optBoolean("status");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAPatientShowsItsHeaderCard() throws Exception {
        PatientDetailsActivity details = open("Meera Iyer");
        assertEquals("12-03-1985, Female, O+", text(details, R.id.txtDetails1));
        assertEquals("Ht: 162 cm, Wt: 58 kg, BMI: 22.1", text(details, R.id.txtDetails2));
        assertEquals(View.VISIBLE, details.findViewById(R.id.patienrSwitchOnOff).getVisibility());
        assertTrue(((ThickSwitch) details.findViewById(R.id.patienrSwitchOnOff)).isChecked());
    }

    @Test
    public void weightWithoutHeightIsShown() throws Exception {
        app.backend.patients.patients.get("p-2").put("weight", "70");
        assertEquals("Wt: 70 kg", text(open("Arjun Mehta"), R.id.txtDetails2));
    }

    @Test
    public void disableAndEnableAPatientThroughTheConfirmDialog() throws Exception {
        PatientDetailsActivity details = open("Arjun Mehta");
        ThickSwitch status = details.findViewById(R.id.patienrSwitchOnOff);
        status.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
        AppDriver.waitUntil(() -> !enabled("p-2"));
        AppDriver.waitUntil(() -> details.getString(R.string.patient_detail_info_disable_toast_success).equals(ShadowToast.getTextOfLatestToast()));

        // the header shows the patient's state afresh
        AppDriver.waitUntil(() -> !details.patientProfileInfo.getProfileInfo().getStatus());
        assertFalse(status.isChecked());

        // back on the list, which holds the active patients
        shadowOf(dashboard).receiveResult(details.getIntent(), Activity.RESULT_CANCELED, null);
        waitForNames(list(dashboard, R.id.lstPatients), List.of("Kavya Nair", "Meera Iyer", "Rohan Iyer"));

        status.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
        AppDriver.waitUntil(() -> enabled("p-2") && details.patientProfileInfo.getProfileInfo().getStatus());
        assertTrue(status.isChecked());
    }

    @Test
    public void cancellingTheDialogPutsTheSwitchBack() throws Exception {
        PatientDetailsActivity details = open("Arjun Mehta");
        ThickSwitch status = details.findViewById(R.id.patienrSwitchOnOff);
        status.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmNegative).performClick();
        assertTrue(status.isChecked());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(enabled("p-2"));
    }

    @Test
    public void aPrimaryUserOfAFamilyCannotBeDisabled() throws Exception {
        PatientDetailsActivity details = open("Meera Iyer");
        Dialog before = ShadowDialog.getLatestDialog();
        ThickSwitch status = details.findViewById(R.id.patienrSwitchOnOff);
        status.performClick();
        assertEquals(details.getString(R.string.pa_disable_message), ShadowToast.getTextOfLatestToast());
        assertTrue(status.isChecked());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(enabled("p-1"));
    }

    @Test
    public void aFamilyMemberShowsTheFamilyMark() throws Exception {
        PatientDetailsActivity details = open("Rohan Iyer");
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgFamily).getVisibility());
        assertFalse(details.patientDetailsController.primary);
    }

    @Test
    public void editTheBasicProfileFromTheHeaderCard() throws Exception {
        PatientDetailsActivity details = open("Meera Iyer");
        AppDriver.click(details, R.id.patientEditBase);
        AddBasicProfileActivity profile = AppDriver.next(details, AddBasicProfileActivity.class);
        EditText name = profile.findViewById(R.id.edtProfileName);
        name.setText(" ");
        AppDriver.click(profile, R.id.actionBarMenuMain);
        assertEquals(profile.getString(R.string.error_text_mandatory_field), String.valueOf(name.getError()));

        name.setText("Meera S. Iyer");
        ((EditText) profile.findViewById(R.id.edtProfileWeight)).setText("60");
        AppDriver.click(profile, R.id.actionBarMenuMain);
        AppDriver.waitUntil(profile::isFinishing);
        assertEquals("60", app.backend.patients.patients.get("p-1").getString("weight"));
        shadowOf(details).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), null);
        AppDriver.waitUntil(() -> text(details, R.id.txtPatientName).equals("Meera S. Iyer"));
        assertEquals("Ht: 162 cm, Wt: 60 kg, BMI: 22.1", text(details, R.id.txtDetails2));
    }
}
