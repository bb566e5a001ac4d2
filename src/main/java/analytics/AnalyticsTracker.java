package analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.UserProfile;

/**
 * Stand-in for the analytics service (not rebuilt): events and the signed-in person are kept in
 * memory on this device and sent nowhere.
 */
public final class AnalyticsTracker {

    /** Status values that the screens read after recording an event; nothing is sent, so all stay 0. */
    public static int analyticsFlag, state, trackingMode, analyticsStatus;

    public static final List<AnalyticsEvent> events = new ArrayList<>();
    public static UserProfile people;

    public static AnalyticsEvent track(String name) {
        AnalyticsEvent event = new AnalyticsEvent(name);
        events.add(event);
        return event;
    }

    public static final class AnalyticsEvent {
        public final String name;
        public final Map<String, Object> properties = new HashMap<>();

        AnalyticsEvent(String name) {
            this.name = name;
        }
    }

    private AnalyticsTracker() {
    }
}
