package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.confirm;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.listOf;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.listTexts;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.returnTo;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.save;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.saved;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.type;
import static org.junit.Assert.assertEquals;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity.AddContraindicationActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity.PatientContraindicationListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContraindicationTest {

    @Rule
    public AppDriver app = new AppDriver();

    private HealthData meera;

    private PatientContraindicationListActivity openList() {
        meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Contraindications");
        PatientContraindicationListActivity list = meera.next(PatientContraindicationListActivity.class);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtContent).size() == 2);
        return list;
    }

    @Test
    public void contraindicationsAreListedAddedEditedAndDeleted() throws Exception {
        PatientContraindicationListActivity list = openList();
        assertEquals("15 Mar 2024", listTexts(list, R.id.txtTitle).get(0));

        AppDriver.click(list, R.id.imageViewAddNew);
        AddContraindicationActivity add = AppDriver.next(list, AddContraindicationActivity.class);
        type(add, R.id.txtContraindication, "No aspirin");
        saved(add);
        returnTo(list, add);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtContent).contains("No aspirin"));

        listOf(list).getChildAt(0).findViewById(R.id.imageViewEdit).performClick();
        AddContraindicationActivity edit = AppDriver.next(list, AddContraindicationActivity.class);
        type(edit, R.id.txtContraindication, "Avoid ibuprofen");
        saved(edit);
        returnTo(list, edit);
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtContent).get(0).equals("Avoid ibuprofen"));

        listOf(list).getChildAt(2).performLongClick();
        confirm();
        AppDriver.waitUntil(() -> listTexts(list, R.id.txtContent).equals(List.of("Avoid ibuprofen", "No MRI: cardiac pacemaker")));
        assertEquals(2, meera.records("contraindication").size());
    }

    @Test
    public void aContraindicationIsAtMostAHundredCharacters() {
        PatientContraindicationListActivity list = openList();
        AppDriver.click(list, R.id.imageViewAddNew);
        AddContraindicationActivity add = AppDriver.next(list, AddContraindicationActivity.class);
        type(add, R.id.txtContraindication, "x".repeat(101));
        save(add);
        assertEquals(add.getString(R.string.error_add_contraindication_length), HealthData.error(add, R.id.txtContraindication));
    }

    @Test
    public void aBlankContraindicationIsRefused() {
        PatientContraindicationListActivity list = openList();
        AppDriver.click(list, R.id.imageViewAddNew);
        AddContraindicationActivity add = AppDriver.next(list, AddContraindicationActivity.class);
        type(add, R.id.txtContraindication, "   ");
        save(add);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), HealthData.error(add, R.id.txtContraindication));
    }

    @Test
    public void anItemTheServerKeepsCannotBeDeleted() {
        PatientContraindicationListActivity list = openList();
        listOf(list).getChildAt(1).performLongClick();
        assertEquals("Item cannot be deleted.", ShadowToast.getTextOfLatestToast());
    }
}
