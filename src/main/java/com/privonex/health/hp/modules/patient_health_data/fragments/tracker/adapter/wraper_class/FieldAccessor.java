package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

/** The fields of a saved reading by position (the order the entry screens write them in). */
public final class FieldAccessor {

    private FieldAccessor() {
    }

    /** The reading's field at index (a Field); callers first check the count with w0_2.e. */
    public static Object getField(PersonalHealthRecordItemEntry entry, int index) {
        return entry.getData().getFields().get(index);
    }

    public static Object getFieldAt(PersonalHealthRecordItemEntry entry, int index) {
        return getField(entry, index);
    }

    public static Object get(PersonalHealthRecordItemEntry entry, int index) {
        return getField(entry, index);
    }
}
