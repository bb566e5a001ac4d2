package com.privonex.health.hp.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The app's image view. */
public class ImageViewBase extends AppCompatImageView {

    public ImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
