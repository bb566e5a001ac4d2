package listener;

/** Told when an operation completes or is cancelled. */
public interface CallbackListener {
    void onCompleted();

    void onCancelled();
}
