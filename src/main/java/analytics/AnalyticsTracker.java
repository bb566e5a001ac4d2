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
    public static int analyticsFlag, state, trackingMode, analyticsStatus, level, mode, trackingState;

    public static final List<AnalyticsEvent> events = new ArrayList<>();
    public static UserProfile people;

    public static AnalyticsEvent track(String name) {
        AnalyticsEvent event = new AnalyticsEvent(name);
        events.add(event);
        return event;
    }

    /**
     * An event recorded with its properties. The screens name its type in several ways
     * (TrackedEvent, Event, EventBuilder, Builder, AnalyticsEvent) and its properties as
     * properties or params: each is this one event.
     */
    public static class TrackedEvent {
        public final String name;
        public final Map<String, Object> properties = new HashMap<>();
        public final Map<String, Object> params = properties;

        TrackedEvent(String name) {
            this.name = name;
        }
    }

    public static class Event extends TrackedEvent {
        Event(String name) {
            super(name);
        }
    }

    public static class EventBuilder extends Event {
        EventBuilder(String name) {
            super(name);
        }
    }

    public static class Builder extends EventBuilder {
        Builder(String name) {
            super(name);
        }
    }

    public static final class AnalyticsEvent extends Builder {
        AnalyticsEvent(String name) {
            super(name);
        }
    }

    private AnalyticsTracker() {
    }
}
