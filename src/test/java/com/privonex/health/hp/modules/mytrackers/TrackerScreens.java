package com.privonex.health.hp.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.SquareEditText;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Moves through My Trackers the way a person does: from the dashboard, through the tabs and rows. */
public final class TrackerScreens {

    private TrackerScreens() {
    }

    /** Signs in as the doctor, picks Trackers from the dashboard's info menu and waits for the log. */
    static MyTrackersActivity open(AppDriver app) {
        return open(app.signIn(AppDriver.DOCTOR_EMAIL));
    }

    public static MyTrackersActivity open(VirtualPracticeDashboard dashboard) {
        AppDriver.click(dashboard, R.id.actionBarSearch);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().getItem(menu.getMenu().size() - 1);
        assertEquals(dashboard.getString(R.string.my_tracker_title_text), item.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        MyTrackersActivity trackers = AppDriver.next(dashboard, MyTrackersActivity.class);
        AppDriver.waitUntil(() -> rows(trackers, R.id.listViewAll).size() > 0 && rows(trackers, R.id.listViewActive).size() > 0
                && rows(trackers, R.id.listViewLog).size() > 0);
        return trackers;
    }

    static ListView list(Activity activity, int id) {
        return ((VerticalListView) activity.findViewById(id)).getListViewCustom();
    }

    /** The texts of each row of the list, joined by " | ". */
    static List<String> rows(Activity activity, int id) {
        ListView list = list(activity, id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static int rowOf(Activity activity, int id, String text) {
        List<String> rows = rows(activity, id);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) return i;
        }
        throw new AssertionError(text + " not in " + rows);
    }

    public static void selectTab(MyTrackersActivity trackers, int index) {
        TabLayout tabs = trackers.findViewById(R.id.trackerTabs);
        tabs.getTabAt(index).select();
    }

    /** Taps the row that shows the text and builds the screen it opens. */
    public static <T extends Activity> T tapRow(Activity activity, int id, String text, Class<T> screen) {
        ListView list = list(activity, id);
        int row = rowOf(activity, id, text);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return AppDriver.next(activity, screen);
    }

    /** Opens the log's entry that shows the text. */
    static TrackerDetailViewWithHistory openEntry(MyTrackersActivity trackers, String text) {
        TrackerDetailViewWithHistory detail = tapRow(trackers, R.id.listViewLog, text, TrackerDetailViewWithHistory.class);
        AppDriver.waitUntil(() -> rows(detail, R.id.listView).size() > 1);
        return detail;
    }

    /** Picks the item of the drop-down's list that shows the text. */
    public static void pick(DropDownView dropDown, String text) {
        dropDown.clickTarget.performClick();
        ListView items = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text);
    }

    static void type(Activity screen, int id, String text) {
        Object field = screen.findViewById(id);
        if (field instanceof SquareEditText) ((SquareEditText) field).setText(text);
        else ((TextView) field).setText(text);
    }

    /** Taps save and waits until the screen closes. */
    static void save(Activity screen) {
        AppDriver.click(screen, R.id.saveButton);
        AppDriver.waitUntil(screen::isFinishing);
    }

    /** Hands the result of the finished screen to the one that started it. */
    static void returnResult(Activity caller, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
