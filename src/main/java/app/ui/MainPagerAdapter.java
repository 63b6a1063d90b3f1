/*
 * A four-page pager: the first three pages are IntroPageFragment instances built from their index,
 * and the last page is an IntroFragment. The view pager and the IntroController are only stored
 * here.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.leet.free.IntroFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public ViewPager viewPager;
    public IntroController introController;

      public MainPagerAdapter(FragmentManager fm, ViewPager viewPager, IntroController introController) {
            super(fm);
            this.viewPager = viewPager;
            this.introController = introController;
        }

        // page count
        @Override
        public int getCount() {
            return 4;
        }

        // page fragment for a position
        @Override
        public Fragment getItem(int position) {
           // Positions 0, 1 and 2 become intro pages, and position 3 gets IntroFragment.
           if (position < 3) {
              return IntroPageFragment.newInstance(position);
   	      } else {
              return new IntroFragment();
   	      }

        }
}
