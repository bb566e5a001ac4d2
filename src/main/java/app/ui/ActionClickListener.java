/*
 * A single click listener whose behaviour is picked by kind. Kind 0 empties an EditText target,
 * then clears and unfocuses the search view of the FilterListActivity passed as argument. Any
 * other kind passes the PaymentDetailActivity target, the String argument and the clicked view to
 * PaymentDetailActivity.handleClick.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentDetailActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    // 0 clears the search field of a FilterListActivity, anything else forwards to PaymentDetailActivity
    public final int kind;

    public final Object target;
    public final Object argument;

    public ActionClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((EditText) target).setText("");
                FilterListActivity activity = ((FilterListActivity) argument);
                SearchView searchview = activity.searchView;
                // A null searchView means the activity's late-initialised field was never set,
                // which raises UninitializedPropertyAccessException instead of silently skipping
                // the reset.
                if (searchview != null) {
                    // Passing false replaces the query text without submitting it.
                    searchview.setQuery("", false);
                    // The field is read again and checked again before clearing focus.
                    SearchView searchview1 = activity.searchView;
                    if (searchview1 != null) {
                        searchview1.clearFocus();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("searchView");
                    throw null;
                }
            default:
                PaymentDetailActivity.handleClick((PaymentDetailActivity) target, (String) argument, view);
        }
    }
}
