package com.privonex.health.hp.modules.consultations.questions;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps the lists and drop-downs of the questions and billing screens, for their tests. */
public final class QuestionScreens {

    /** The texts a view shows, its children's included. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Lays the list out tall enough for every row, as scrolling to its end does. */
    public static RecyclerView layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 40000);
        return rows;
    }

    /** The row that shows this text. */
    public static View row(RecyclerView rows, String text) {
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    public static void waitForRow(RecyclerView rows, String text) {
        AppDriver.waitUntil(() -> texts(layOut(rows)).contains(text));
    }

    /** Picks the item with this text from a drop-down, once the list holds it. */
    public static void pick(DropDownView dropDown, String text) {
        AppDriver.waitUntil(() -> {
            dropDown.clickTarget.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView items = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (text.equals(items.getAdapter().getItem(i))) {
                    items.performItemClick(null, i, i);
                    return true;
                }
            }
            dialog.dismiss();
            return false;
        });
    }

    private QuestionScreens() {
    }
}
