package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.patient_health_data.HealthData.error;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.layout;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.returnTo;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.save;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.saved;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.text;
import static com.privonex.health.hp.modules.patient_health_data.HealthData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui.HealthJournalReplyActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.AddReportActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.DetailReportActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsAndJournalTest {

    @Rule
    public AppDriver app = new AppDriver();

    private static RecyclerView list(HealthData patient, int id) {
        RecyclerView list = ((VerticalRecyclerView) patient.details.findViewById(id)).getRecyclerViewCustom();
        layout(list);
        return list;
    }

    /** The report list's rows: a year, or a report's name. */
    private static List<String> reports(HealthData patient) {
        RecyclerView list = list(patient, R.id.lstReportContent);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, row.findViewById(R.id.txtYear) != null ? R.id.txtYear : R.id.txtReportName));
        }
        return rows;
    }

    @Test
    public void reportsAreListedByYearAndOneOpens() {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        meera.tab("Reports");
        AppDriver.waitUntil(() -> reports(meera).equals(List.of("2024", "HbA1c", "2023", "Lipid profile")));
        list(meera, R.id.lstReportContent).getChildAt(1).performClick();
        DetailReportActivity report = meera.next(DetailReportActivity.class);
        assertEquals("6.8%", ((TextView) report.findViewById(R.id.txtTestResults)).getText().toString());
    }

    @Test
    public void aReportIsAddedWithItsValues() throws Exception {
        HealthData arjun = HealthData.open(app, "Arjun Mehta");
        arjun.tab("Reports");
        ((VerticalRecyclerView) arjun.details.findViewById(R.id.lstReportContent)).getDoActionButtonVList().performClick();
        AddReportActivity add = arjun.next(AddReportActivity.class);
        type(add, R.id.txtMedicalReportName, "Thyroid panel");
        type(add, R.id.txtTakenOn, "03 Feb 2025");
        type(add, R.id.txtTestResults, "TSH 2.1 mIU/L");
        saved(add);
        JSONObject thyroid = arjun.records("medicalTests").get(0);
        assertEquals("03/02/2025", thyroid.getString("testTakenDate"));
        returnTo(arjun.details, add);
        AppDriver.waitUntil(() -> reports(arjun).equals(List.of("2025", "Thyroid panel")));
    }

    @Test
    public void aReportIsAddedWhileOthersAreListed() throws Exception {
        HealthData meera = HealthData.open(app, "Meera Iyer");
        meera.tab("Reports");
        AppDriver.waitUntil(() -> reports(meera).size() == 4);
        View add = ((VerticalRecyclerView) meera.details.findViewById(R.id.lstReportContent)).getDoActionButtonVList();
        assertTrue(add.isShown());
        add.performClick();
        AddReportActivity report = meera.next(AddReportActivity.class);
        type(report, R.id.txtMedicalReportName, "Thyroid panel");
        type(report, R.id.txtTakenOn, "03 Feb 2025");
        saved(report);
        assertEquals("Thyroid panel", meera.records("medicalTests").get(2).getString("name"));
        returnTo(meera.details, report);
        AppDriver.waitUntil(() -> reports(meera).equals(List.of("2025", "Thyroid panel", "2024", "HbA1c", "2023", "Lipid profile")));
    }

    @Test
    public void aReportCannotBeTakenInTheFuture() {
        HealthData arjun = HealthData.open(app, "Arjun Mehta");
        arjun.tab("Reports");
        ((VerticalRecyclerView) arjun.details.findViewById(R.id.lstReportContent)).getDoActionButtonVList().performClick();
        AddReportActivity add = arjun.next(AddReportActivity.class);
        type(add, R.id.txtMedicalReportName, "Thyroid panel");
        type(add, R.id.txtTakenOn, "01 Jan 2099");
        save(add);
        assertEquals(add.getString(R.string.err_future_date), error(add, R.id.txtTakenOn));
    }

    @Test
    public void theJournalLoadsPageByPageAndAnEntryIsAnswered() throws Exception {
        app.backend.organizations.get("org-1").getJSONObject("configuration").put("viewDailyLogFromPatient", true);
        HealthData meera = HealthData.open(app, "Meera Iyer");
        meera.tab("Journal");
        AppDriver.waitUntil(() -> list(meera, R.id.lstJournal).getAdapter().getItemCount() == 17);

        RecyclerView journal = list(meera, R.id.lstJournal);
        assertEquals("Feeling better today.", text(journal.getChildAt(0), R.id.txtComment));
        journal.getChildAt(0).findViewById(R.id.lytReply).performClick();
        HealthJournalReplyActivity reply = meera.next(HealthJournalReplyActivity.class);
        type(reply, R.id.txtReply, "Glad to hear it.");
        saved(reply);
        JSONObject thread = meera.app.backend.healthData.journals.get("p-1").get(7);
        assertEquals("Glad to hear it.", thread.getJSONArray("replies").getJSONObject(0).getString("messageText"));
        returnTo(meera.details, reply);
        AppDriver.waitUntil(() -> list(meera, R.id.lstJournal).getAdapter().getItemCount() == 18);
    }
}
