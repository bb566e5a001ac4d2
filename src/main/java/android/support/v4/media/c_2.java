package android.support.v4.media;

/** A StringBuilder started with a text, for the callers that go on appending to it. */
public final class c_2 {

    private c_2() {
    }

    public static StringBuilder b(String text) {
        return new StringBuilder(text);
    }
}
