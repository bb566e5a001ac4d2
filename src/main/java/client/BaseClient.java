package client;

/** A client of a bound service. */
public abstract class BaseClient {
    /** The service's interface, once connected. */
    public abstract Object getService();
}
