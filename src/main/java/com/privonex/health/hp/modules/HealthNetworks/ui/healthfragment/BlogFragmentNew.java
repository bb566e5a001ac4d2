package com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment;

import base.BaseActivity;

import network.ApiRequest2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.config.ServerUrls;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.BlogAdapter;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.CommentsListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.BlogResources;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.CommentsListModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworksProfileFollowing;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworksProfileRecommendList;

import session.SessionHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The health network: the signed-in professional's timeline of posts and health tips, a page at a
 * time (BlogAdapter asks for the next page when it binds the last row), each row with its likes and
 * comments. The action bar opens the profiles followed and the recommended profiles.
 */
public class BlogFragmentNew extends BaseActivity {

    public static final int PAGE_SIZE = 5;

    public ListView listViewBlogs;
    public BlogAdapter blogAdapter;
    public ArrayList<Blogs> blogs = new ArrayList<>();
    /** The timeline rows as received, beside blogs: their likeCount, liked and commentCount. */
    public ArrayList<JSONObject> items = new ArrayList<>();
    /** How many items the timeline holds; -1 until the first page arrives. */
    public int count = -1;
    public boolean loading;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_blog_fragment_new;
    }

    @Override
    public String getActivityId() {
        return "BlogFragmentNew";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.dashboard_tab_health_network;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, R.drawable.ic_following, R.drawable.ic_recommended};
    }

    @Override
    public void onMenuItemButtnCalick() {
        Intent intent = new Intent(this, HealthNetworksProfileFollowing.class);
        intent.putExtra("NODE_ID", SessionHelper.getNodeId(this));
        startActivity(intent);
    }

    @Override
    public void onMenuMainButtonClick() {
        startActivity(new Intent(this, HealthNetworksProfileRecommendList.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewBlogs = findViewById(R.id.listViewBlogs);
        blogAdapter = new BlogAdapter(this, blogs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                bindActions(row, position);
                return row;
            }
        };
        listViewBlogs.setAdapter(blogAdapter);
        loadNextIndex(0);
    }

    /** Asks for the page that starts at start, unless one is on its way or the timeline is all here. */
    public void loadNextIndex(int start) {
        if (loading || (count >= 0 && start >= count)) return;
        loading = true;
        String url = ServerUrls.timelineWithCountUrl + SessionHelper.getNodeId(this) + "/" + start + "/" + PAGE_SIZE;
        new ApiRequest2(this, url, getProgressViewLayout()).execute(false, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromLive(String response) {
                loading = false;
                try {
                    JSONObject answer = new JSONObject(response);
                    JSONArray rows = answer.getJSONArray("response");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        Blogs blog = new Blogs();
                        blog.setUuid(row.getString("uuid"));
                        blog.setTitle(row.getString("title"));
                        blog.setAuthor(row.getString("author"));
                        blog.setDateCreated(row.getString("created"));
                        blog.setPost(row.getString("post"));
                        blog.setType(row.getString("type"));
                        ArrayList<BlogResources> resources = new ArrayList<>();
                        JSONArray array = row.getJSONArray("blogResources");
                        for (int j = 0; j < array.length(); j++) {
                            BlogResources resource = new BlogResources();
                            resource.setAttachmentType(array.getJSONObject(j).getInt("attachmentType"));
                            resource.setSourceUrl(array.getJSONObject(j).getString("sourceUrl"));
                            resources.add(resource);
                        }
                        blog.setBlogResourcesArrayList(resources);
                        blogs.add(blog);
                        items.add(row);
                    }
                    count = answer.getInt("count");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                blogAdapter.refreshList();
            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                loading = false;
                Toast.makeText(BlogFragmentNew.this, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void responseFromCache(String cachedValue) {
            }
        });
    }

    /** The row's like and comments counts; tapping them likes or unlikes, or opens the comments. */
    private void bindActions(View row, final int position) {
        final JSONObject item = items.get(position);
        TextView txtLike = row.findViewById(R.id.txtLike);
        TextView txtComments = row.findViewById(R.id.txtComments);
        txtLike.setText(getString(item.optBoolean("liked") ? R.string.health_network_unlike : R.string.health_network_like,
                item.optInt("likeCount")));
        txtComments.setText(getString(R.string.health_network_comments, item.optInt("commentCount")));
        txtLike.setOnClickListener(v -> {
            DoAction doAction = new DoAction(this);
            doAction.setOnActionListener(new DoAction.DoActionListener() {
                @Override
                public void onActionFail(String str) {
                    Toast.makeText(BlogFragmentNew.this, str, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onActionSuccess(String str) {
                    try {
                        JSONObject answer = new JSONObject(str);
                        item.put("liked", answer.getBoolean("liked")).put("likeCount", answer.getInt("likeCount"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    blogAdapter.refreshList();
                }
            });
            doAction.doLike(item.optBoolean("liked"), item.optString("uuid"), null, item.optString("type"), getActivityId());
        });
        txtComments.setOnClickListener(v -> showComments(item));
    }

    /** The item's comments in a dialog, with a field to add one. */
    private void showComments(final JSONObject item) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_blog_comments);
        ListView listViewComments = dialog.findViewById(R.id.listViewComments);
        final ArrayList<CommentsListModel> comments = new ArrayList<>();
        final CommentsListAdapter adapter = new CommentsListAdapter(this, listViewComments, comments);
        listViewComments.setAdapter(adapter);
        final ApiRequest2.ApiResponseListener listener = new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromLive(String response) {
                try {
                    JSONArray rows = new JSONObject(response).getJSONArray("response");
                    comments.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        CommentsListModel comment = new CommentsListModel();
                        comment.setName(rows.getJSONObject(i).getString("name"));
                        comment.setProfileImg(rows.getJSONObject(i).getString("profileImg"));
                        comment.setComment(rows.getJSONObject(i).getString("comment"));
                        comment.setCreated(rows.getJSONObject(i).getString("created"));
                        comments.add(comment);
                    }
                    item.put("commentCount", comments.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.refreshlist();
                blogAdapter.refreshList();
            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                Toast.makeText(BlogFragmentNew.this, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void responseFromCache(String cachedValue) {
            }
        };
        new ApiRequest2(this, ServerUrls.commentsOnItemPrefixUrl + item.optString("uuid"), getProgressViewLayout())
                .execute(false, 1, listener);
        final EditText editTextComment = dialog.findViewById(R.id.editTextComment);
        dialog.findViewById(R.id.buttonSendComment).setOnClickListener(v -> {
            String text = editTextComment.getText().toString().trim();
            if (text.isEmpty()) {
                editTextComment.setError(getString(R.string.health_network_comment_empty));
                return;
            }
            editTextComment.setText("");
            new ApiRequest2(this, ServerUrls.commentsOnItemUrl + "?nodeId=" + SessionHelper.getNodeId(this) + "&itemId="
                    + item.optString("uuid") + "&comment=" + Uri.encode(text), getProgressViewLayout()).sendRequest(false, 1, listener);
        });
        dialog.show();
    }
}
