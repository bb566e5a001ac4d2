package app.tasks;

/** Hears the end of a PendingTask, successful or not. */
public interface CompletionListener<T> {
    void onComplete(PendingTask<T> task);
}
