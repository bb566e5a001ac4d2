package com.privonex.health.hp.modules.log_consultations;

import static com.privonex.health.hp.modules.log_consultations.LogScreens.laidOut;
import static com.privonex.health.hp.modules.log_consultations.LogScreens.list;
import static com.privonex.health.hp.modules.log_consultations.LogScreens.text;
import static com.privonex.health.hp.modules.log_consultations.LogScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationDetal;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationsFilter;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogConsultationsTest {

    private static final String YEAR = String.valueOf(ZonedDateTime.now(backend.ConsultationLogsApi.ZONE).getYear());
    private static final String LAST_YEAR = String.valueOf(Integer.parseInt(YEAR) - 1);

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void aPatientsLogShowsItsLogsByYear() {
        PatientDetailsActivity details = LogScreens.patient(app, "Meera Iyer");
        // the details show the patient's log, each row under the patient's name
        RecyclerView inline = list(details, R.id.lstConsultationLog);
        AppDriver.waitUntil(() -> titles(inline).equals(List.of(YEAR, "Meera Iyer", "Meera Iyer", LAST_YEAR, "Meera Iyer")));

        LogConsultations log = LogScreens.log(details).get();
        RecyclerView rows = list(log, R.id.lstLog);
        assertEquals(List.of(YEAR, "Clinic Consultation", "Clinic Consultation", LAST_YEAR, "Video Consultation"), titles(rows));
        assertEquals("All consultations", text(log, R.id.txtSearchTextFIlter));
        List<View> views = laidOut(rows);
        assertEquals(View.VISIBLE, views.get(1).findViewById(R.id.lytIsDraft).getVisibility());
        assertEquals("Paid", text(views.get(2).findViewById(R.id.txtPaymentStatus)));
        assertTrue(LogScreens.rows(rows).get(2).startsWith("Clinic Consultation | Dr. Asha Rao @ "));
    }

    @Test
    public void theFilterNarrowsTheLog() {
        ActivityController<LogConsultations> log = LogScreens.log(LogScreens.patient(app, "Meera Iyer"));
        AppDriver.click(log.get(), R.id.imageViewFilterButtonBase);
        LogConsultationsFilter filter = LogScreens.start(log.get(), LogConsultationsFilter.class).get();
        ((RadioGroup) filter.findViewById(R.id.rgType)).check(3);
        AppDriver.click(filter, R.id.btnApply);
        assertTrue(filter.isFinishing());

        log.pause().resume();
        RecyclerView rows = list(log.get(), R.id.lstLog);
        AppDriver.waitUntil(() -> titles(rows).equals(List.of(LAST_YEAR, "Video Consultation")));
        assertEquals("All dates Video consultations", text(log.get(), R.id.txtSearchTextFIlter));
    }

    @Test
    public void theLogPagesOnAtItsEnd() throws Exception {
        ZonedDateTime start = ZonedDateTime.now(backend.ConsultationLogsApi.ZONE).minusYears(1);
        for (int i = 0; i < 30; i++) app.backend.consultationLogs.add("enc-p" + i, "p-2", 1, start.plusDays(i), "user-1", "Check " + i);
        LogConsultations log = LogScreens.log(LogScreens.patient(app, "Arjun Mehta")).get();
        // the first page asks for 24 logs; the last row shown asks for the rest
        assertEquals(24, log.logListRecyclerAdapter.getItemCount() - years(log));
        AppDriver.waitUntil(() -> laidOut(list(log, R.id.lstLog)).size() - years(log) == 31);
    }

    private static int years(LogConsultations log) {
        int years = 0;
        for (int i = 0; i < log.logListRecyclerAdapter.getItemCount(); i++) {
            if (log.logListRecyclerAdapter.getItemViewType(i) == 0) years++;
        }
        return years;
    }

    @Test
    public void aLegacyLogOpensItsSummaryAndOthersTheirPdf() throws Exception {
        LogConsultations log = LogScreens.log(LogScreens.patient(app, "Meera Iyer")).get();
        List<View> rows = laidOut(list(log, R.id.lstLog));
        rows.get(4).findViewById(R.id.reportBase).performClick();
        LogConsultationDetal detail = LogScreens.start(log, LogConsultationDetal.class).get();
        AppDriver.waitUntil(() -> text(detail, R.id.txtMedications).equals("Amlodipine (5,mg)"));
        assertEquals("Blood pressure reviewed over video.", text(detail, R.id.txtNotes));
        assertEquals("Video Consultation @ Sunrise Family Practice", text(detail, R.id.txtTitle));

        rows.get(2).findViewById(R.id.reportBase).performClick();
        Intent pdf = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString(), pdf.getDataString().matches(".*/logConsultationSummaryPdfLink/enc-1\\?token=[^&]+&sourceType=4"));
        URLConnection summary = new URL(pdf.getDataString()).openConnection();
        assertEquals("application/pdf", summary.getContentType());
        byte[] document = summary.getInputStream().readAllBytes();
        String body = new String(document, StandardCharsets.ISO_8859_1);
        assertTrue(body.startsWith("%PDF") && body.contains("Sugar levels steady"));
    }

    @Test
    public void aLogWithoutItsDoctorsNameOpensItsOwnSummary() throws Exception {
        app.backend.consultationLogs.add("enc-9", "p-1", 1, ZonedDateTime.now(backend.ConsultationLogsApi.ZONE).minusYears(2), "user-1", "Seen.")
                .getJSONObject("doctor").remove("name");
        PatientDetailsActivity details = LogScreens.patient(app, "Meera Iyer");
        RecyclerView inline = list(details, R.id.lstConsultationLog);
        AppDriver.waitUntil(() -> titles(inline).size() == 7);
        assertEquals("Meera Iyer", text(laidOut(inline).get(6).findViewById(R.id.textViewTitle)));
        laidOut(inline).get(6).findViewById(R.id.reportBase).performClick();
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertTrue(pdf.getDataString().contains("/logConsultationSummaryPdfLink/enc-9?"));

        LogConsultations log = LogScreens.log(details).get();
        List<View> rows = laidOut(list(log, R.id.lstLog));
        assertEquals(7, rows.size());
        rows.get(6).findViewById(R.id.reportBase).performClick();
        pdf = shadowOf(log).getNextStartedActivity();
        assertTrue(pdf.getDataString().contains("/logConsultationSummaryPdfLink/enc-9?"));
    }
}
