package com.privonex.health.hp.modules.home_fragments.patients;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;

import java.util.ArrayList;
import java.util.List;

/** Reads the rows that a patient list shows, as a person sees them. */
public final class PatientRows {

    public static PatientsFragment patientTab(VirtualPracticeDashboard dashboard) {
        return (PatientsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContent);
    }

    public static RecyclerView list(android.app.Activity root, int id) {
        return ((VerticalRecyclerView) root.findViewById(id)).getRecyclerViewCustom();
    }

    /** The names in the rows laid out now. */
    public static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
        }
        return names;
    }

    /** Waits until the list shows these names, in this order. */
    public static void waitForNames(RecyclerView list, List<String> expected) {
        AppDriver.waitUntil(() -> names(list).equals(expected));
    }

    /** The row that shows the name. */
    public static View row(RecyclerView list, String name) {
        names(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textViewName)).getText().toString().equals(name)) return row;
        }
        assertNotNull("no row " + name, null);
        return null;
    }

    private PatientRows() {
    }
}
