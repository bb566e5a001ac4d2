package app.tasks;

/** The outcome of an asynchronous request to the push service: its result, or the error that ended it. */
public class PendingTask<T> {
    private final T result;
    private final Exception error;

    public PendingTask(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Exception getError() {
        return error;
    }

    public T getResult() {
        return result;
    }
}
