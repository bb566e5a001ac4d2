package n7;

/** Kotlin's null checks, as the decompiled Kotlin callers use them. */
public final class b_2 {

    private b_2() {
    }

    /** A parameter declared non-null was given null. */
    public static void i(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    /** The !! operator. */
    public static void f(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** An expression declared non-null gave null. */
    public static void h(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** A lateinit property was read before it was set. */
    public static void q(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
