package tasks;

/** Receives the result of a task. */
public interface ResultHolder {
    void setResult(Object result);
}
