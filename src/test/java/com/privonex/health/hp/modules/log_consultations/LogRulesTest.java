package com.privonex.health.hp.modules.log_consultations;

import static com.privonex.health.hp.modules.log_consultations.LogScreens.error;
import static com.privonex.health.hp.modules.log_consultations.LogScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.PatientRows;
import com.privonex.health.hp.modules.log_consultations.ui.AddGoalActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationsFilter;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import session.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class LogRulesTest {

    @Rule
    public AppDriver app = new AppDriver();

    private AddLogConsultationActivity addForMeera() {
        VirtualPracticeDashboard[] dashboard = new VirtualPracticeDashboard[1];
        RecyclerView patients = LogScreens.patients(app, dashboard);
        PatientRows.row(patients, "Meera Iyer").findViewById(R.id.btnAddLogConsultation).performClick();
        return AppDriver.next(dashboard[0], AddLogConsultationActivity.class);
    }

    @Test
    public void aLogIsNotConcludedWithoutNotes() {
        AddLogConsultationActivity add = addForMeera();
        int logs = app.backend.consultationLogs.logs.size();
        AppDriver.click(add, R.id.btnConclude);
        assertEquals("This field is required", String.valueOf(error(add, R.id.txtNotes)));
        assertFalse(add.isFinishing());
        assertEquals(logs, app.backend.consultationLogs.logs.size());
    }

    @Test
    public void aGoalNeedsANameAndIsSavedOnceWhileSaving() {
        AddLogConsultationActivity add = addForMeera();
        int goals = app.backend.consultationLogs.goals.size();
        AppDriver.click(add, R.id.btnAddGoal);
        AddGoalActivity goal = AppDriver.next(add, AddGoalActivity.class);
        AppDriver.click(goal, R.id.btnSave);
        assertEquals("This field is required", String.valueOf(error(goal, R.id.txtGoal)));

        type(goal, R.id.txtGoal, "Drink more water");
        AppDriver.click(goal, R.id.btnSave);
        AppDriver.click(goal, R.id.btnSave);
        assertEquals("Adding goal, please wait", ShadowToast.getTextOfLatestToast());
        AppDriver.waitUntil(goal::isFinishing);
        assertEquals(goals + 1, app.backend.consultationLogs.goals.size());
    }

    @Test
    public void aDateRangeNeedsBothDatesInOrder() {
        LogConsultations log = LogScreens.log(LogScreens.patient(app, "Meera Iyer")).get();
        AppDriver.click(log, R.id.imageViewFilterButtonBase);
        LogConsultationsFilter filter = LogScreens.start(log, LogConsultationsFilter.class).get();
        ((RadioGroup) filter.findViewById(R.id.rgDate)).check(R.id.rbDateRange);
        AppDriver.click(filter, R.id.btnApply);
        assertEquals("This field is required", String.valueOf(error(filter, R.id.txtFromDate)));

        type(filter, R.id.txtFromDate, "10-05-2025");
        type(filter, R.id.txtToDate, "01-05-2025");
        AppDriver.click(filter, R.id.btnApply);
        assertEquals("The end date is before the start date", String.valueOf(error(filter, R.id.txtToDate)));
        type(filter, R.id.txtToDate, "31-05-2025");
        AppDriver.click(filter, R.id.btnApply);
        assertTrue(filter.isFinishing());
        assertEquals("10-05-2025,31-05-2025", SessionHelper.getDateRange(filter));
    }

    @Test
    public void withoutTheListPermissionTheLogSaysSo() throws Exception {
        JSONArray permissions = app.backend.users.get("user-1").getJSONArray("permissions");
        for (int i = permissions.length() - 1; i >= 0; i--) {
            if (permissions.getString(i).equals("emp.services.consultation_note.list_view")) permissions.remove(i);
        }
        PatientDetailsActivity details = LogScreens.patient(app, "Meera Iyer");
        AppDriver.click(details, R.id.actionBarMenuItem);
        LogConsultations log = LogScreens.start(details, LogConsultations.class).get();
        assertEquals(View.GONE, log.findViewById(R.id.filterBaseKey).getVisibility());
        ViewGroup emptyCase = (ViewGroup) ((ViewGroup) log.findViewById(R.id.lstLog)).getChildAt(1);
        assertEquals(View.VISIBLE, emptyCase.getVisibility());
        assertEquals("You do not have permission to view this.", ((TextView) emptyCase.getChildAt(2)).getText().toString());
    }
}
