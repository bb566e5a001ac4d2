package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AppUtils;
import session.SessionHelper;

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

    /**
     * The icon of where a reading came from ("takenFrom"): none (0) for one entered by hand ("1"),
     * the device icon for the others.
     */
    public static int getTrackerSourceIndicator(String takenFrom) {
        if (takenFrom == null || takenFrom.trim().isEmpty() || "1".equals(takenFrom.trim())) return 0;
        return R.drawable.vp_tracker_source_device;
    }

    /**
     * Shows the reading: the value with its unit (the field's own unit, else unit) when it has one
     * value, else one "label: value unit" line a value; empty values are left out. With showIcon
     * the tracker's icon goes into the image view too.
     */
    public static void setTrackerDataInfo(Activity activity, PersonalHealthRecordItemEntry entry, MediumTextViewTertiary textView,
                                          String unit, ImageView imageView, boolean showIcon) {
        List<Field> filled = new ArrayList<>();
        if (entry.getData() != null && entry.getData().getFields() != null) {
            for (Field field : entry.getData().getFields()) {
                if (AppUtils.isMeaningful(field.getValue())) filled.add(field);
            }
        }
        StringBuilder text = new StringBuilder();
        for (Field field : filled) {
            String fieldUnit = AppUtils.isMeaningful(field.getUnit()) ? field.getUnit()
                    : filled.size() == 1 && AppUtils.isMeaningful(unit) ? unit : "";
            if (text.length() > 0) text.append('\n');
            if (filled.size() > 1 && AppUtils.isMeaningful(field.getLabel())) text.append(field.getLabel()).append(": ");
            text.append(field.getValue());
            if (!fieldUnit.isEmpty()) text.append(' ').append(fieldUnit);
        }
        textView.setText(text.toString());
        textView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        if (showIcon && imageView != null) {
            imageView.setImageResource(getTrackerIcon(entry.getTrackerName(), activity));
        }
    }

    /** The tracker definitions the session holds, by tracker name. */
    private static JSONObject trackerConfig() {
        try {
            return new JSONObject(SessionHelper.getTrackerConfig(AppController.appContext));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The definition of the tracker with this trackable id; null when the session holds none. */
    private static JSONObject definitionOf(String trackableId) {
        JSONObject config = trackerConfig();
        for (Iterator<String> names = config.keys(); names.hasNext(); ) {
            JSONObject definition = config.optJSONObject(names.next());
            if (definition != null && definition.optString("id").equals(trackableId)) return definition;
        }
        return null;
    }

    /** The trackable id of the tracker with this name; "" when the session holds no such tracker. */
    public static String getTrackableIdFromName(String trackerName) {
        JSONObject definition = trackerName == null ? null : trackerConfig().optJSONObject(trackerName);
        return definition == null ? "" : definition.optString("id");
    }

    /**
     * The unit a tracker's reading is shown in: for a tracker with units, the one the user chose
     * (its settingKey in the user's unit settings); else the unit of its first field.
     */
    public static String getTrackerUnitForField(Activity activity, String trackableId) {
        JSONObject definition = definitionOf(trackableId);
        if (definition == null || definition.optJSONArray("fields") == null) return "";
        JSONObject field = definition.optJSONArray("fields").optJSONObject(0);
        if (field == null) return "";
        if (field.optJSONObject("refVal") != null && definition.has("settingKey")) {
            try {
                String code = new JSONObject(SessionHelper.getUserSettings(activity)).optString(definition.getString("settingKey"));
                JSONObject limits = field.getJSONObject("refVal").optJSONObject(code);
                if (limits != null) return limits.optString("unit");
            } catch (JSONException e) {
                // no unit settings yet
            }
        }
        return field.optString("unit");
    }

    /** The definition of the tracker with this trackable id, as the session holds it. */
    public static TrackableModel getTrackableModel(String trackableId) throws IOException, JSONException {
        JSONObject definition = definitionOf(trackableId);
        if (definition == null) throw new JSONException("No definition of tracker " + trackableId);
        return AppController.getInstance().fromJson(definition.toString(), TrackableModel.class);
    }

    /** The name of the tracker's first field of one of the types; "" when it has none. */
    private static String fieldOfType(String trackableId, String... types) {
        try {
            for (TrackableFieldModel field : getTrackableModel(trackableId).getFields()) {
                for (String type : types) {
                    if (type.equalsIgnoreCase(field.getType())) return field.getName();
                }
            }
        } catch (IOException | JSONException e) {
            // no definition
        }
        return "";
    }

    /** The field of the tracker's choices. */
    public static String getFieldForRadioButton(String trackableId) {
        return fieldOfType(trackableId, "radio");
    }

    /** The field of the tracker's typed value. */
    public static String getFieldForTextField(String trackableId) {
        return fieldOfType(trackableId, "Decimal", "Number", "Text");
    }

    /** The field of the tracker's scale. */
    public static String getFieldForSeekBar(String trackableId) {
        return fieldOfType(trackableId, "seekbar");
    }

    /** The look of a tracker's scale (the same for every tracker). */
    public static Drawable getSeekbarDrawable(Context context, String trackableId) {
        return ContextCompat.getDrawable(context, R.drawable.vp_tracker_seekbar_progress);
    }
}
