package com.privonex.health.hp.modules.consultations.monitoring.ui;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

/** Text helpers of the screens. */
public class ConsultationTextUtils {

    /** Whether the field holds nothing but blanks. */
    public static boolean isEmpty(FloatingEditTextExt editText) {
        return editText.getText().trim().isEmpty();
    }

    /** Whether the field holds nothing but blanks. */
    public static boolean c(FloatingEditTextExt editText) {
        return isEmpty(editText);
    }

    /** A builder holding text and then the separator, for the next part to follow. */
    public static StringBuilder b(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** Whether the field holds nothing but blanks, as isEmpty. */
    public static boolean isEmptyField(FloatingEditTextExt editText) {
        return isEmpty(editText);
    }

    /** A builder holding the text, followed by the separator when the text is not empty. */
    public static StringBuilder startBuilder(String text, String separator) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        if (builder.length() > 0) builder.append(separator);
        return builder;
    }

    /** The number written as text, followed by the suffix: concat(2, "") is "2". */
    public static String concat(int number, String suffix) {
        return number + suffix;
    }

    /** Whether the field holds nothing but blanks. */
    public static boolean isEmptyText(FloatingEditTextExt editText) {
        return isEmpty(editText);
    }

    /** A builder holding text and then the separator, for the next part to follow. */
    public static StringBuilder join(String text, String separator) {
        return b(text, separator);
    }

    /** A unit code as the unit settings send it: formatUnit(2, "") is "2". */
    public static String formatUnit(int unit, String suffix) {
        return concat(unit, suffix);
    }

    public static String getUnitLabel(int unit, String suffix) {
        return concat(unit, suffix);
    }

    /** A position as the id of a choice: toIdString(3, "") is "3". */
    public static String toIdString(int number, String suffix) {
        return concat(number, suffix);
    }

    /** A builder holding the text, followed by the separator when the text is not empty. */
    public static StringBuilder appendText(String text, String separator) {
        return startBuilder(text, separator);
    }

    /** A builder holding the text, followed by the separator when the text is not empty. */
    public static StringBuilder joinWithSeparator(String text, String separator) {
        return startBuilder(text, separator);
    }
}
