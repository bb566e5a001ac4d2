package actionbar;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;

/**
 * The app's action bar (layout app_action_bar, inside every screen): a back icon, a search icon
 * that opens a search field, a menu-item icon and a main-menu icon, each hidden when its drawable
 * is 0, the title, and the progress view that requests show while they run.
 */
public class ActionBarView {

    public interface ActionBarListener {
        void onBackButtonCLick();

        void onMenuItemButtnCalick();

        void onMenuMainButtonClick();

        void onSearchButtonClick(String text);
    }

    public interface SearchListener {
        void searchInitialClicked();

        void searchBackClicked();
    }

    public final TextView titleTextView, titleText, titleView;
    public final View progressView, progressViewLayout;
    public final RelativeLayout progressLayout;
    public final EditText searchText;
    public final ImageView[] icons;
    public SearchListener searchListener;
    private ActionBarListener listener;

    public ActionBarView(Activity activity) {
        titleTextView = titleText = titleView = activity.findViewById(R.id.actionBarTitle);
        progressView = progressViewLayout = progressLayout = activity.findViewById(R.id.actionBarProgress);
        searchText = activity.findViewById(R.id.actionBarSearchText);
        icons = new ImageView[]{activity.findViewById(R.id.actionBarBack), activity.findViewById(R.id.actionBarSearch),
                activity.findViewById(R.id.actionBarMenuItem), activity.findViewById(R.id.actionBarMenuMain)};
        icons[0].setOnClickListener(v -> {
            if (searchText.getVisibility() == View.VISIBLE) {
                showSearch(false);
                if (searchListener != null) searchListener.searchBackClicked();
            } else if (listener != null) {
                listener.onBackButtonCLick();
            }
        });
        icons[1].setOnClickListener(v -> {
            showSearch(true);
            if (searchListener != null) searchListener.searchInitialClicked();
        });
        icons[2].setOnClickListener(v -> {
            if (listener != null) listener.onMenuItemButtnCalick();
        });
        icons[3].setOnClickListener(v -> {
            if (listener != null) listener.onMenuMainButtonClick();
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || listener == null) return false;
            listener.onSearchButtonClick(searchText.getText().toString());
            return true;
        });
    }

    private void showSearch(boolean show) {
        searchText.setVisibility(show ? View.VISIBLE : View.GONE);
        titleTextView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show) searchText.setText("");
    }

    /** The four icons, back, search, menu item and main menu; 0 hides one. */
    public void setIcons(int back, int search, int menuItem, int menuMain) {
        int[] drawables = {back, search, menuItem, menuMain};
        for (int i = 0; i < icons.length; i++) {
            icons[i].setVisibility(drawables[i] == 0 ? View.GONE : View.VISIBLE);
            if (drawables[i] != 0) icons[i].setImageResource(drawables[i]);
        }
    }

    public void setToolbarIcons(int back, int search, int menuItem, int menuMain) {
        setIcons(back, search, menuItem, menuMain);
    }

    public void setLeftIcons(int back, int search, int menuItem, int menuMain) {
        setIcons(back, search, menuItem, menuMain);
    }

    public void setTitle(int title) {
        titleTextView.setText(title);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setTitleText(int title) {
        setTitle(title);
    }

    public void setActionBarListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }
}
