package search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.home.kt.FilterListActivity;

/** Puts the cursor in the search field of a FilterListActivity and opens the keyboard. */
public final class FocusSearchRunnable implements Runnable {
    public final FilterListActivity activity;

    public FocusSearchRunnable(FilterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText searchText = activity.findViewById(R.id.search_src_text);
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
    }
}
