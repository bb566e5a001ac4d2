package com.privonex.health.hp.modules.consultations.appointments.config;

/** The video service's key, session and token for the session that the video screen joins next. */
public class OpenTokConfig {
    public static String API_KEY;
    public static String SESSION_ID;
    public static String TOKEN;
}
