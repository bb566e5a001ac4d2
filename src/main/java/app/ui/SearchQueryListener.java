/*
 * Filters a FilterListActivity's item list live as the user types. Each text change builds a fresh
 * list of the items whose text contains the query, ignoring case under the default locale. If
 * nothing matches, a toast is shown. The adapter's items are then replaced and the adapter
 * refreshed. Submitting does nothing extra, and both callbacks return false. Any exception during
 * filtering is swallowed, leaving the adapter as it was.
 */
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

import kotlin.text.StringsKt;

import adapters.FilterListAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final FilterListActivity activity;

    public SearchQueryListener(FilterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(@NotNull String s) {
        // Throws if the query is null; otherwise a submit has no effect of its own.
        Intrinsics.checkNotNullParameter(s, "query");
        return false;
    }

    @Override
    public final boolean onQueryTextChange(@NotNull String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        FilterListActivity activity = this.activity;
        activity.getClass();
        try {

            // Results go into a new list, so filterItems stays complete. An empty query matches
            // every item, because indexOf finds "" at index 0.
            ArrayList<DropDownModel> dropDownModelArrayList1 = new ArrayList();
            ArrayList<DropDownModel> dropDownModelArrayList = activity.filterItems;
            // A null filterItems throws here, which the catch below swallows, so the list is left
            // unfiltered.
            Intrinsics.checkNotNull(dropDownModelArrayList);
            Iterator iterator = dropDownModelArrayList.iterator();

            // keep the items whose text contains the query, ignoring case
            while(iterator.hasNext()) {
                Object next = iterator.next();
                Intrinsics.checkNotNullExpressionValue(next, "dropDownModelArrayList!!");
                DropDownModel item = (DropDownModel)next;
                String itemText = item.getText();
                Intrinsics.checkNotNullExpressionValue(itemText, "item.text");
                Locale itemLocale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(itemLocale, "getDefault()");
                String lowerItemText = itemText.toLowerCase(itemLocale);
                // Only the failure message for the following null checks, not a value used in the
                // comparison.
                String lowerCaseMessage = "this as java.lang.String).toLowerCase(locale)";
                Intrinsics.checkNotNullExpressionValue(lowerItemText, lowerCaseMessage);
                Locale queryLocale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(queryLocale, "getDefault()");
                String lowerQuery = newText.toLowerCase(queryLocale);
                Intrinsics.checkNotNullExpressionValue(lowerQuery, lowerCaseMessage);
                // For example, query "Ann" against item text "Joanna" compares "ann" with
                // "joanna", finds it at index 2, and keeps the item.
                if (StringsKt.indexOf(lowerItemText, lowerQuery, 0, false) >= 0) {
                    dropDownModelArrayList1.add(item);
                }
            }

            if (dropDownModelArrayList1.isEmpty()) {
                Context context = activity.hostActivity;
                Intrinsics.checkNotNull(context);
                // The toast is shown with the activity as context, but its text comes from
                // hostActivity. A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText((Context) activity, context.getText(R.string.select_doctor_empty_text_4), 0).show();
            }

            FilterListAdapter adapter = activity.adapter;
            Intrinsics.checkNotNull(adapter);
            // Replacing the list and then notifying is what makes the list show only the matches;
            // an empty result empties the list.
            adapter.items = dropDownModelArrayList1;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

        return false;
    }

}
