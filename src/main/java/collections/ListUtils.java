package collections;

import java.util.List;

/** List helpers. */
public final class ListUtils {

    private ListUtils() {
    }

    /** The items from index from to the end (a view of the list). */
    public static List subListFrom(List items, int from) {
        return items.subList(from, items.size());
    }
}
