package com.privonex.health.hp.home.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.DropDownModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import base.BaseActivity;
import filters.FilterCallback;

@RunWith(RobolectricTestRunner.class)
public class FilterListActivityTest {
    private final ArrayList<DropDownModel> picked = new ArrayList<>();
    private String pickedTag;

    /** Opens the list the way EditPatientRecordActivity does: callback first, then the extras. */
    private FilterListActivity open(boolean multi, String tag) {
        BaseActivity.setFilter(new FilterCallback() {
            @Override
            public void onSelectedFilter(ArrayList<DropDownModel> selected) {
                picked.addAll(selected);
            }

            @Override
            public void onFilter(DropDownModel model, String t) {
                picked.add(model);
                pickedTag = t;
            }
        });
        ArrayList<DropDownModel> list = new ArrayList<>();
        for (String name : new String[]{"Diabetes", "Asthma", "Hypertension", "Diabetic diet"}) {
            DropDownModel model = new DropDownModel();
            model.setText(name);
            model.setObject(list.size() + 1);
            list.add(model);
        }
        ArrayList<DropDownModel> selected = new ArrayList<>();
        selected.add(list.get(1));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(caller, FilterListActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("selectedArrays", multi ? selected : (java.io.Serializable) "");
        intent.putExtra("isCheckBox", multi);
        intent.putExtra("tag", tag);
        intent.putExtra("search_hint", "Search patient category");
        intent.putExtra("title", "Patient category");
        caller.startActivity(intent);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FilterListActivity.class, started).setup().get();
    }

    private RecyclerView search(FilterListActivity screen, String query) {
        ((SearchView) screen.findViewById(R.id.search_bar)).setQuery(query, false);
        RecyclerView list = screen.findViewById(R.id.rvList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void searchNarrowsTheListAndTheTickedItemsAreSaved() {
        FilterListActivity screen = open(true, "EDIT_PATIENT_CATEGORY");
        RecyclerView list = search(screen, "DIAB");
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        screen.findViewById(R.id.actionBarMenuMain).performClick();
        assertEquals(2, picked.size());
        assertEquals("Asthma", picked.get(0).getText());
        assertEquals("Diabetic diet", picked.get(1).getText());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onePickGoesToTheCallbackWithTheTag() {
        FilterListActivity screen = open(false, "EDIT_CLIENT_ORGANIZATION");
        RecyclerView list = search(screen, "tens");
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("Hypertension", picked.get(0).getText());
        assertEquals("EDIT_CLIENT_ORGANIZATION", pickedTag);
        assertTrue(screen.isFinishing());
    }
}
