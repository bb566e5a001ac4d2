package com.privonex.health.hp.modules.home_fragments.patients;

import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.list;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.names;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.row;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.waitForNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientFilterActivity;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    @Rule
    public AppDriver app = new AppDriver();

    private List<String> addPatients(int count) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 10; i < 10 + count; i++) {
            app.backend.patients.addPatient("p-" + i, "org-1", "Test Patient " + i, "Female", "", "2024-02-10");
            names.add("Test Patient " + i);
        }
        return names;
    }

    @Test
    public void patientTabPagesThroughThePracticesPatientsAndSearchesByName() throws Exception {
        List<String> expected = new ArrayList<>(List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));
        expected.addAll(addPatients(30));
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        waitForNames(patients, expected);
        assertEquals("Male, 02-07-1979", ((TextView) row(patients, "Arjun Mehta").findViewById(R.id.textViewAgeAndGender)).getText().toString());

        EditText search = dashboard.findViewById(R.id.editTextSearchPatient);
        search.setText("iyer");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForNames(patients, List.of("Meera Iyer", "Rohan Iyer"));
    }

    @Test
    public void filterByCategoryAndStatusNarrowsTheList() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        waitForNames(patients, List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));

        PatientFilterActivity filter = openFilter(dashboard);
        android.widget.ListView categories = filter.findViewById(R.id.listViewCategories);
        AppDriver.waitUntil(() -> categories.getAdapter().getCount() == 3);
        categories.getAdapter().getView(1, null, categories).performClick();
        apply(dashboard, filter);
        waitForNames(patients, List.of("Arjun Mehta"));
        assertEquals("Hypertension", ((TextView) dashboard.findViewById(R.id.textViewPatientFilter)).getText().toString());

        filter = openFilter(dashboard);
        AppDriver.click(filter, R.id.textViewClear);
        filter.radioButtonInactive.performClick();
        apply(dashboard, filter);
        waitForNames(patients, List.of("Suresh Pillai"));
    }

    private static PatientFilterActivity openFilter(VirtualPracticeDashboard dashboard) {
        AppDriver.click(dashboard, R.id.imageViewPatientFilter);
        return AppDriver.next(dashboard, PatientFilterActivity.class);
    }

    private static void apply(VirtualPracticeDashboard dashboard, PatientFilterActivity filter) {
        AppDriver.click(filter, R.id.textViewApplay);
        assertTrue(filter.isFinishing());
        shadowOf(dashboard).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    private ActivityController<PatientListActivity> openPicker(VirtualPracticeDashboard dashboard) {
        // as a monitoring plan's "assign patient" opens it (an empty plan: the list leaves out a plan's patients)
        Intent intent = new Intent(dashboard, PatientListActivity.class).putExtra("context", 2).putExtra("contextId", "pkg-3");
        return Robolectric.buildActivity(PatientListActivity.class, intent).setup();
    }

    @Test
    public void pickAPatientReturnsIt() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        PatientListActivity picker = openPicker(dashboard).get();
        RecyclerView patients = list(picker, R.id.lstPatient);
        // Kavya Nair has not approved her account: she can't be picked
        waitForNames(patients, List.of("Arjun Mehta", "Meera Iyer", "Rohan Iyer"));
        row(patients, "Meera Iyer").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("p-1", ((Patient) shadowOf(picker).getResultIntent().getSerializableExtra("patient")).getId());
    }

    @Test
    public void pickerPagesPastTheFirstPage() throws Exception {
        List<String> expected = new ArrayList<>(List.of("Arjun Mehta", "Meera Iyer", "Rohan Iyer"));
        expected.addAll(addPatients(30));
        expected.sort(null);
        PatientListActivity picker = openPicker(app.signIn(AppDriver.DOCTOR_EMAIL)).get();
        waitForNames(list(picker, R.id.lstPatient), expected);
    }

    @Test
    public void pickerPagesOnAfterLeavingAndComingBack() throws Exception {
        List<String> expected = new ArrayList<>(List.of("Arjun Mehta", "Meera Iyer", "Rohan Iyer"));
        expected.addAll(addPatients(30));
        expected.sort(null);
        ActivityController<PatientListActivity> controller = openPicker(app.signIn(AppDriver.DOCTOR_EMAIL));
        RecyclerView patients = list(controller.get(), R.id.lstPatient);
        AppDriver.waitUntil(() -> patients.getAdapter().getItemCount() > 0);
        controller.pause().stop().restart().start().resume();
        waitForNames(patients, expected);
    }

    @Test
    public void pickerSearchBackAfterLeavingShowsAllPatientsAgain() {
        ActivityController<PatientListActivity> controller = openPicker(app.signIn(AppDriver.DOCTOR_EMAIL));
        PatientListActivity picker = controller.get();
        RecyclerView patients = list(picker, R.id.lstPatient);
        waitForNames(patients, List.of("Arjun Mehta", "Meera Iyer", "Rohan Iyer"));
        picker.onSearchButtonClick("arjun");
        waitForNames(patients, List.of("Arjun Mehta"));
        controller.pause().stop().restart().start().resume();
        picker.searchBackClicked();
        waitForNames(patients, List.of("Arjun Mehta", "Meera Iyer", "Rohan Iyer"));
    }

    @Test
    public void longPressSelectsPatientsUntilBack() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        waitForNames(patients, List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));
        row(patients, "Meera Iyer").performLongClick();
        assertEquals(dashboard.getString(R.string.home_title_bar_text_all_patient_multi_selection), text(dashboard, R.id.actionBarTitle));
        assertEquals("1 selected", text(dashboard, R.id.textViewSelectedCount));
        // in multi-selection the rows show the patients' categories
        assertEquals("Diabetic", ((TextView) row(patients, "Meera Iyer").findViewById(R.id.textViewAgeAndGender)).getText().toString());
        AppDriver.click(dashboard, R.id.checkBoxSelectAll);
        assertEquals("4 selected", text(dashboard, R.id.textViewSelectedCount));

        AppDriver.click(dashboard, R.id.actionBarBack);
        assertEquals(0, dashboard.menuState);
        assertEquals(android.view.View.GONE, dashboard.findViewById(R.id.lytMultiSelection).getVisibility());
        assertEquals("Female, 12-03-1985", ((TextView) row(patients, "Meera Iyer").findViewById(R.id.textViewAgeAndGender)).getText().toString());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void aPatientWhoHasNotApprovedCannotBeOpened() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        waitForNames(patients, List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));
        row(patients, "Kavya Nair").performClick();
        assertEquals(dashboard.getString(R.string.dialog_patient_list_account_not_verified_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirmTitle)).getText().toString());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void aFilterYearInTheFutureIsRefused() {
        PatientFilterActivity filter = openFilter(app.signIn(AppDriver.DOCTOR_EMAIL));
        AppDriver.click(filter, R.id.timeTopLayoutYear);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2099, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(filter.getString(R.string.err_future_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", filter.editTextYear.getText());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
