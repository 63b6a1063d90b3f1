package pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The app's pager adapter base; its fragments keep their state across refreshes.
 */
public abstract class PagerAdapterBase extends FragmentPagerAdapter {

    public PagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    /** Rebuilds the pages from the current data. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
