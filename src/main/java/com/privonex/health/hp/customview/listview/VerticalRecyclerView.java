package com.privonex.health.hp.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.customview.button.RipplesButton;

/**
 * A vertical RecyclerView that shows an empty case (image and two lines of text) instead of the
 * list while the adapter has no rows, and below either an action button, shown until a caller
 * hides it.
 */
public class VerticalRecyclerView extends LinearLayout {

    public interface ActionButtonListener {
        void onActionButtonClicked();
    }

    public interface OnScrollChangeListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private final RecyclerView recyclerView;
    private final LinearLayout emptyCase;
    private final ImageView emptyCaseImage;
    private final TextView infoText1;
    private final TextView infoText2;
    private final RipplesButton actionButton;

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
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
        addView(emptyCase, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton);
    }

    public RecyclerView getRecyclerViewCustom() {
        return recyclerView;
    }

    public RipplesButton getDoActionButtonVList() {
        return actionButton;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        updateEmptyCase();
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

    public void setActionButtonClickListener(ActionButtonListener listener) {
        actionButton.setOnClickListener((RipplesButton.ClickListener) view -> listener.onActionButtonClicked());
    }

    public void hideActionButton() {
        actionButton.setVisibility(GONE);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                listener.onScrolled(view, dx, dy);
            }
        });
    }

    /** Redraws the rows, and shows the empty case when there are none. */
    public void refreshList() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        updateEmptyCase();
    }

    public void refresh() {
        refreshList();
    }

    public void notifyDataChanged() {
        refreshList();
    }

    public void showEmptyCase() {
        recyclerView.setVisibility(GONE);
        emptyCase.setVisibility(VISIBLE);
    }

    private void updateEmptyCase() {
        boolean empty = recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
        emptyCase.setVisibility(empty ? VISIBLE : GONE);
    }
}
