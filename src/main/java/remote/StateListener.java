package remote;

/** Told when a remote operation starts. */
public interface StateListener {
    void onStarted();
}
