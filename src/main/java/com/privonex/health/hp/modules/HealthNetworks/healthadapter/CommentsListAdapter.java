/*
 * Binds CommentsListModel entries to comment rows that show the commenter's picture, name, comment
 * text and a relative time built from created. Rows use a view holder: ListItemWraper looks up the
 * row's views once when the row is inflated and is stored as the row's tag. A recycled row reads
 * the holder back from its tag instead of searching again. A tap on a row's container is
 * forwarded, with the row position, to the OnItemClickListener given through
 * setOnItemClickListener. While no listener is set, the tap is ignored.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthadapter;

import base.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.CommentsListModel;

import java.util.ArrayList;

public class CommentsListAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    /**
     * Holds the caller's list, not a copy. Callers change it and then call refreshlist.
     */
    public ArrayList<CommentsListModel> commentsListModels;
    public ListView listView;
    /**
     * Stays null until setOnItemClickListener is called. Row taps are dropped while it is null.
     */
    public OnItemClickListener onItemClickListener;
    public boolean isPagination = false;

    public CommentsListAdapter(BaseActivity actvity,ListView listView, ArrayList<CommentsListModel> commentsListModels) {
        this.listView = listView;
        this.baseActivity = actvity;
        this.commentsListModels = commentsListModels;
        layoutInflater = LayoutInflater.from(actvity);
    }

    @Override
    public int getCount() {
        return commentsListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return commentsListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ListItemWraper wraper;

        // The holder is created only when a row is first inflated. It is tagged on the row so
        // later reuse finds it.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_comment_list_row, null);

            wraper = new ListItemWraper(view);

            view.setTag(wraper);

        } else {
            // A recycled row must be one this method inflated. Otherwise its tag is not a
            // ListItemWraper and this cast fails.
            wraper = (ListItemWraper) view.getTag();
        }

        // Binding happens on every call, new or recycled, because a reused holder still shows the
        // previous comment.
        setValues(wraper, position, view);


        return view;
    }

    /**
     * Rebinds every holder view for position. The placeholders and click listener are set again
     * each time so no state leaks from the row's previous comment.
     */
    private void setValues(final ListItemWraper wraper, final int position, View view) {

        // Error and loading drawables are set before loadImage so that this request uses them.
        wraper.getImageViewUser().imageError = R.drawable.default_doctor_icon_on_error;
        wraper.getImageViewUser().imageLoading = R.drawable.loading;

        // A picture that is null or the literal text "null" (in any case) counts as missing. In
        // that case an empty URL is loaded instead.
        if (commentsListModels.get(position).getProfileImg() != null && !commentsListModels.get(position).getProfileImg().equalsIgnoreCase("null"))
            wraper.getImageViewUser().loadImage(commentsListModels.get(position).getProfileImg(), 2);
        else
            wraper.getImageViewUser().loadImage("", 2);
        wraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        wraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        wraper.getTextViewNameText().setText(commentsListModels.get(position).getName());
        wraper.getTextViewCommentDet().setText(commentsListModels.get(position).getComment());
        // created is passed to formatTimeAgo, which produces a relative time instead of a date.
        wraper.getTextViewCommentTime().setText(AppUtils.formatTimeAgo(commentsListModels.get(position).getCreated()));
        // The listener is replaced on every bind. The position it reports is therefore the one
        // this row now shows, not an earlier one.
        wraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClickListener(v, position);
                }
            }
        });
    }
    public boolean isPagination() {
        return isPagination;
    }

    public void setIsPagination(boolean isPagination) {
        this.isPagination = isPagination;
    }

    /**
     * Holds the five views of one comment row. They are filled once from the inflated row in the
     * constructor.
     */
    public class ListItemWraper {
        public SmallTextView textViewCommentTime;
        public SmallTextView textViewCommentDet;
        public MediumTextViewSecondary textViewName;
        public CachedCircularImageView imageViewUser;
        public RelativeLayout paperButtonAskQuestionRowBAse;

        public ListItemWraper(View view) {
            setImageViewUser((CachedCircularImageView) view.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RelativeLayout) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            // The commenter's name goes into the view with id textViewTitle2.
            setTextViewNameText((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
            setTextViewCommentDet((SmallTextView) view.findViewById(R.id.textViewCommentDet));
            setTextViewCommentTime((SmallTextView) view.findViewById(R.id.textViewCommentTime));
        }

        public CachedCircularImageView getImageViewUser() {
            return imageViewUser;
        }

        public RelativeLayout getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public SmallTextView getTextViewCommentDet() {
            return textViewCommentDet;
        }

        public SmallTextView getTextViewCommentTime() {
            return textViewCommentTime;
        }

        public MediumTextViewSecondary getTextViewNameText() {
            return textViewName;
        }

        public void setImageViewUser(CachedCircularImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }

        public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

        public void setTextViewCommentDet(SmallTextView textViewCommentDet) {
            this.textViewCommentDet = textViewCommentDet;
        }

        public void setTextViewCommentTime(SmallTextView textViewCommentTime) {
            this.textViewCommentTime = textViewCommentTime;
        }

        public void setTextViewNameText(MediumTextViewSecondary textViewMediumNameText) {
            this.textViewName = textViewMediumNameText;
        }

    }
    /**
     * Call after changing the shared list so the rows rebind.
     */
    public void refreshlist()
    {
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Receives the tapped container view and the position of its row.
     */
    public interface OnItemClickListener {
        void itemClickListener(View v, int position);
    }
}
