package jd;

/** Kotlin's string helpers, as the decompiled callers use them. */
public final class f_2 {

    private f_2() {
    }

    /** indexOf(other, ignoreCase) with its default start; -1 when other is not in text. */
    public static int o(CharSequence text, String other, boolean ignoreCase, int defaults) {
        if (ignoreCase) {
            return text.toString().toLowerCase().indexOf(other.toLowerCase());
        }
        return text.toString().indexOf(other);
    }

    /** trim(): the text without leading and trailing whitespace. */
    public static CharSequence s(CharSequence text) {
        return text.toString().trim();
    }

    /** equals for two strings, either of which may be null. */
    public static boolean k(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
