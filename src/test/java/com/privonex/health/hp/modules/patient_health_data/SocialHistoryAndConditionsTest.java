package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.GetAllHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthConditionDetailModel;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service.PatientHealthConditionService;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistoryDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.service.SocialHistoryService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

    @Test
    public void theSocialHistoryIsShownAndSaved() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Social History");
        ListView lines = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom).findViewWithTag(null);
        lines = lines != null ? lines : (ListView) ((android.view.ViewGroup) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.custom)).getChildAt(0);
        HealthData.layout(lines);
        assertEquals("Alcohol", text(lines.getChildAt(1), R.id.txtHeading));
        assertEquals("Occasionally", text(lines.getChildAt(1), R.id.txtSubHeading));

        Answer<PatientSocialHistoryDetail> saved = new Answer<>();
        SocialHistoryService.getInstance().addSocialHistory(meera.details, new String[]{"patientId", "patientUserId", "name", "value", "token"},
                new String[]{"p-1", "pu-1", "Exercise", "Daily walks", SessionHelper.getToken(meera.details)}, saved,
                ServerUrls.saveSocialHistoryUrl);
        assertEquals("Daily walks", saved.<PatientSocialHistoryDetail>await().getSocialHistory().get(2).getValue());
        Answer<PatientSocialHistory> listed = new Answer<>();
        SocialHistoryService.getInstance().getSocialHistory(true, meera.details, listed, ServerUrls.patientSocialHistoryUrl + query(meera));
        assertEquals(3, listed.<PatientSocialHistory>await().getSocialHistory().size());
    }

    @Test
    public void healthConditionsAreAddedListedAndOpened() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        PatientHealthConditionService service = PatientHealthConditionService.getInstance();
        Answer<PatientHealthConditionDetailModel> added = new Answer<>();
        service.addPatientHealthCondition(meera.details, new String[]{"patientId", "patientUserId", "healthConditionId", "name",
                        "diagnosedDate", "notes", "token"}, new String[]{"p-1", "pu-1", "", "Migraine", "02/01/2025", "",
                        SessionHelper.getToken(meera.details)}, added, ServerUrls.saveIllnessUrl);
        String id = added.<PatientHealthConditionDetailModel>await().getHealthCondition().getHealthConditionId();

        Answer<PatientHealthCondition> listed = new Answer<>();
        service.getPatientHealthConditionList(true, meera.details, listed, ServerUrls.patientHealthConditionUrl + query(meera));
        assertEquals("Migraine", listed.<PatientHealthCondition>await().getHealthConditions().get(1).getName());
        Answer<PatientHealthConditionDetailModel> opened = new Answer<>();
        service.getPatientHealthConditionDetail(true, meera.details, opened, ServerUrls.patientHealthConditionUrl + query(meera)
                + "&healthConditionId=" + id);
        assertEquals("02/01/2025", opened.<PatientHealthConditionDetailModel>await().getHealthCondition().getDiagnosedDate());
        Answer<GetAllHealthCondition> all = new Answer<>();
        service.getAllHealthCondition(true, meera.details, all, ServerUrls.allHealthConditionUrl + "token=" + SessionHelper.getToken(meera.details));
        assertTrue(all.<GetAllHealthCondition>await().getHealthConditions().contains("Migraine"));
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
