package lifecycle;

/** Told when an operation is paused and resumed. */
public interface LifecycleCallback {
    void onPaused();

    void onResumed();
}
