package com.privonex.health.hp.customview.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's button, taking its own click listener type. */
public class RipplesButton extends AppCompatButton {

    public interface ClickListener {
        void onClick(android.view.View view);
    }

    public RipplesButton(Context context) {
        super(context);
    }

    public RipplesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(final ClickListener listener) {
        super.setOnClickListener(listener == null ? null : listener::onClick);
    }
}
