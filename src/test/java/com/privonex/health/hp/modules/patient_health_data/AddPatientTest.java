package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.list;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.waitForNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.Picks;
import com.privonex.health.hp.modules.patient_health_data.ui.AddPatientActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

    @Rule
    public AppDriver app = new AppDriver();

    private VirtualPracticeDashboard dashboard;

    private AddPatientActivity open() {
        dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        waitForNames(list(dashboard, R.id.lstPatients), List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));
        AppDriver.click(dashboard, R.id.imageViewAddPatient);
        AddPatientActivity screen = AppDriver.next(dashboard, AddPatientActivity.class);
        AppDriver.waitUntil(() -> screen.edtCountry.clickView.hasOnClickListeners() && screen.mainOrganization.getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void pickDateOfBirth(AddPatientActivity screen, int year, int month, int day) {
        AppDriver.click(screen, R.id.timeTopLayoutDateOfBirth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dateTimePickerDate)).updateDate(year, month, day);
        dialog.findViewById(R.id.dateTimePickerSave).performClick();
    }

    private JSONObject added(String name) throws Exception {
        for (JSONObject patient : app.backend.patients.patients.values()) {
            if (patient.getString("fullName").equals(name)) return patient;
        }
        return null;
    }

    @Test
    public void addAPatientWithCountryAndOrganizationAndSeeItListed() throws Exception {
        AddPatientActivity screen = open();
        screen.edtFirstName.setText("Lakshmi");
        screen.edtLastName.setText("Menon");
        screen.radioFemale.performClick();
        pickDateOfBirth(screen, 1990, 7, 14);
        screen.edtCountry.clickView.performClick();
        Picks.tap(Picks.open(screen), "India");
        screen.edt_Organization.clickView.performClick();
        Picks.tap(Picks.open(screen), "Green Valley School");
        assertEquals("India", screen.edtCountry.getText());

        AppDriver.click(screen, R.id.actionBarMenuMain);
        AppDriver.waitUntil(screen::isFinishing);
        JSONObject patient = added("Lakshmi Menon");
        assertEquals("Female", patient.getString("gender"));
        assertEquals("14-08-1990", patient.getString("dateOfBirth"));
        assertEquals("1", patient.getString("countryId"));
        assertEquals("Green Valley School", patient.getJSONObject("clientOrganization").getString("name"));

        shadowOf(dashboard).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        waitForNames(list(dashboard, R.id.lstPatients), List.of("Arjun Mehta", "Kavya Nair", "Lakshmi Menon", "Meera Iyer", "Rohan Iyer"));
    }

    @Test
    public void theFirstNameIsRequired() throws Exception {
        AddPatientActivity screen = open();
        int before = app.backend.patients.patients.size();
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_text_mandatory_field), String.valueOf(screen.edtFirstName.getEditText().getError()));
        assertFalse(screen.isFinishing());
        assertEquals(before, app.backend.patients.patients.size());
    }

    @Test
    public void aDateOfBirthInTheFutureIsRefused() throws Exception {
        AddPatientActivity screen = open();
        pickDateOfBirth(screen, 2999, 0, 1);
        assertEquals("", screen.edtDateOfBirth.getText());
        assertEquals("Invalid date", String.valueOf(screen.edtDateOfBirth.getEditText().getError()));
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        app.backend.patients.patients.get("p-2").put("email", "arjun@example.com");
        AddPatientActivity screen = open();
        screen.edtFirstName.setText("Arjun");
        screen.edtEmail.setText("arjun@example.com");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A patient with the e-mail arjun@example.com already exists.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
