package app.util2;

import java.io.Closeable;
import java.io.IOException;

/** Closes quietly. */
public final class b_2 {

    private b_2() {
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
