package com.privonex.health.hp.customview.imageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * A CachedBoxImageView clipped to a circle (profile pictures). For an empty URL it shows the
 * default image, else the placeholder; when loading fails, the error image, else the default.
 */
public class CachedCircularImageView extends CachedBoxImageView {
    public int errorImage;
    public int errorResId;
    public int defaultImage;
    public int defaultImageRes;
    public int defaultImageResource;
    public int placeholderResId;
    public int placeholderColor;
    public int loadingImageRes;
    public int loadingImageResource;
    public int loadingResId;

    public CachedCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setPlaceholderImage(int drawable) {
        placeholderImage = drawable;
    }

    public void setDefaultImage(int drawable) {
        defaultImage = drawable;
    }

    public void setErrorImage(int drawable) {
        errorImage = drawable;
    }

    /** Shows the drawable now, as the placeholder. */
    public void showPlaceholder(int drawable) {
        placeholderResId = drawable;
        showImage(drawable);
    }

    /** Shows the drawable now, as the default image. */
    public void showDefaultImage(int drawable) {
        defaultImageResource = drawable;
        showImage(drawable);
    }

    @Override
    public void loadImage(String url, int cacheMode) {
        loadingImage = firstSet(loadingImage, loadingImageRes, loadingImageResource, loadingResId);
        super.loadImage(url, cacheMode);
    }

    @Override
    protected int emptyImage() {
        return firstSet(defaultImage, defaultImageRes, defaultImageResource, placeholderImage, placeholderResId, placeholderColor);
    }

    @Override
    protected int errorImage() {
        return firstSet(errorImage, errorResId, imageError, defaultImage, defaultImageRes, defaultImageResource,
                placeholderImage, placeholderResId, placeholderColor);
    }
}
