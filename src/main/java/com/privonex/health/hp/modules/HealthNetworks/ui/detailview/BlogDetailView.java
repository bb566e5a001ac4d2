/*
 * Shows one blog post or health tip fetched from the server. onCreate binds the views, reads the
 * item id and type from the intent extras, and sends a request whose JSON response is parsed into
 * the blogs field and drawn by setDetails. The attached resources decide the header media: one
 * resource fills ivProfile with an image or a video thumbnail, and several are written one after
 * another into ivImage2 or the video thumbnail. The post body is parsed as HTML with this activity
 * as the image getter, so each inline image starts a LoadImage task that swaps in the downloaded
 * bitmap and re-sets the text. The share buttons read the blogs field only when clicked, so they
 * use whatever the response has stored by then.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

import base.BaseActivity;

import dialogs.YoutubeDialog;

import network.ApiRequest2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedBoxImageView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.BlogResources;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import session.SessionHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing Html.ImageGetter lets setDetails pass this activity to Html.fromHtml, so every img
 * tag in the post body is resolved through getDrawable.
 */
public class BlogDetailView extends BaseActivity implements Html.ImageGetter{
    private ImageView ivFacebook, ivTwitter, ivLinkedin, ivVideo, imgShare;
    private LinearLayout ivShare;
    private SmallTextView textViewDate, textViewTypeBasedText;
    private TextViewBase textViewTitle, textViewDescription;
    private CachedBoxImageView ivProfile, ivImage2;
    private Activity activity;
    /**
     * Null until responseFromLive parses a response; the share listeners read this field at click
     * time, so a tap before that passes null to AppUtils.shareBlog.
     */
    private Blogs blogs;
    /**
     * ID and TYPE come from the intent extras and are both put into the request URL; HEADER is
     * reused as the action bar title and as the gallery title.
     */
    private String ID ;
    private String TYPE ;
    private String HEADER ;
    private View seperatorView;

    @Override
    public String getActivityId() {
        return BlogDetailView.class.getSimpleName();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.blog_title_bar_text;

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String value) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_blog_detail_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        // init must run first, because setAction attaches listeners to the views it looks up and
        // the response started by setExtras is drawn into those same views.
        init();
        setExtras();
        setAction();
    }

    /**
     * Each of the three network icons passes its own package name and web address to
     * AppUtils.shareBlog; imgShare passes a null package and an empty address.
     */
    private void setAction() {
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareBlog(activity, "com.facebook.katana", "https://www.facebook.com/", blogs);
            }
        });
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareBlog(activity, "com.twitter.android", "https://twitter.com/", blogs);
            }
        });
        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareBlog(activity, "com.linkedin.android", "https://www.linkedin.com/", blogs);
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareBlog(activity, null, "", blogs);
            }
        });
    }

    private void setExtras() {
        // Without extras nothing else happens here: no title is set and no request is sent. A
        // missing key falls back to an empty string.
        if (getIntent().getExtras() != null) {
            ID = getIntent().getExtras().getString("ITEMID", "");
            TYPE = getIntent().getExtras().getString("TYPE", "");

            // "POST" (from the feed) and "HEALTHPOST" (from a push), in any case, get the post
            // header; any other TYPE, including empty, gets the health-tip header.
            if (TYPE.equalsIgnoreCase("POST") || TYPE.equalsIgnoreCase("HEALTHPOST"))
                HEADER = activity.getString(R.string.HealthPost);
            else
                HEADER = activity.getString(R.string.HealthTip);
            // Uses the String overload, which replaces the string resource returned by
            // setActionBarTitle().
            setActionBarTitle(HEADER);
            callBlogServerCall();
        }
    }

    private void callBlogServerCall() {
        // The path is the user id, then the item id, with the type as a query parameter; for user
        // id 42, ID "abc" and TYPE "POST" the result is blogPathUrl + "42/abc?type=POST".
        String url = ServerUrls.blogPathUrl + SessionHelper.getUserId(AppController.instance) + "/" + ID + "?type=" + TYPE;

        // The error and cache callbacks are empty, so only a live response changes the screen.
        new ApiRequest2(activity, url, getProgressViewLayout()).send(true, 1, new ApiRequest2.ApiResponseListener()
        {
            @Override
            public void responseFromLive(String response) {
                try {
                    // uuid, title, author, created, post and type are read with getString, which
                    // throws JSONException when a key is absent; the outer catch then ends the
                    // method before setDetails, leaving the screen unfilled.
                    JSONObject jsonObjectAdvice = new JSONObject(response);
                    blogs = new Blogs();
                    blogs.setUuid(jsonObjectAdvice.getString("uuid"));
                    blogs.setTitle(jsonObjectAdvice.getString("title"));
                    blogs.setAuthor(jsonObjectAdvice.getString("author"));
                    blogs.setDateCreated(jsonObjectAdvice.getString("created"));
                    blogs.setPost(jsonObjectAdvice.getString("post"));

                // The two profile URLs are optional and are stored only when AppUtils.hasValue
                // reports a value.
                if (AppUtils.hasValue(jsonObjectAdvice, "profileUrl"))
                    blogs.setProfileUrl(jsonObjectAdvice.getString("profileUrl"));

                if (AppUtils.hasValue(jsonObjectAdvice, "profileFullUrl"))
                    blogs.setProfileFullUrl(jsonObjectAdvice.getString("profileFullUrl"));

                    blogs.setType(jsonObjectAdvice.getString("type"));

                    // A failure inside this block skips storing the resource list but still falls
                    // through to setDetails below.
                    try {
                        ArrayList<BlogResources> blogResourceses  = new ArrayList<>();

                        // blogResources wins over resources when both are present; each of its
                        // elements is an object with attachmentType and sourceUrl. If neither key
                        // has a value, an empty list is stored.
                        if (AppUtils.hasValue(jsonObjectAdvice, "blogResources")) {
                            JSONArray jsonArray = jsonObjectAdvice.getJSONArray("blogResources");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BlogResources resources = new BlogResources();
                                resources.setAttachmentType(jsonObject.getInt("attachmentType"));
                                resources.setSourceUrl(jsonObject.getString("sourceUrl"));
                                blogResourceses.add(resources);
                            }
                        } else  if (AppUtils.hasValue(jsonObjectAdvice, "resources")){
                            JSONArray jsonArray = jsonObjectAdvice.getJSONArray("resources");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BlogResources resources = new BlogResources();

                                    // Plain URL list: YouTube links are videos, everything else an image
                                    if (jsonArray.getString(i).contains(".youtube.com")) {
                                        resources.setAttachmentType(3);
                                    } else {
                                        resources.setAttachmentType(1);
                                    }

                                resources.setSourceUrl(jsonArray.getString(i));

                                blogResourceses.add(resources);
                            }
                        }

                        blogs.setBlogResourcesArrayList(blogResourceses);
                    }catch (Exception e){

                    }
                    setDetails();

                } catch (Exception ignored) {
                }
            }


            @Override
            public void responseFromLiveError(String errorMessage) {
            }

            @Override
            public void responseFromCache(String cachedValue) {

            }
        });
    }

    private void setDetails() {
        // Title and byline go through Html.fromHtml, so entities or tags in those fields are
        // rendered rather than shown as raw text.
        textViewTitle.setText(Html.fromHtml(blogs.getTitle()));
        textViewTypeBasedText.setText(Html.fromHtml(activity.getResources().getString(R.string.blog_by) + " " + blogs.getAuthor()));

            seperatorView.setVisibility(View.VISIBLE);

        // Only the text before the first space is reformatted, so a time part after it is dropped;
        // a value with no space is passed on whole.
        String[] dateTime = blogs.getDateCreated().split(" ");
        textViewDate.setText(AppUtils.reformatDate(dateTime[0], "dd MMM yyyy", "dd-MMM-yyyy"));

        // Hidden first; only setYoutube makes the play icon visible again.
        ivVideo.setVisibility(View.GONE);
        // The type is compared case-sensitively with "HEALTHTIP": a tip gets the secondary title
        // colour and no share row, and any other meaningful type gets the primary colour and the
        // share row. If the type is not meaningful, the layout defaults stay.
        if (AppUtils.isMeaningful(blogs.getType())) {

                if (blogs.getType().equals("HEALTHTIP")) {
                    textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color_secondary));
                    ivShare.setVisibility(View.GONE);
                }else{
                    textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                    ivShare.setVisibility(View.VISIBLE);
                }

        }

        try{
            if (!blogs.getBlogResourcesArrayList().isEmpty()){
                ivProfile.setVisibility(View.VISIBLE);
                // With exactly one resource, ivProfile holds either the video thumbnail or the
                // image, and tapping an image opens the gallery with that URL as both its address
                // and its title.
                if(blogs.getBlogResourcesArrayList().size() == 1){
                    final BlogResources blogResources = blogs.getBlogResourcesArrayList().get(0);
                    final String url = blogResources.getSourceUrl();
                    if(blogResources.getAttachmentType() == 3)
                    setYoutube(url);
                    else {
                        ivVideo.setVisibility(View.GONE);

                        ivProfile.placeholderImage = R.drawable.blog_default;
                        ivProfile.loadingImage = R.drawable.loading;
                        ivProfile.load(url, 2);
                        ivProfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<Attachments> attachmentsList = new ArrayList<>();
                                Attachments attachments = new Attachments();
                                attachments.setUrl(url);
                                attachments.setTitle(url);
                                attachmentsList.add(attachments);
                                AppUtils.openGallery(activity, attachmentsList, HEADER);
                            }
                        });
                    }
                }
                else {
                    // With several resources, each image item reloads ivImage2 and replaces its
                    // click listener, and each video item reloads the thumbnail in ivProfile and
                    // replaces the play listener, so later items override earlier ones. ivProfile
                    // is visible here but gets a picture only from a video item.
                    for (int i = 0; i < blogs.getBlogResourcesArrayList().size(); i++){
                        final BlogResources blogResources = blogs.getBlogResourcesArrayList().get(i);
                        final String url = blogResources.getSourceUrl().toString();

                        if(blogResources.getAttachmentType() == 3)
                            setYoutube(url);
                        else {

                            ivImage2.setVisibility(View.VISIBLE);

                            ivImage2.placeholderImage = R.drawable.blog_default;
                            ivImage2.loadingImage = R.drawable.loading;
                            ivImage2.load(url, 2);
                            ivImage2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<Attachments> attachmentsList = new ArrayList<>();
                                    Attachments attachments = new Attachments();
                                    attachments.setUrl(url);
                                    attachments.setTitle(url);
                                    attachmentsList.add(attachments);
                                    AppUtils.openGallery(activity, attachmentsList, HEADER);
                                }
                            });
                        }
                    }

                }
            }else {
                ivProfile.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any exception while setting up the media hides ivProfile; the description below is
            // still rendered.
            ivProfile.placeholderImage = R.drawable.blog_default;
            ivProfile.loadingImage = R.drawable.loading;
            ivProfile.setVisibility(View.GONE);
            e.printStackTrace();
        }

        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // Line breaks, tabs and carriage returns are stripped before parsing, and this activity is
        // passed as the image getter so each img tag calls getDrawable; no tag handler is given.
        Spanned spanned = Html.fromHtml(blogs.getPost()
                .trim()
                .replace("\n", "")
                .replace("\t", "")
                .replace("\r", ""), this, null);
        textViewDescription.setText(spanned);

        // Opens a tapped link with ACTION_VIEW, so the system picks the app that handles the URL.
        AppUtils.LinkClickListener linkClickListener = new AppUtils.LinkClickListener() {
            @Override
            public void onLinkClicked(String url) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        };

        // Make every http(s) link in the description clickable
        String descriptionText = textViewDescription.getText().toString();
        Matcher matcher = Pattern.compile("([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])")
                .matcher(textViewDescription.getText());
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Each match copies the current text, which keeps the spans added so far, and adds one
            // more span. The characters never change, so the offsets from the matcher and from
            // descriptionText stay valid for every pass.
            SpannableString spannable = new SpannableString(textViewDescription.getText());
            AppUtils.LinkSpan linkSpan = new AppUtils.LinkSpan();
            linkSpan.url = descriptionText.substring(start, end);
            linkSpan.listener = linkClickListener;
            spannable.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewDescription.setText(spannable);
        }
        textViewDescription.setLinksClickable(true);
        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
        textViewDescription.setFocusable(false);
    }


    public void setYoutube(final String url ) {
        ivVideo.setVisibility(View.VISIBLE);
        boolean isWatchUrl = url.contains("www.youtube.com/watch?");
        String[] ss = url.replace("https://", "").split(isWatchUrl ? "v=" : "/");

        Log.v(ss[1], "  4545RT090");
        final String videoId = ss[1];

        // The thumbnail URL is built from the id alone and loaded into ivProfile, so ivProfile
        // shows the preview and ivVideo only receives the tap.
        final String thum = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
        ivProfile.placeholderImage = R.drawable.blog_default;
        ivProfile.loadingImage = R.drawable.loading;
        ivProfile.load(thum, 2);

        ivVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog gets a black background, is shown, and is then sized to the full
                // screen width with a height that wraps its content.
                Dialog dialog = new YoutubeDialog(activity, videoId);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
                dialog.show();
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

    }

    /**
     * The casts must match the view types declared in activity_blog_detail_ui. FIT_XY stretches
     * both header images to their view bounds without keeping the aspect ratio.
     */
    public void init(){
        textViewTitle = (TextViewBase)findViewById(R.id.textViewTitle);
        textViewTypeBasedText = (SmallTextView)findViewById(R.id.textViewTypeBasedText);
        textViewDate = (SmallTextView)findViewById(R.id.textViewDate);
        textViewDescription  = (TextViewBase)findViewById(R.id.textViewDescription);
        ivFacebook  = (ImageView) findViewById(R.id.ivFacebook);
        ivTwitter  = (ImageView) findViewById(R.id.ivTwitter);
        ivLinkedin  = (ImageView) findViewById(R.id.ivLinkedin);
        ivShare=(LinearLayout)findViewById(R.id.ivShare);
        ivProfile=(CachedBoxImageView)findViewById(R.id.ivProfile);
        ivVideo=(ImageView) findViewById(R.id.ivVideo);
        ivImage2=(CachedBoxImageView)findViewById(R.id.ivImage2);
        imgShare=(ImageView) findViewById(R.id.imgShare);
        seperatorView=findViewById(R.id.sep);

        ivProfile.setScaleType(ImageView.ScaleType.FIT_XY);
        ivImage2.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public Drawable getDrawable(String source) {

        // Returns at once a LevelListDrawable showing the loading image at level 0, sized to that
        // image, so the text can be laid out before the real picture arrives; LoadImage later adds
        // level 1 and switches to it.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.loading);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // One AsyncTask is started for each image source the HTML parser asks for.
        new LoadImage().execute(source, d);

        return d;
    }

    /**
     * Takes the image URL as args[0] and the drawable returned by getDrawable as args[1]. The
     * download runs in the background, and the UI update runs in onPostExecute on the main thread.
     */
    public class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            Log.d("TAG", "doInBackground " + source);
            InputStream is = null;
            // An unreadable URL or failed read returns null, and BitmapFactory.decodeStream also
            // returns null for data it cannot decode; in every null case the loading placeholder
            // stays.
            try {
                is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException | MalformedURLException e){
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, and an error from close is ignored so it
                // cannot replace the result.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            Log.d("TAG", "onPostExecute drawable " + mDrawable);
            Log.d("TAG", "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // Bitmaps 1000 px wide or more are sized from the screen instead: on a 1080x1920
                // screen the bounds become 1020 wide and 640 high. Narrower bitmaps keep their own
                // size, so an 800x600 bitmap stays 800x600.
                if(bitmap.getWidth() >= 1000){
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    mDrawable.setBounds(0, 0, width - 60, height/3);
                } else {
                    mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                // Switching to level 1 shows the downloaded bitmap in place of the loading image.
                mDrawable.setLevel(1);
                // Setting the text again makes the TextView redraw with the loaded image
                CharSequence t = textViewDescription.getText();
                textViewDescription.setText(t);
            }
        }
    }
}
