package androidx.fragment.app;

/** The fragment manager type that the health-network pager adapter takes. */
public abstract class x_2 extends FragmentManager {
}
