package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter;

import base.BaseActivity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import java.util.ArrayList;

/**
 * Rows of health-network profiles: picture, name and qualification, a Follow / Unfollow button, and
 * for a health professional ("HP") a Recommend button.
 */
public class HealthNetworksFollowingAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    public ListView listView;
    public ArrayList<HealthNetworksFollowinModel> models;

    public HealthNetworksFollowingAdapter(BaseActivity baseActivity, ListView listView, ArrayList<HealthNetworksFollowinModel> models) {
        this.baseActivity = baseActivity;
        this.listView = listView;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_health_network_profile_row, parent, false);
        }
        final HealthNetworksFollowinModel model = models.get(position);
        CachedCircularImageView imageViewProfile = view.findViewById(R.id.imageViewProfile);
        imageViewProfile.imageError = R.drawable.default_doctor_icon_on_error;
        imageViewProfile.imageLoading = R.drawable.loading;
        imageViewProfile.loadImage(model.getProfileImg() == null ? "" : model.getProfileImg(), 2);
        ((TextView) view.findViewById(R.id.textViewName)).setText(model.getName());
        ((TextView) view.findViewById(R.id.textViewQualification)).setText(model.getQualification());
        TextView buttonFollow = view.findViewById(R.id.buttonFollow);
        buttonFollow.setText(model.isFollowedByUser() ? R.string.health_network_unfollow : R.string.health_network_follow);
        buttonFollow.setOnClickListener(v -> follow(model));
        TextView buttonRecommend = view.findViewById(R.id.buttonRecommend);
        buttonRecommend.setVisibility(showRecommend(model) ? View.VISIBLE : View.GONE);
        buttonRecommend.setOnClickListener(v -> recommend(model));
        return view;
    }

    /** Only health professionals can be recommended. */
    protected boolean showRecommend(HealthNetworksFollowinModel model) {
        return "HP".equals(model.getTYPE_HP_OR_OTHERS());
    }

    private DoAction action(final Runnable onSuccess) {
        DoAction doAction = new DoAction(baseActivity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionFail(String str) {
                Toast.makeText(baseActivity, str, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onActionSuccess(String str) {
                onSuccess.run();
            }
        });
        return doAction;
    }

    private void follow(final HealthNetworksFollowinModel model) {
        action(() -> {
            model.setFollowedByUser(!model.isFollowedByUser());
            notifyDataSetChanged();
        }).doFollowNode(model.getNodeId(), model.isFollowedByUser() ? "UNFOLLOW" : "FOLLOW");
    }

    /** Asks for an optional comment, then sends the recommendation. */
    private void recommend(final HealthNetworksFollowinModel model) {
        final EditText editTextComment = new EditText(baseActivity);
        editTextComment.setHint(R.string.health_network_recommend_hint);
        new AlertDialog.Builder(baseActivity)
                .setTitle(baseActivity.getString(R.string.health_network_recommend_title, model.getName()))
                .setView(editTextComment)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.health_network_recommend, (dialog, which) -> action(() -> Toast.makeText(baseActivity,
                        baseActivity.getString(R.string.health_network_recommended, model.getName()), Toast.LENGTH_LONG).show())
                        .doRecommendNode(model.getNodeId(), editTextComment.getText().toString().trim()))
                .show();
    }
}
