package persistence;

/** The stored events' helpers. */
public final class EventStore {

    /** A step applied to a stored row, such as a cursor. */
    public interface Function {
        Object apply(Object input);
    }

    private EventStore() {
    }
}
