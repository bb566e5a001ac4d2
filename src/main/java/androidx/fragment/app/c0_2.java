package androidx.fragment.app;

/** The pager adapter of the screens' tabs: one fragment a page. */
public abstract class c0_2 extends FragmentPagerAdapter {

    public c0_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
