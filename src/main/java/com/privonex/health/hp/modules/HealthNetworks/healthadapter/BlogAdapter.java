/*
 * Binds a list of Blogs to list rows. Each getView call fills the title, the author line, the
 * date, a plain-text preview and a thumbnail, then attaches click handlers. A row with a type gets
 * share listeners; its share bar is hidden for HEALTHTIP and shown for other types. The blog's
 * first resource decides the thumbnail: attachment type 3 shows a YouTube still with a play icon
 * that opens a YoutubeDialog, and anything else loads as a plain image. Tapping a row opens
 * BlogDetailView, and binding the last row asks the host for the next page.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthadapter;

import base.BaseActivity;

import dialogs.YoutubeDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedBoxImageView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.BlogResources;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogDetailView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.BlogFragmentNew;

import java.util.ArrayList;

public class BlogAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    public BaseActivity activity;
    /**
     * Holds the caller's list, not a copy, so callers change it and then call refreshList. Its
     * size drives getCount and the last-row paging check.
     */
    public ArrayList<Blogs> blogModelArrayList;

    public BlogAdapter(BaseActivity activity, ArrayList<Blogs> blogModelArrayList) {
        this.activity = activity;
        this.blogModelArrayList = blogModelArrayList;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return blogModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return blogModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row. Nothing in this adapter looks rows up by id.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the text, colors, visibility and listeners from the blog it last
        // showed. That is why everything below is set again on every call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_health_blog, null);
        }
        TextView textViewTitle = (TextViewBase) convertView.findViewById(R.id.textViewTitle);
        TextView textViewAuthor = (SmallTextView) convertView.findViewById(R.id.textViewTypeBasedText);
        TextView textViewDate = (SmallTextView) convertView.findViewById(R.id.textViewDate);
        TextView textViewDescription = (TextViewBase) convertView.findViewById(R.id.textViewDescription);
        ImageView ivFacebook = convertView.findViewById(R.id.ivFacebook);
        ImageView ivTwitter = convertView.findViewById(R.id.ivTwitter);
        ImageView ivLinkedin = convertView.findViewById(R.id.ivLinkedin);
        ImageView imgShare = convertView.findViewById(R.id.imgShare);
        LinearLayout ivShare = convertView.findViewById(R.id.ivShare);

        textViewTitle.setText(Html.fromHtml(blogModelArrayList.get(position).getTitle()));
        // The author line is the localized blog_by text, one space, then the author. The whole
        // string is parsed as HTML.
        textViewAuthor.setText(Html.fromHtml(activity.getResources().getString(R.string.blog_by) + " " + blogModelArrayList.get(position).getAuthor()));

        // Only the part of dateCreated before the first space is reformatted. With "2020-01-05
        // 10:30:00", only "2020-01-05" is passed on and the time is dropped.
        textViewDate.setText(AppUtils.reformatDate(blogModelArrayList.get(position).getDateCreated().split(" ")[0], "dd MMM yyyy", "dd-MMM-yyyy"));
        // The post is trimmed and its HTML tags are stripped, so the preview shows plain text.
        textViewDescription.setText(AppUtils.stripHtml(blogModelArrayList.get(position).getPost().trim()));
        CachedBoxImageView ivProfile = convertView.findViewById(R.id.ivProfile);
        ivProfile.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageView ivVideo = convertView.findViewById(R.id.ivVideo);
        // The play icon starts hidden on every bind. It is shown again only below, for a video
        // resource.
        ivVideo.setVisibility(View.GONE);
        // Share controls depend on the type. A HEALTHTIP row gets the secondary title color and no
        // share bar. Any other non-empty type shows the bar. A row with no usable type falls to
        // the else branch and hides the bar.
        if (AppUtils.isMeaningful(blogModelArrayList.get(position).getType())) {
            if (blogModelArrayList.get(position).getType().equals("HEALTHTIP")) {
                textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color_secondary));
                ivShare.setVisibility(View.GONE);
            } else {
                textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                ivShare.setVisibility(View.VISIBLE);
            }
            // Each share listener captures position and reads the list when clicked. It therefore
            // shares whatever blog sits at that index at click time. Each icon passes its own app
            // package and matching web address.
            ivFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.shareBlog(activity, "com.facebook.katana", "https://www.facebook.com/", blogModelArrayList.get(position));
                }
            });
            ivTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.shareBlog(activity, "com.twitter.android", "https://twitter.com/", blogModelArrayList.get(position));
                }
            });
            ivLinkedin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.shareBlog(activity, "com.linkedin.android", "https://www.linkedin.com/", blogModelArrayList.get(position));
                }
            });
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The generic share button passes no package and an empty address, unlike the
                    // three icons above it.
                    AppUtils.shareBlog(activity, null, "", blogModelArrayList.get(position));
                }
            });
        } else {
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color));
            ivShare.setVisibility(View.GONE);
        }
        // Any failure while picking the thumbnail lands in the catch below. That covers a missing
        // resource list and a video URL with no id segment. The row then falls back to
        // blog_default with the play icon hidden.
        try {
            if (!blogModelArrayList.get(position).getBlogResourcesArrayList().isEmpty()) {
                // Only the first attached resource is used for the thumbnail, even when a blog has
                // several.
                BlogResources blogResources = blogModelArrayList.get(position).getBlogResourcesArrayList().get(0);
                String imageUrl = blogResources.getSourceUrl();
                // Attachment type 3 is handled as a YouTube video. Any other type loads as an
                // image.
                if (blogResources.getAttachmentType() == 3) {
                    ivVideo.setVisibility(View.VISIBLE);
                    // The YouTube video id follows "v=" in watch links, otherwise the first "/"
                    String[] videoUrl = imageUrl.contains("www.youtube.com/watch?") ? imageUrl.replace("https://", "").split("v=") : imageUrl.replace("https://", "").split("/");
                    String videoId = videoUrl[1];
                    // The thumbnail comes from YouTube's image host, built from the extracted id.
                    String videoUrlImage = "https://img.youtube.com/vi/" + videoUrl[1] + "/0.jpg";
                    ivProfile.imageError = R.drawable.blog_default;
                    ivProfile.imageLoading = R.drawable.loading;
                    ivProfile.loadImage(videoUrlImage, 2);
                    // The dialog receives videoId, which is captured when the row is bound, not
                    // when the icon is clicked.
                    ivVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = new YoutubeDialog(activity, videoId);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(android.graphics.Color.BLACK));
                            dialog.show();
                            // The size is applied after show(), so it sets the displayed dialog
                            // window: full width, with height wrapping its content.
                            dialog.getWindow().setLayout(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    });
                } else {
                    ivVideo.setVisibility(View.GONE);
                    ivProfile.imageError = R.drawable.blog_default;
                    ivProfile.imageLoading = R.drawable.loading;
                    ivProfile.loadImage(imageUrl, 2);
                }
            } else {
                // A blog with no resources sets the default picture directly on the inner image
                // view and skips the loader.
                ivProfile.imageView.setImageResource(R.drawable.blog_default);
            }
        } catch (Exception e) {
            ivVideo.setVisibility(View.GONE);
            ivProfile.imageView.setImageResource(R.drawable.blog_default);
            e.printStackTrace();
        }
        // The detail screen receives the blog's uuid under "ITEMID" and its type under "TYPE".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BlogDetailView.class);
                intent.putExtra("ITEMID", blogModelArrayList.get(position).getUuid());
                intent.putExtra("TYPE", blogModelArrayList.get(position).getType());
                activity.startActivity(intent);
            }
        });
        // Runs whenever the last row is bound, including when it scrolls back into view. With 10
        // blogs, binding position 9 calls loadNextIndex(10).
        if (blogModelArrayList.size() == position + 1) {
            ((BlogFragmentNew) activity).loadNextIndex(blogModelArrayList.size());
        }
        return convertView;
    }

    /**
     * Call after changing the shared list so the list redraws.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }
}
