package com.privonex.health.hp.modules.home_fragments.patients;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.home.kt.FilterListActivity;

import org.robolectric.Robolectric;

/** Picks items in the FilterListActivity that a screen opened, as a person does. */
public final class Picks {

    /** The list that `from` opened last; its extras arrive as copies, as on a device. */
    public static FilterListActivity open(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(FilterListActivity.class.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(FilterListActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    /** Taps the row that shows text. */
    public static void tap(FilterListActivity list, String text) {
        RecyclerView rows = list.findViewById(R.id.rvList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.filterItemText);
            if (row.getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private Picks() {
    }
}
