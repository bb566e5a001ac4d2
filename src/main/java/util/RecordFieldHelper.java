package util;

import androidx.fragment.app.w0_2;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

/** How many fields a saved reading has. */
public final class RecordFieldHelper {

    private RecordFieldHelper() {
    }

    public static int getFieldCount(PersonalHealthRecordItemEntry entry) {
        return w0_2.e(entry);
    }
}
