/*
 * Forwards every touch on the view it is attached to into the list view's gesture detector, and
 * reports the event as consumed exactly when the detector handles it.
 */
package app.listview;

import android.view.MotionEvent;
import android.view.View;

import com.privonex.health.hp.customview.listview.HorizontalListView;

public final class HorizontalListTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public HorizontalListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.listView.gestureDetector.onTouchEvent(motionEvent);
    }
}
