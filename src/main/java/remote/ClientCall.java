package remote;

/** A call made on a connected service client, completing a result holder. */
public interface ClientCall {
    void accept(Object client, Object result);
}
