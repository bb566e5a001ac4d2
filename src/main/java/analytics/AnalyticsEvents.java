package analytics;

/** The names of the analytics events that the screens record. */
public final class AnalyticsEvents {
    public static final String EVENT_LOGIN = "Login";
    public static final String EVENT_LOGIN_BUTTON_CLICKED = "Login Button Clicked";
    public static final String EVENT_HEALTH_NETWORK_STREAM_LIKED = "Health Network Stream Liked";
    public static final String EVENT_HEALTH_NETWORK_STREAM_SHARED = "Health Network Stream Shared";
    public static final String EVENT_MEDICAL_REPORT_ADDED_FAILED = "Medical Report Added Failed";
    public static final String EVENT_MEDICAL_REPORT_ADDED_SUCCESSFULLY = "Medical Report Added Successfully";
    public static final String EVENT_NOTIFICATION_SETTINGS_CLICKED = "Notification Settings Clicked";
    public static final String EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED = "Start Video Consultation Button Clicked";
    public static final String EVENT_TRACKER_ADDED_FAILED = "Tracker Added Failed";
    public static final String EVENT_TRACKER_ADDED_SUCCESSFULLY = "Tracker Added Successfully";
    public static final String EVENT_UPDATE_TRACKER_ENTRY_FAILED = "Update Tracker Entry Failed";
    public static final String EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU = "Update Tracker Entry Successfully";

    private AnalyticsEvents() {
    }
}
