package j5;

/** Checks that a value is not null. */
public final class m_2 {

    private m_2() {
    }

    public static void h(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }
}
