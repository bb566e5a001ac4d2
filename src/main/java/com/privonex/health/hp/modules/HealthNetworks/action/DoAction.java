package com.privonex.health.hp.modules.HealthNetworks.action;

import network.ApiRequest2;
import network.ApiRequest2.ApiResponseListener;

import android.content.Intent;
import android.net.Uri;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;

import java.util.ArrayList;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import app.config.ApiEndpoints;
import app.config.ServerUrls;

import app.util.AppUtils;

import base.BaseActivity;

import session.SessionHelper;

/**
 * Sends follow, recommend, view, like and share requests on behalf of a BaseActivity. Each result
 * is reported to the optional DoActionListener.
 */
public class DoAction implements ApiEndpoints {
    /**
     * These flags are static, so each one guards its action type across every DoAction instance.
     * While a request of that type is in flight, further calls of that type return and do nothing.
     */
    public static boolean commentActionRunning = false;
    public static boolean followActionRunning = false;
    public static boolean likeActionRunning = false;
    public static boolean recommendActionRunning = false;
    public static boolean shareActionRunning = false;
    public BaseActivity activity;
    public DoActionListener doActionListener;

    public interface DoActionListener {
        void onActionFail(String str);

        void onActionSuccess(String str);
    }

    public void goToDrProfile(HealthNetworkModel healthNetworkModel) {
    }

    public DoAction(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void setOnActionListener(DoActionListener doActionListener2) {
        this.doActionListener = doActionListener2;
    }

    /**
     * nodeId is the node to follow. action must be non-null: "FOLLOW" in any letter case chooses the
     * follow URL, and any other value unfollows.
     */
    public void doFollowNode(String nodeId, String action) {
        String followUrl;
        if (!followActionRunning) {
            // This sets the flag. Only responseFromLive or responseFromLiveError clears it again,
            // and responseFromCache leaves it set.
            followActionRunning = !followActionRunning;
            StringBuilder sb = new StringBuilder();
            if (action.equalsIgnoreCase("FOLLOW")) {
                followUrl = ServerUrls.followNodeUrl;
            } else {
                followUrl = ServerUrls.unFollowNodeUrl;
            }
            sb.append(followUrl);
            // Nothing is added between followNodeUrl and the first parameter. If it ends in
            // "?", the result looks like "…?followedByNodeId=12&followedNodeId=34".
            sb.append("followedByNodeId=");
            sb.append(SessionHelper.getNodeId(this.activity));
            sb.append("&");
            sb.append("followedNodeId=");
            sb.append(nodeId);
            new ApiRequest2(this.activity, sb.toString(), this.activity.getProgressViewLayout()).sendRequest(false, 1, new ApiResponseListener() {

                @Override
                public void responseFromCache(String str) {
                }

                @Override
                public void responseFromLive(String str) {
                    DoAction.followActionRunning = !DoAction.followActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionSuccess(str);
                    }
                }

                @Override
                public void responseFromLiveError(String str) {
                    DoAction.followActionRunning = !DoAction.followActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionFail(str);
                    }
                }
            });
        }
    }

    public void doRecommendNode(String nodeId, String comment) {
        if (!recommendActionRunning) {
            recommendActionRunning = !recommendActionRunning;
            // The signed-in node is sent as the recommender, nodeId as the recipient and comment as
            // recommendComment.
            new ApiRequest2(this.activity, ServerUrls.recommendNodeUrl + "recommendationMadeByNodeId=" + SessionHelper.getNodeId(this.activity) + "&" + "recommendationReceivedByNodeId=" + nodeId + "&" + "recommendComment=" + Uri.encode(comment), this.activity.getProgressViewLayout()).sendRequest(false, 1, new ApiResponseListener() {

                @Override
                public void responseFromCache(String str) {
                }

                @Override
                public void responseFromLive(String str) {
                    DoAction.recommendActionRunning = !DoAction.recommendActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionSuccess(str);
                    }
                }

                @Override
                public void responseFromLiveError(String str) {
                    DoAction.recommendActionRunning = !DoAction.recommendActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionFail(str);
                    }
                }
            });
        }
    }

    /**
     * Unlike the other actions, this has no in-flight flag, so every call sends a request.
     */
    public void viewItem(String itemId, int i2) {
        new ApiRequest2(this.activity, ServerUrls.viewItemUrl + "nodeId=" + SessionHelper.getNodeId(this.activity) + "&itemId=" + itemId, this.activity.getProgressViewLayout()).sendRequest(false, 1, new ApiResponseListener() {

            private void parseApiResponse(String str) {
                if (DoAction.this.doActionListener != null) {
                    DoAction.this.doActionListener.onActionSuccess(str);
                }
            }

            @Override
            public void responseFromCache(String str) {
            }

            @Override
            public void responseFromLive(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLiveError(String str) {
                if (DoAction.this.doActionListener != null) {
                    DoAction.this.doActionListener.onActionFail(str);
                }
            }
        });
    }

    /**
     * liked is the current state: true sends an unlike and false sends a like. Both cases log an
     * entry with a fixed "Home Dashboard" screen. Only a new like also logs the stream-liked
     * event, with its type and from values.
     */
    public void doLike(boolean liked, String itemId, String str2, final String type, final String from) {
        String likeUrl;
        if (!likeActionRunning) {
            likeActionRunning = !likeActionRunning;
            if (liked) {
                String[][] strArr = {new String[]{"type", this.activity.getResources().getString(R.string.Unlike_on_a_stream_item)}, new String[]{"Screen from where it is done", "Home Dashboard"}, new String[]{"Item Id", itemId}};
                this.activity.setMixPanelEntry(strArr);
            } else {
                String[][] strArr2 = {new String[]{"type", this.activity.getResources().getString(R.string.Liked_a_stream_item)}, new String[]{"Screen from where it is done", "Home Dashboard"}, new String[]{"Item Id", itemId}};
                this.activity.setMixPanelEntry(strArr2);
                AnalyticsTracker.AnalyticsEvent trackWithProperties = this.activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_LIKED);
                trackWithProperties.properties.put("id", itemId);
                trackWithProperties.properties.put("type", type);
                trackWithProperties.properties.put("from", from);
                int trackerState = AnalyticsTracker.state;
            }
            StringBuilder sb = new StringBuilder();
            if (liked) {
                likeUrl = ServerUrls.unagreeItemUrl;
            } else {
                likeUrl = ServerUrls.agreeItemUrl;
            }
            sb.append(likeUrl);
            sb.append("nodeId=");
            sb.append(SessionHelper.getNodeId(this.activity));
            sb.append("&");
            sb.append("itemId=");
            sb.append(itemId);
            new ApiRequest2(this.activity, sb.toString(), this.activity.getProgressViewLayout()).sendRequest(false, 1, new ApiResponseListener() {

                @Override
                public void responseFromCache(String str) {
                }

                @Override
                public void responseFromLive(String str) {
                    DoAction.likeActionRunning = !DoAction.likeActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionSuccess(str);
                    }
                }

                @Override
                public void responseFromLiveError(String str) {
                    DoAction.likeActionRunning = !DoAction.likeActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionFail(str);
                    }
                }
            });
        }
    }

    /**
     * The order is: analytics event, share text, chooser, then the share request. The request is
     * sent once the chooser has been started. shareActionRunning is cleared only by that request's
     * callbacks, so the chooser cannot open again while a request is pending.
     */
    public void doShare(String itemId, HealthNetworkModel healthNetworkModel, String from) {
        String shareText;
        if (!shareActionRunning) {
            shareActionRunning = !shareActionRunning;
            AnalyticsTracker.AnalyticsEvent trackWithProperties = this.activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_SHARED);
            trackWithProperties.properties.put("id", itemId);
            String postTypeLabel = AppUtils.getPostTypeLabel(healthNetworkModel);
            trackWithProperties.properties.put("type", postTypeLabel);
            trackWithProperties.properties.put("from", from);
            int trackerState = AnalyticsTracker.state;
            this.activity.getPackageName();
            String title = healthNetworkModel.getTitle();
            String postSnippet = healthNetworkModel.getPostSnippet();
            String string = this.activity.getString(R.string.app_download_link);
            ArrayList arrayList = new ArrayList();
            if (healthNetworkModel.getPostSnippet() != null && healthNetworkModel.getPostSnippet().length() != 0) {
                arrayList.add(Uri.parse(healthNetworkModel.getPostSnippet()));
            }
            if (healthNetworkModel.getImageDet() != null && healthNetworkModel.getImageDet().length() != 0) {
                arrayList.add(Uri.parse(healthNetworkModel.getImageDet()));
            }
            if (healthNetworkModel.getContentImage() != null && healthNetworkModel.getContentImage().length() != 0) {
                arrayList.add(Uri.parse(healthNetworkModel.getContentImage()));
            }
            String string2 = this.activity.getResources().getString(R.string.app_name_vp);
            // With no URL, the text is the snippet, a blank line, the Shared_via_app line, a
            // newline and the download link. With a URL, the URL and a blank line come between the
            // snippet and the Shared_via_app line.
            if (healthNetworkModel.getUrl() == null || healthNetworkModel.getUrl().length() == 0) {
                StringBuilder b = ConsultationTextUtils.startBuilder(postSnippet, "\n\n");
                b.append(this.activity.getString(R.string.Shared_via_app, new Object[]{string2}));
                b.append("\n");
                b.append(string);
                postSnippet = b.toString();
            } else {
                StringBuilder b2 = ConsultationTextUtils.startBuilder(postSnippet, "\n\n");
                b2.append(healthNetworkModel.getUrl());
                b2.append("\n\n");
                b2.append(this.activity.getString(R.string.Shared_via_app, new Object[]{string2}));
                b2.append("\n");
                b2.append(string);
                postSnippet = b2.toString();
            }
            BaseActivity baseActivity = this.activity;
            String string3 = baseActivity.getResources().getString(R.string.app_name_vp);
            if (AppUtils.isMeaningful("")) {
                StringBuilder b3 = new StringBuilder("https://");
                b3.append(SessionHelper.getServerUrl(AppController.appContext).replace("admin", "").replace("terms?isFromApp=true", ""));
                b3.append("");
                b3.append("\n\n");
                b3.append(baseActivity.getString(R.string.Shared_via_app, new Object[]{string3}));
                shareText = b3.toString();
            } else {
                // In this branch, the text sent is stripHtml of the composed snippet, then a blank
                // line and the Shared_via_app line once more.
                shareText = AppUtils.stripHtml(postSnippet) + "\n\n" + baseActivity.getString(R.string.Shared_via_app, new Object[]{string3});
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // title is used both as the subject and as the chooser heading.
            intent.putExtra("android.intent.extra.SUBJECT", title);
            intent.putExtra("android.intent.extra.TEXT", shareText);
            baseActivity.startActivity(Intent.createChooser(intent, title));
            String shareUrl = ServerUrls.shareItemUrl + "nodeId=" + SessionHelper.getNodeId(this.activity) + "&itemId=" + itemId;
            new ApiRequest2(this.activity, shareUrl, this.activity.getProgressViewLayout()).sendRequest(false, 1, new ApiResponseListener() {

                @Override
                public void responseFromCache(String str) {
                }

                @Override
                public void responseFromLive(String str) {
                    DoAction.shareActionRunning = !DoAction.shareActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionSuccess(str);
                    }
                }

                @Override
                public void responseFromLiveError(String str) {
                    DoAction.shareActionRunning = !DoAction.shareActionRunning;
                    if (DoAction.this.doActionListener != null) {
                        DoAction.this.doActionListener.onActionFail(str);
                    }
                }
            });
        }
    }
}
