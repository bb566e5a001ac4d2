package com.privonex.health.hp.modules.consultations.monitoring.ui;

/** Text helpers of the screens. */
public class ConsultationTextUtils {

    /** A builder holding the text, followed by the separator when the text is not empty. */
    public static StringBuilder startBuilder(String text, String separator) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        if (builder.length() > 0) builder.append(separator);
        return builder;
    }
}
