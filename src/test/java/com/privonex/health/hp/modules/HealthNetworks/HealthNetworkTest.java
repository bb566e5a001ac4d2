package com.privonex.health.hp.modules.HealthNetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogDetailView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.BlogFragmentNew;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworksProfileFollowing;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworksProfileRecommendList;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HealthNetworkTest {

    @Rule
    public AppDriver app = new AppDriver();

    /** The health-network tab's screen, from sign-in, with its first page here. */
    private BlogFragmentNew openFeed() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.tabHealthNetwork);
        BlogFragmentNew feed = AppDriver.next(dashboard, BlogFragmentNew.class);
        AppDriver.waitUntil(() -> feed.count > 0);
        return feed;
    }

    private static View row(BlogFragmentNew feed, int position) {
        return feed.blogAdapter.getView(position, null, feed.listViewBlogs);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void feedListsTheTimelineAPageAtATime() {
        BlogFragmentNew feed = openFeed();
        feed.listViewBlogs.setSelection(feed.blogs.size() - 1);
        AppDriver.waitUntil(() -> feed.blogs.size() == 7);
        assertEquals(7, feed.count);
        View tip = row(feed, 0);
        assertEquals("Stay hydrated in the summer", text(tip, R.id.textViewTitle));
        assertEquals("10 Jun 2025", text(tip, R.id.textViewDate));
        assertEquals(View.GONE, tip.findViewById(R.id.ivShare).getVisibility());
        View post = row(feed, 1);
        assertEquals("by Dr. Meera Iyer", text(post, R.id.textViewTypeBasedText));
        assertEquals(View.VISIBLE, post.findViewById(R.id.ivShare).getVisibility());
        assertEquals("Like (1)", text(post, R.id.txtLike));
        // Dr. John Mathew is not followed: his post is not in the feed; all is here, so no more pages
        assertTrue(feed.blogs.stream().noneMatch(b -> b.getUuid().equals("post-4")));
        feed.loadNextIndex(7);
        assertFalse(feed.loading);
    }

    @Test
    public void openingAPostShowsIt() {
        BlogFragmentNew feed = openFeed();
        row(feed, 1).performClick();
        BlogDetailView detail = AppDriver.next(feed, BlogDetailView.class);
        TextView title = detail.findViewById(R.id.textViewTitle);
        AppDriver.waitUntil(() -> title.getText().length() > 0);
        assertEquals("Childhood vaccination schedule: what changed", title.getText().toString());
        assertEquals(detail.getString(R.string.HealthPost), detail.getApplicationActionBar().titleTextView.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.textViewDescription)).getText().toString().contains("second measles dose"));
    }

    @Test
    public void aHealthPostPushGetsThePostHeader() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        Intent push = new Intent(dashboard, BlogDetailView.class).putExtra("ITEMID", "post-2").putExtra("TYPE", "HEALTHPOST");
        BlogDetailView detail = Robolectric.buildActivity(BlogDetailView.class, push).setup().get();
        assertEquals(detail.getString(R.string.HealthPost), detail.getApplicationActionBar().titleTextView.getText().toString());
        AppDriver.waitUntil(() -> ((TextView) detail.findViewById(R.id.textViewTitle)).getText().length() > 0);
        assertEquals("Managing blood pressure at home", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void likingReachesTheStandInAndShows() {
        BlogFragmentNew feed = openFeed();
        row(feed, 2).findViewById(R.id.txtLike).performClick();
        AppDriver.waitUntil(() -> app.backend.healthNetwork.likes.get("post-2").contains("user-1"));
        AppDriver.waitUntil(() -> text(row(feed, 2), R.id.txtLike).equals("Unlike (1)"));
        row(feed, 2).findViewById(R.id.txtLike).performClick();
        AppDriver.waitUntil(() -> text(row(feed, 2), R.id.txtLike).equals("Like (0)"));
        assertTrue(app.backend.healthNetwork.likes.get("post-2").isEmpty());
    }

    @Test
    public void aSecondTapWhileALikeIsOnItsWayIsIgnored() {
        BlogFragmentNew feed = openFeed();
        int before = AnalyticsTracker.events.size();
        View like = row(feed, 2).findViewById(R.id.txtLike);
        like.performClick();
        like.performClick();
        AppDriver.waitUntil(() -> text(row(feed, 2), R.id.txtLike).equals("Unlike (1)"));
        assertFalse(DoAction.likeActionRunning);
        assertEquals(1, AnalyticsTracker.events.subList(before, AnalyticsTracker.events.size()).stream()
                .filter(e -> e.name.equals(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_LIKED)).count());
    }

    @Test
    public void commentsShowAndANewOneIsSaved() {
        BlogFragmentNew feed = openFeed();
        row(feed, 1).findViewById(R.id.txtComments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listViewComments);
        AppDriver.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("A very useful summary.", text(list.getAdapter().getView(0, null, list), R.id.textViewCommentDet));
        ((EditText) dialog.findViewById(R.id.editTextComment)).setText("Shared with our nurses.");
        dialog.findViewById(R.id.buttonSendComment).performClick();
        AppDriver.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("user-1", app.backend.healthNetwork.comments.get("post-1").get(1).optString("nodeId"));
        assertEquals("Dr. Asha Rao", text(list.getAdapter().getView(1, null, list), R.id.textViewTitle2));
        assertEquals("Comments (2)", text(row(feed, 1), R.id.txtComments));
    }

    @Test
    public void aBlankCommentIsNotSent() {
        BlogFragmentNew feed = openFeed();
        row(feed, 1).findViewById(R.id.txtComments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editTextComment);
        field.setText("   ");
        dialog.findViewById(R.id.buttonSendComment).performClick();
        assertEquals(feed.getString(R.string.health_network_comment_empty), String.valueOf(field.getError()));
        assertEquals(1, app.backend.healthNetwork.comments.get("post-1").size());
    }

    @Test
    public void sharingOpensTheShareSheetOrTheSiteWithoutTheApp() {
        BlogFragmentNew feed = openFeed();
        View post = row(feed, 1);
        post.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Childhood vaccination schedule"));
        post.findViewById(R.id.ivFacebook).performClick();
        Intent site = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.facebook.com/", site.getDataString());
    }

    @Test
    public void followingUnfollowAndFollowAgain() {
        BlogFragmentNew feed = openFeed();
        AppDriver.click(feed, R.id.actionBarMenuItem);
        HealthNetworksProfileFollowing following = AppDriver.next(feed, HealthNetworksProfileFollowing.class);
        AppDriver.waitUntil(() -> following.healthNetworksFollowinModels.size() == 1);
        ListView list = following.listViewFollowing.getListViewCustom();
        View meera = list.getAdapter().getView(0, null, list);
        assertEquals("Dr. Meera Iyer", text(meera, R.id.textViewName));
        assertEquals("Unfollow", text(meera, R.id.buttonFollow));
        meera.findViewById(R.id.buttonFollow).performClick();
        AppDriver.waitUntil(() -> !app.backend.healthNetwork.follows.get("user-1").contains("node-3"));
        AppDriver.waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.buttonFollow).equals("Follow"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonFollow).performClick();
        AppDriver.waitUntil(() -> app.backend.healthNetwork.follows.get("user-1").contains("node-3"));
    }

    @Test
    public void aRecommendationJoinsTheRecommendedList() {
        BlogFragmentNew feed = openFeed();
        AppDriver.click(feed, R.id.actionBarMenuItem);
        HealthNetworksProfileFollowing following = AppDriver.next(feed, HealthNetworksProfileFollowing.class);
        AppDriver.waitUntil(() -> following.healthNetworksFollowinModels.size() == 1);
        ListView list = following.listViewFollowing.getListViewCustom();
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonRecommend).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Great with children");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> app.backend.healthNetwork.recommendations.size() == 4);
        assertEquals("Great with children", app.backend.healthNetwork.recommendations.get(3).optString("recommendComment"));
        AppDriver.click(feed, R.id.actionBarMenuMain);
        HealthNetworksProfileRecommendList recommended = AppDriver.next(feed, HealthNetworksProfileRecommendList.class);
        AppDriver.waitUntil(() -> recommended.healthNetworksFollowinModels.size() == 2);
        assertEquals("Dr. Sarah Lee", recommended.healthNetworksFollowinModels.get(0).getName());
        assertEquals("Dr. Meera Iyer", recommended.healthNetworksFollowinModels.get(1).getName());
        assertTrue(recommended.healthNetworksFollowinModels.get(1).isFollowedByUser());
    }
}
