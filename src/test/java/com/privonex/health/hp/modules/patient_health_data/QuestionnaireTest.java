package com.privonex.health.hp.modules.patient_health_data;

import static org.junit.Assert.assertEquals;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void thePatientsQuestionnairesOpenInTheWebPage() throws Exception {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        meera.tapRow("Questionnaires");
        QuestionnairesActivity page = meera.next(QuestionnairesActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        String organization = app.backend.organizations.get("org-1").getString("uuid");
        assertTrue(url, url.startsWith("https://") && url.contains("/e/questionnaire/webview?orgUUID=" + organization + "&")
                && url.contains("&patientId=pt-uuid-1&token=") && url.endsWith("&mobile=true&os=android"));
        // the page that the web view loads
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream body = connection.getInputStream()) {
            String html = new String(body.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<li>Diabetes intake, answered on 15 Jan 2025</li>"));
        }
    }
}
