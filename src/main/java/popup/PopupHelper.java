package popup;

/** Where a screen's short text popup shows against the view it points at. */
public final class PopupHelper {

    public enum PopupPosition {
        /** Above the view, from its left edge. */
        TOP_LEFT
    }

    private PopupHelper() {
    }
}
