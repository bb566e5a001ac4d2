package com.privonex.health.hp.modules.consultations.monitoring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPatientActivity;

import org.json.JSONArray;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

/** Walks the monitoring screens the way a person does, for the tests of this package. */
final class MonitoringScreens {

    /** Takes a permission from the doctor before sign-in. */
    static void withoutPermission(BackendStub backend, String key) throws Exception {
        JSONArray held = backend.users.get("user-1").getJSONArray("permissions");
        for (int i = held.length() - 1; i >= 0; i--) {
            if (key.equals(held.getString(i))) held.remove(i);
        }
    }

    /** The texts a view shows, its children's included. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The rows of a list, laid out now. */
    static RecyclerView rows(VerticalRecyclerView list) {
        RecyclerView rows = list.getRecyclerViewCustom();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    static List<String> rowTexts(VerticalRecyclerView list) {
        return texts(rows(list));
    }

    static View row(VerticalRecyclerView list, int position) {
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first row that shows this text. */
    static void clickRow(VerticalRecyclerView list, String text) {
        for (int i = 0; i < list.getRecyclerViewCustom().getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                row(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void waitFor(VerticalRecyclerView list, String text) {
        AppDriver.waitUntil(() -> rowTexts(list).contains(text));
    }

    /** Picks the item with this text from a drop-down. */
    static void pick(DropDownView dropDown, String text) {
        dropDown.clickTarget.performClick();
        choose(text);
    }

    /** Picks the item with this text from the list open now. */
    static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(items.getAdapter().getItem(i))) items.performItemClick(null, i, i);
        }
    }

    /** The texts a chart draws: each reading's value, oldest first, then the first and last dates. */
    static List<String> plotted(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 1200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        return texts;
    }

    /** From the dashboard's monitoring tab, opens the plan of this name once its tabs are there. */
    static MonitoringDetailActivity openPlan(VirtualPracticeDashboard dashboard, String name) {
        AppDriver.click(dashboard, R.id.tabMonitoring);
        VerticalRecyclerView plans = dashboard.findViewById(R.id.lstRecyclerView);
        waitFor(plans, name);
        clickRow(plans, name);
        MonitoringDetailActivity detail = AppDriver.next(dashboard, MonitoringDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return detail;
    }

    /** A page of a screen's tabs, shown. */
    static View page(android.app.Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager_nw);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Opens the monitored patient of this name from the plan's patients. */
    static MonitoringPatientActivity openPatient(MonitoringDetailActivity detail, String name) {
        VerticalRecyclerView patients = page(detail, 0).findViewById(R.id.lstRecyclerView);
        waitFor(patients, name);
        clickRow(patients, name);
        return AppDriver.next(detail, MonitoringPatientActivity.class);
    }

    private MonitoringScreens() {
    }
}
