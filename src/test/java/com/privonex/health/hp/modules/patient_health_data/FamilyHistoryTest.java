package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.confirm;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.dropDown;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.listOf;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.listTexts;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.returnTo;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.save;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.saved;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.type;
import static org.junit.Assert.assertEquals;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.AddFamilyMedicalHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.PatientFamilyHistoryListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyHistoryTest {

    @Rule
    public AppDriver app = new AppDriver();

    private HealthData meera;

    private PatientFamilyHistoryListActivity openList() {
        meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Family Medical History");
        PatientFamilyHistoryListActivity list = meera.next(PatientFamilyHistoryListActivity.class);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtHeading).equals(List.of("Father")));
        return list;
    }

    @Test
    public void familyHistoryIsListedAddedEditedAndDeleted() throws Exception {
        PatientFamilyHistoryListActivity list = openList();
        assertEquals("Diabetes", listTexts(list, R.id.txtSubHeading).get(0));

        AppDriver.click(list, R.id.imageViewAddNew);
        AddFamilyMedicalHistory add = AppDriver.next(list, AddFamilyMedicalHistory.class);
        dropDown(add, R.id.ddvFamilyMembers, "Mother");
        type(add, R.id.txtMedicalHistory, "hypertension");
        saved(add);
        returnTo(list, add);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtHeading).equals(List.of("Father", "Mother")));
        assertEquals("Mother", meera.records("familyHistory").get(1).getString("key"));

        listOf(list).getChildAt(1).findViewById(R.id.imgEdit).performClick();
        AddFamilyMedicalHistory edit = AppDriver.next(list, AddFamilyMedicalHistory.class);
        type(edit, R.id.txtMedicalHistory, "Asthma");
        saved(edit);
        returnTo(list, edit);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtSubHeading).get(1).equals("Asthma"));

        listOf(list).getChildAt(0).performLongClick();
        confirm();
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtHeading).equals(List.of("Mother")));
    }

    @Test
    public void theFamilyMemberIsRequired() {
        PatientFamilyHistoryListActivity list = openList();
        AppDriver.click(list, R.id.imageViewAddNew);
        AddFamilyMedicalHistory add = AppDriver.next(list, AddFamilyMedicalHistory.class);
        type(add, R.id.txtMedicalHistory, "Asthma");
        save(add);
        assertEquals(add.getString(R.string.error_mandatory_field_missing),
                ((DropDownView) add.findViewById(R.id.ddvFamilyMembers)).getEditText().getError().toString());
    }

    @Test
    public void aBlankHistoryIsRefused() {
        PatientFamilyHistoryListActivity list = openList();
        AppDriver.click(list, R.id.imageViewAddNew);
        AddFamilyMedicalHistory add = AppDriver.next(list, AddFamilyMedicalHistory.class);
        dropDown(add, R.id.ddvFamilyMembers, "Mother");
        type(add, R.id.txtMedicalHistory, "   ");
        save(add);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), HealthData.error(add, R.id.txtMedicalHistory));
    }
}
