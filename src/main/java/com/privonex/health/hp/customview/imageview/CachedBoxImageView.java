package com.privonex.health.hp.customview.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An image loaded from a URL, kept in a memory cache shared by all image views. While it loads
 * the loading image shows, and the error image when it cannot be loaded; each falls back to the
 * placeholder image. An empty URL shows the placeholder.
 */
public class CachedBoxImageView extends FrameLayout {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public final ImageView imageView;
    public int placeholderImage;
    public int loadingImage;
    public int imageLoading;
    public int imageError;
    private String url;

    public CachedBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /** The cache mode is always 2 (memory) in the callers. */
    public void loadImage(final String url, int cacheMode) {
        this.url = url;
        if (url == null || url.trim().isEmpty()) {
            showImage(emptyImage());
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        showImage(firstSet(loadingImage, imageLoading, placeholderImage));
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = download(url);
            main.post(() -> {
                if (!url.equals(CachedBoxImageView.this.url)) {
                    return;
                }
                if (bitmap == null) {
                    showImage(errorImage());
                } else {
                    CACHE.put(url, bitmap);
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    public void load(String url, int cacheMode) {
        loadImage(url, cacheMode);
    }

    /** What shows for an empty URL. */
    protected int emptyImage() {
        return placeholderImage;
    }

    /** What shows when the image cannot be loaded. */
    protected int errorImage() {
        return firstSet(imageError, placeholderImage);
    }

    protected void showImage(int drawable) {
        if (drawable == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(drawable);
        }
    }

    protected static int firstSet(int... drawables) {
        for (int drawable : drawables) {
            if (drawable != 0) return drawable;
        }
        return 0;
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
