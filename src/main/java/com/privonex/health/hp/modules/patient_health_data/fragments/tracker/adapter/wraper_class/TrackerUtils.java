package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.content.Context;

import com.asterdmhealthcare.dreconsult.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.AppUtils;

/** Names and icons of the trackers. */
public class TrackerUtils {
    private static final Map<String, String> TRACKER_NAMES = new HashMap<>();

    static {
        TRACKER_NAMES.put("1", "Blood Sugar");
        TRACKER_NAMES.put("2", "Weight");
        TRACKER_NAMES.put("3", "Blood Pressure");
        TRACKER_NAMES.put("52", "ECG");
    }

    /** The tracker named by a trackable id; a code that is no known id is taken as the name. */
    public static String getTrackerNameForId(String code) {
        String name = TRACKER_NAMES.get(code);
        return name == null ? code : name;
    }

    /** The tracker's own icon (drawable tracker_<name>) where there is one, else the common one. */
    public static int getTrackerIcon(String trackerName, Context context) {
        int icon = trackerName == null ? 0 : AppUtils.getDrawableId(
                "tracker_" + trackerName.trim().toLowerCase(Locale.ROOT).replace(' ', '_'), context);
        return icon != 0 ? icon : R.drawable.vp_tracker;
    }
}
