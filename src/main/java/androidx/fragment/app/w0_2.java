package androidx.fragment.app;

import android.widget.EditText;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

/** Text helpers of the tracker and settings forms, and the size of a saved reading. */
public final class w0_2 {

    private w0_2() {
    }

    /** The length of the field's text without surrounding blanks. */
    public static int d(EditText editText) {
        return editText.getText().toString().trim().length();
    }

    /** How many fields the saved reading has (0 when it has no data). */
    public static int e(PersonalHealthRecordItemEntry entry) {
        return entry.getData() == null || entry.getData().getFields() == null ? 0 : entry.getData().getFields().size();
    }
}
