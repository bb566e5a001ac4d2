package com.privonex.health.hp.modules.patient_health_data.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.asterdmhealthcare.dreconsult.R;

import app.util.AppUtils;

/**
 * The tab strip over a patient's health-data pages: one tab a page, titled by the pager's
 * adapter; a tap shows its page, and the shown page's tab is marked.
 */
public class HealthDataSlidingTab extends LinearLayout {
    private ViewPager viewPager;

    public HealthDataSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        populateTabStrip();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /** Builds the tabs again from the pager's adapter, with the shown page's tab marked. */
    public void populateTabStrip() {
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        markTab(viewPager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(AppUtils.getColorFromRes(getContext(),
                    i == position ? R.color.app_title_bar_color : R.color.app_label_color_secondary));
        }
    }
}
