package tc;

/** The one "no value" result that a method returns when it has nothing to give back. */
public final class j_2 {
    public static final j_2 a = new j_2();

    private j_2() {
    }
}
