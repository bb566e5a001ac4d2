package com.privonex.health.hp.modules.virtual_practice_settings;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.PracticeLocationWorkingHoursAdapter;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.VideoConsultationTimingAdapter;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

/**
 * The weekly hours adapters. No screen of the app shows them yet, so each runs in a bare screen
 * that lists a week with one unset slot a day.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursTest {

    public static class Week extends BaseActivity {
        final List<VideoTimingModel> days = new ArrayList<>();
        RecyclerView list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            boolean video = getIntent().getBooleanExtra("video", true);
            for (int i = 0; i < 7; i++) {
                VideoTimingModel day = new VideoTimingModel();
                day.setWorking(true);
                day.setTimeSlots(new ArrayList<>(List.of(video ? new TimeSlot(getString(R.string.settings_video_consultations_start_time),
                        getString(R.string.settings_video_consultations_end_time)) : new TimeSlot(getString(R.string.add_practice_location_textfield_label_start_time),
                        getString(R.string.add_practice_location_textfield_label_end_time)))));
                days.add(day);
            }
            list = ((VerticalRecyclerView) findViewById(R.id.recyclerViewSettings)).getRecyclerViewCustom();
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(video ? new VideoConsultationTimingAdapter(this, days) : new PracticeLocationWorkingHoursAdapter(this, days));
        }

        @Override public int getLayoutResourceId() { return R.layout.vp_activity_settings; }
        @Override public String getActivityId() { return "Week"; }
        @Override public int setActionBarTitle() { return 0; }
        @Override public int[] setToolBarIcons() { return new int[4]; }
        @Override public void onMenuMainButtonClick() { }
        @Override public void onMenuItemButtnCalick() { }
        @Override public void onBackButtonCLick() { }
        @Override public void onSearchButtonClick(String text) { }
        @Override public void searchBackClicked() { }
        @Override public void searchInitialClicked() { }

        /** Taps the view of the first day's row and, when a time dialog opens, picks the time. */
        void tap(int id, int hour) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 8000);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
            if (hour < 0) return;
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(hour, 0);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private Week week(boolean video) {
        return Robolectric.buildActivity(Week.class, new Intent().putExtra("video", video)).setup().get();
    }

    @Test
    public void videoHoursAreCheckedAndCopiedToEveryDay() {
        Week week = week(true);
        week.tap(R.id.btnCopyTiming, -1);
        assertEquals(week.getString(R.string.err_invalid_time_slot_to_copy), ShadowToast.getTextOfLatestToast());
        week.tap(R.id.lytStartTime, 9);
        week.tap(R.id.lytEndTime, 8);
        assertEquals(week.getString(R.string.err_end_time_before_start_time), ShadowToast.getTextOfLatestToast());
        week.tap(R.id.lytEndTime, 13);
        week.tap(R.id.btnCopyTiming, -1);
        for (VideoTimingModel day : week.days) {
            assertEquals("09:00 AM-01:00 PM", day.getTimeSlots().get(0).getBeginTime() + "-" + day.getTimeSlots().get(0).getEndTime());
        }
    }

    @Test
    public void practiceLocationHoursRefuseAStartAfterTheEnd() {
        Week week = week(false);
        week.tap(R.id.lytEndTime, 10);
        week.tap(R.id.lytStartTime, 11);
        assertEquals(week.getString(R.string.err_start_time_past_end_time), ShadowToast.getTextOfLatestToast());
        week.tap(R.id.lytStartTime, 8);
        week.tap(R.id.btnApplyToAll, -1);
        assertEquals("08:00 AM-10:00 AM", week.days.get(6).getTimeSlots().get(0).getBeginTime() + "-" + week.days.get(6).getTimeSlots().get(0).getEndTime());
    }

    @Test
    public void videoHoursChangedAfterACopyChangeOnlyThatDay() {
        Week week = week(true);
        week.tap(R.id.lytStartTime, 9);
        week.tap(R.id.lytEndTime, 13);
        week.tap(R.id.btnCopyTiming, -1);
        week.tap(R.id.lytStartTime, 8);
        assertEquals("08:00 AM", week.days.get(0).getTimeSlots().get(0).getBeginTime());
        assertEquals("09:00 AM", week.days.get(6).getTimeSlots().get(0).getBeginTime());
    }

    @Test
    public void aVideoDayWithoutSlotsTakesAStartTime() {
        Week week = week(true);
        week.days.get(0).getTimeSlots().clear();
        week.list.getAdapter().notifyDataSetChanged();
        week.tap(R.id.lytStartTime, 9);
        assertEquals("09:00 AM", week.days.get(0).getTimeSlots().get(0).getBeginTime());
    }

    @Test
    public void practiceLocationHoursChangedAfterACopyChangeOnlyThatDay() {
        Week week = week(false);
        week.tap(R.id.lytStartTime, 9);
        week.tap(R.id.lytEndTime, 13);
        week.tap(R.id.btnApplyToAll, -1);
        week.tap(R.id.lytStartTime, 8);
        assertEquals("08:00 AM", week.days.get(0).getTimeSlots().get(0).getBeginTime());
        assertEquals("09:00 AM", week.days.get(6).getTimeSlots().get(0).getBeginTime());
    }
}
