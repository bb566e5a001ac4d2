package android.support.v4.media;

/** Text helper of the health-record forms. */
public final class c_2 {

    private c_2() {
    }

    /** A builder that starts with the text, for the next part to be appended. */
    public static StringBuilder b(String text) {
        return new StringBuilder(text);
    }
}
