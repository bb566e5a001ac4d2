package filters;

import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/** Receives what was picked in FilterListActivity. */
public interface FilterCallback {

    /** All items ticked in a multi-select list, when it is saved. */
    void onSelectedFilter(ArrayList<DropDownModel> selected);

    /** The one item picked from a single-select list, with the tag the list was opened with. */
    void onFilter(DropDownModel dropDownModel, String tag);
}
