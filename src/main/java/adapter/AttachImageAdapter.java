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
 * The thumbnails of a row of attached images, each loaded from its download address (or drawn
 * from the picture its model holds) at its model's width. The list is the caller's: it refills it
 * and then calls refresh().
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
        if (model.getBitmap() != null) {
            // a picture the screen holds itself, shown at the 120 px that its thumbnail is scaled to
            // unless the model gives a width
            imageView.imageView.setImageBitmap(model.getBitmap());
            if (size == 0) size = 120;
        } else {
            imageView.loadImage(model.getDownloadURL(), 2);
        }
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return imageView;
    }
}
