package adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.privonex.health.hp.customview.imageview.CachedBoxImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.models.AttachImageModel;

import java.util.ArrayList;

import base.BaseActivity;

/**
 * The thumbnails of a row of attached images, each loaded from its download address at its
 * model's width. The list is the caller's: it refills it and then calls refresh().
 */
public class AttachImageAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final ArrayList<AttachImageModel> attachImageModels;

    public AttachImageAdapter(BaseActivity activity, HorizontalListView listView, ArrayList<AttachImageModel> attachImageModels) {
        this.activity = activity;
        this.attachImageModels = attachImageModels;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attachImageModels.size();
    }

    @Override
    public AttachImageModel getItem(int position) {
        return attachImageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachImageModel model = getItem(position);
        CachedBoxImageView imageView = new CachedBoxImageView(activity, null);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, model.getImageIconWidth(),
                activity.getResources().getDisplayMetrics());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imageView.loadImage(model.getDownloadURL(), 2);
        return imageView;
    }
}
