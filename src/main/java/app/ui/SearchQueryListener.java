package app.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import jd.f_2;

import adapters.FilterListAdapter;

import n7.b_2;

import org.jetbrains.annotations.NotNull;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final FilterListActivity activity;

    public SearchQueryListener(FilterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(@NotNull String s) {
        b_2.i(s, "query");
        // Returning false leaves the submit to SearchView's default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(@NotNull String newText) {
        b_2.i(newText, "newText");
        FilterListActivity activity = this.activity;
        activity.getClass();
        try {

            // A fresh list is built from the full filterItems on every change, so deleting
            // characters widens the result again.
            ArrayList<DropDownModel> dropDownModelArrayList1 = new ArrayList();
            ArrayList<DropDownModel> dropDownModelArrayList = activity.filterItems;
            b_2.f(dropDownModelArrayList);
            Iterator iterator = dropDownModelArrayList.iterator();

            // keep the items whose text contains the query, ignoring case
            while(iterator.hasNext()) {
                Object next = iterator.next();
                b_2.h(next, "dropDownModelArrayList!!");
                DropDownModel item = (DropDownModel)next;
                String itemText = item.getText();
                b_2.h(itemText, "item.text");
                Locale itemLocale = Locale.getDefault();
                b_2.h(itemLocale, "getDefault()");
                String lowerItemText = itemText.toLowerCase(itemLocale);
                String lowerCaseMessage = "this as java.lang.String).toLowerCase(locale)";
                b_2.h(lowerItemText, lowerCaseMessage);
                Locale queryLocale = Locale.getDefault();
                b_2.h(queryLocale, "getDefault()");
                // Both sides are lowered with the same default locale, so case differences never
                // prevent a match.
                String lowerQuery = newText.toLowerCase(queryLocale);
                b_2.h(lowerQuery, lowerCaseMessage);
                if (f_2.o(lowerItemText, lowerQuery, false, 2) >= 0) {
                    dropDownModelArrayList1.add(item);
                }
            }

            // With no match the toast is shown, but the adapter is still given the empty list.
            if (dropDownModelArrayList1.isEmpty()) {
                Context context = activity.hostActivity;
                b_2.f(context);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText((Context) activity, context.getText(R.string.select_doctor_empty_text_4), 0).show();
            }

            FilterListAdapter adapter = activity.adapter;
            b_2.f(adapter);
            adapter.items = dropDownModelArrayList1;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

        return false;
    }

}
