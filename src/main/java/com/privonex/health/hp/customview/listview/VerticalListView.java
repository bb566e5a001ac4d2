package com.privonex.health.hp.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.privonex.health.hp.customview.button.RipplesButton;

/**
 * A ListView that shows an empty case (image, two lines of text and an action button) instead of
 * the list while the adapter has no more rows than the minimum count (0 unless set).
 */
public class VerticalListView extends LinearLayout {
    private final ListView listView;
    private final LinearLayout emptyCase;
    private final ImageView emptyCaseImage;
    private final TextView infoText1;
    private final TextView infoText2;
    private final RipplesButton actionButton;
    private int minCount;

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyCase = new LinearLayout(context);
        emptyCase.setOrientation(VERTICAL);
        emptyCase.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyCase.setVisibility(GONE);
        emptyCaseImage = new AppCompatImageView(context);
        infoText1 = new AppCompatTextView(context);
        infoText2 = new AppCompatTextView(context);
        actionButton = new RipplesButton(context);
        emptyCase.addView(emptyCaseImage);
        emptyCase.addView(infoText1);
        emptyCase.addView(infoText2);
        emptyCase.addView(actionButton);
        addView(emptyCase, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ListView getListViewCustom() {
        return listView;
    }

    public RipplesButton getDoActionButtonVList() {
        return actionButton;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        updateEmptyCase();
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /** The first text, the second text and the button text, as string resources; 0 leaves one empty. */
    public void setInfoText(int text1, int text2, int buttonText) {
        infoText1.setText(text1 == 0 ? "" : getContext().getString(text1));
        infoText2.setText(text2 == 0 ? "" : getContext().getString(text2));
        actionButton.setText(buttonText == 0 ? "" : getContext().getString(buttonText));
    }

    public void setEmptyCaseImage(int drawable) {
        emptyCaseImage.setImageResource(drawable);
    }

    /** Redraws the rows, and shows the empty case when there are too few. */
    public void refreshList() {
        if (listView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
        updateEmptyCase();
    }

    public void notifyDataSetChanged() {
        refreshList();
    }

    private void updateEmptyCase() {
        boolean empty = listView.getAdapter() == null || listView.getAdapter().getCount() <= minCount;
        listView.setVisibility(empty ? GONE : VISIBLE);
        emptyCase.setVisibility(empty ? VISIBLE : GONE);
    }
}
