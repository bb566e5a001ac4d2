package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.Picks;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthConditionDetailModel;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service.PatientHealthConditionService;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistoryDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.service.SocialHistoryService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.config.ServerUrls;
import session.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class SocialHistoryAndConditionsTest {

    @Rule
    public AppDriver app = new AppDriver();

    /** Hears one answer of a service: the model, or the failure's text. */
    static class Answer<T> implements SocialHistoryService.ServiceListener<T>, PatientHealthConditionService.ServiceListener<T>,
            PatientHealthConditionService.ServiceListenerNew<T> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void serviceSuccess(T model) {
            value.set(model);
        }

        @Override
        public void serviceFailed() {
            value.set("failed");
        }

        @Override
        public void serviceFailed(String failure) {
            value.set(failure);
        }

        @SuppressWarnings("unchecked")
        <M> M await() {
            AppDriver.waitUntil(() -> value.get() != null);
            return (M) value.get();
        }
    }

    private String query(HealthData patient) {
        return "patientUserId=pu-1&patientId=p-1&token=" + SessionHelper.getToken(patient.details);
    }

    /** Taps the profile row and waits for the dialog that it shows once its records load. */
    private static AlertDialog tapRow(HealthData patient, String title) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        patient.tapRow(title);
        return nextDialog(before);
    }

    /** The dialog that shows last, once it is another than `before`. */
    private static AlertDialog nextDialog(AlertDialog before) {
        AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theSocialHistoryIsShownAndSaved() throws Exception {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        // recorded after the profile loaded: the list loads it afresh
        meera.records("socialHistory").add(new JSONObject().put("name", "Tobacco").put("value", "Quit in 2019"));
        ListView lines = (ListView) ((android.view.ViewGroup) tapRow(meera, "Social History").findViewById(android.R.id.custom)).getChildAt(0);
        HealthData.layout(lines);
        assertEquals("Alcohol", text(lines.getChildAt(1), R.id.txtHeading));
        assertEquals("Quit in 2019", text(lines.getChildAt(2), R.id.txtSubHeading));
        assertEquals(meera.details.getString(R.string.ok), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        Answer<PatientSocialHistoryDetail> saved = new Answer<>();
        SocialHistoryService.getInstance().addSocialHistory(meera.details, new String[]{"patientId", "patientUserId", "name", "value", "token"},
                new String[]{"p-1", "pu-1", "Exercise", "Daily walks", SessionHelper.getToken(meera.details)}, saved,
                ServerUrls.saveSocialHistoryUrl);
        assertEquals("Daily walks", saved.<PatientSocialHistoryDetail>await().getSocialHistory().get(3).getValue());
        Answer<PatientSocialHistory> listed = new Answer<>();
        SocialHistoryService.getInstance().getSocialHistory(true, meera.details, listed, ServerUrls.patientSocialHistoryUrl + query(meera));
        assertEquals(4, listed.<PatientSocialHistory>await().getSocialHistory().size());
    }

    @Test
    public void aHealthConditionIsListedOpenedAndAdded() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        AlertDialog list = tapRow(meera, "Health Conditions");
        HealthData.pick("Type 2 diabetes");
        AlertDialog detail = nextDialog(list);
        assertEquals("Diagnosed on 01 Feb 2023\nDiet controlled at first", shadowOf(detail).getMessage().toString());

        tapRow(meera, "Health Conditions");
        HealthData.pick("Add a health condition");
        AppDriver.waitUntil(() -> shadowOf(meera.details).peekNextStartedActivity() != null);
        FilterListActivity all = Picks.open(meera.details);
        Picks.tap(all, "Migraine");
        AppDriver.waitUntil(() -> meera.records("healthConditions").size() == 2);
        assertEquals("Migraine", meera.records("healthConditions").get(1).optString("name"));
        meera.waitForRow("Health Conditions", "Type 2 diabetes, Migraine");
        // added without notes: no empty notes line
        list = tapRow(meera, "Health Conditions");
        HealthData.pick("Migraine");
        assertEquals("Diagnosed on " + meera.details.getString(R.string.vp_default_empty_text_not_specified),
                shadowOf(nextDialog(list)).getMessage().toString());

        // one the patient already has is refused, with the stand-in's message
        tapRow(meera, "Health Conditions");
        HealthData.pick("Add a health condition");
        AppDriver.waitUntil(() -> shadowOf(meera.details).peekNextStartedActivity() != null);
        Picks.tap(Picks.open(meera.details), "Type 2 diabetes");
        AppDriver.waitUntil(() -> "This health condition is already recorded for the patient.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, meera.records("healthConditions").size());
    }

    @Test
    public void aHealthConditionWithoutANameIsRefusedWithTheFieldsError() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        Answer<PatientHealthConditionDetailModel> added = new Answer<>();
        PatientHealthConditionService.getInstance().addPatientHealthCondition(meera.details, new String[]{"patientId", "name", "token"},
                new String[]{"p-1", " ", SessionHelper.getToken(meera.details)}, added, ServerUrls.saveIllnessUrl);
        assertTrue(added.<String>await().contains("\"field\":\"name\""));
    }
}
