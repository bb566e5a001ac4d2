package com.privonex.health.hp.modules.patient_health_data;

import static org.junit.Assert.assertEquals;

import com.privonex.health.hp.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HealthDataTabsTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void aPatientsHealthDataShowsItsTabsAndItsRecordsByKind() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        assertEquals(List.of("Profile", "Trackers", "Reports"), meera.tabs());
        Map<String, String> rows = meera.rows();
        assertEquals("Type 2 diabetes", rows.get("Health Conditions"));
        assertEquals("Metformin, Cetirizine", rows.get("Medications"));
        assertEquals("Avoid NSAIDs, No MRI: cardiac pacemaker", rows.get("Contraindications"));
        assertEquals("Father: diabetes", rows.get("Family Medical History"));
        assertEquals("Smoking: Never, Alcohol: Occasionally", rows.get("Social History"));
        assertEquals("Appendicitis", rows.get("Hospitalizations"));
        assertEquals("Influenza", rows.get("Vaccinations"));
    }

    @Test
    public void theJournalTabShowsWhenThePracticeAndThePatientShareTheJournal() throws Exception {
        app.backend.organizations.get("org-1").getJSONObject("configuration").put("viewDailyLogFromPatient", true);
        assertEquals(List.of("Profile", "Trackers", "Reports", "Journal"), HealthData.open(app, "Meera Iyer").tabs());
    }

    @Test
    public void aPatientWithoutRecordsShowsNoneOfAKind() {
        assertEquals("Not specified", HealthData.open(app, "Arjun Mehta").rows().get("Allergies"));
    }
}
