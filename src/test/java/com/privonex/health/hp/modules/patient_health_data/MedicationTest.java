package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.dropDown;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.error;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.pick;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.save;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.saved;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.text;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.AddMedicationSingleNew;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.MedicationDetailViewActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MedicationTest {

    @Rule
    public AppDriver app = new AppDriver();

    private HealthData meera;

    private AddMedicationSingleNew openNew() {
        meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Medications");
        pick("Add a medication");
        return meera.next(AddMedicationSingleNew.class);
    }

    private MedicationDetailViewActivity openDetail(String name) {
        meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Medications");
        pick(name);
        MedicationDetailViewActivity detail = meera.next(MedicationDetailViewActivity.class);
        // the dosage and the history come half a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return detail;
    }

    /** Taps the bar's title and the item of the menu that opens. */
    private static void tapMenu(MedicationDetailViewActivity detail, int item) {
        AppDriver.click(detail, R.id.actionBarTitle);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(item).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void aMedicationIsAddedWithItsFormAndDosage() throws Exception {
        AddMedicationSingleNew add = openNew();
        type(add, R.id.txtMedicationName, "Atorvastatin");
        ((ViewGroup) ((ViewGroup) add.findViewById(R.id.formOfMedicineList)).getChildAt(0)).getChildAt(1).performClick();
        type(add, R.id.txtStrength, "20");
        dropDown(add, R.id.ddvStrengthUnit, "mg");
        type(add, R.id.txtDosageQuantity, "1");
        dropDown(add, R.id.ddvDosageQuantity, "Capsule(s)");
        type(add, R.id.txtDosageTime, "Night");
        type(add, R.id.txtStartDate, "01 Mar 2025");
        ((CheckBox) add.findViewById(R.id.chkLongTerm)).setChecked(true);
        saved(add);
        JSONObject atorvastatin = meera.records("medications").get(2);
        assertEquals("2", atorvastatin.getString("dosageForm"));
        assertEquals("20 mg", atorvastatin.getString("medStr"));
        assertEquals("01/03/2025", atorvastatin.getString("startDate"));
        assertTrue(atorvastatin.getBoolean("longTerm"));
        assertTrue(atorvastatin.getString("dosageStrengthString").contains("\"dosageTime\":\"Night\""));
        meera.back();
        meera.waitForRow("Medications", "Metformin, Cetirizine, Atorvastatin");
    }

    @Test
    public void aMedicationShowsItsDetailAndHistoryAndIsStopped() throws Exception {
        MedicationDetailViewActivity detail = openDetail("Metformin");
        assertEquals("Tablet 500 mg (After food)", text(detail.getWindow().getDecorView(), R.id.textViewTypeAndStrength));
        AppDriver.waitUntil(() -> detail.findViewById(R.id.lytHistoryBase).getVisibility() == View.VISIBLE);
        assertEquals("Added on 01 Feb 2023 by Dr. Asha Rao", HealthData.texts(detail.findViewById(R.id.historyBase)).get(0));

        tapMenu(detail, R.id.action_stop_medication);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        JSONObject metformin = meera.records("medications").get(0);
        AppDriver.waitUntil(() -> metformin.optBoolean("medicationStopped"));
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
        AppDriver.waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.textViewDuration).equals("01 Feb 2023 - " + today));
        AppDriver.waitUntil(() -> HealthData.texts(detail.findViewById(R.id.historyBase)).contains("Stopped on " + today));
        detail.onBackPressed();
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("phrUpdated", false));
    }

    @Test
    public void aMedicationIsEditedFromItsDetail() throws Exception {
        MedicationDetailViewActivity detail = openDetail("Cetirizine");
        AppDriver.click(detail, R.id.floatingActionButton);
        AddMedicationSingleNew edit = AppDriver.next(detail, AddMedicationSingleNew.class);
        assertEquals("10", HealthData.field(edit, R.id.txtStrength));
        type(edit, R.id.txtDosageTaken, "Before bed");
        saved(edit);
        HealthData.returnTo(detail, edit);
        assertEquals("Tablet 10 mg (Before bed)", text(detail.getWindow().getDecorView(), R.id.textViewTypeAndStrength));
        assertEquals("Before bed", meera.records("medications").get(1).getString("dosageTaken"));
    }

    @Test
    public void aMedicationIsDeletedFromItsDetail() {
        MedicationDetailViewActivity detail = openDetail("Cetirizine");
        tapMenu(detail, R.id.action_delete_medication);
        HealthData.confirm();
        AppDriver.waitUntil(detail::isFinishing);
        assertEquals(1, meera.records("medications").size());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("phrUpdated", false));
    }

    @Test
    public void aMedicationCannotStartInTheFuture() {
        AddMedicationSingleNew add = openNew();
        type(add, R.id.txtMedicationName, "Aspirin");
        type(add, R.id.txtStartDate, "01 Jan 2099");
        save(add);
        assertEquals(add.getString(R.string.err_future_date), error(add, R.id.txtStartDate));
    }

    @Test
    public void aMedicationCannotEndBeforeItStarts() {
        AddMedicationSingleNew add = openNew();
        type(add, R.id.txtMedicationName, "Aspirin");
        type(add, R.id.txtStartDate, "10 Mar 2025");
        type(add, R.id.txtEndDate, "01 Mar 2025");
        save(add);
        assertEquals(add.getString(R.string.err_medication_end_before_start), error(add, R.id.txtEndDate));
    }
}
