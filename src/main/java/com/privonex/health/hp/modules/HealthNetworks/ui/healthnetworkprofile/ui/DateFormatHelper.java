/*
 * Holds three separate helpers: one turns a field's text into a millisecond string using a date
 * pattern, one takes the tail of a list starting at an iterator's position plus an offset, and one
 * steps a Cursor, exposed through the shared INSTANCE.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui;

import android.database.Cursor;

import app.util.AppUtils;

import com.privonex.health.hp.customview.edittext.FloatingEditText;

import java.util.List;
import java.util.ListIterator;

import persistence.EventStore;

import collections.ListUtils;

public final class DateFormatHelper implements EventStore.Function {
    /**
     * The class keeps no fields, so this one instance can serve every caller.
     */
    public static final DateFormatHelper INSTANCE = new DateFormatHelper();

    public static String nextIndex(FloatingEditText controlChecker, String dateformat) {
        // The field's current text is parsed with the given pattern, and the result is whatever
        // AppUtils.dateToMillisString returns for that pair.
        final String millisString = AppUtils.dateToMillisString(controlChecker.getText().toString(), dateformat);

        return millisString;

    }

    public static List matchesText(ListIterator iterator, int i, List items) {
        // The start is the iterator's next index plus i; for example, nextIndex 3 and i 2 start
        // the sublist at 5.
        return ListUtils.subListFrom(items, iterator.nextIndex() + i);
    }

    @Override
    public Object apply(Object input) {
        // Advances the cursor; true while another row is available.
        final Cursor cursor = (Cursor) input;
        final boolean inside = cursor.moveToNext();

        return Boolean.valueOf(inside);

    }

}
