package com.privonex.health.hp.modules.patient_health_data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.questionnaires.QuestionnairesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void thePatientsQuestionnairesOpenInTheWebPage() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Questionnaires");
        QuestionnairesActivity page = meera.next(QuestionnairesActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.contains("/e/questionnaire/webview?orgUUID=")
                && url.contains("&patientId=pt-uuid-1&token=") && url.endsWith("&mobile=true&os=android"));
    }
}
