/*
 * Builds the intro screen. On the UI thread it swaps in the intro layout, wires a ViewPager to a
 * MainPagerAdapter and a TabLayout of dots, then opens page 0 or page 3. The pager and adapter are
 * kept in static fields so that page fragments can change pages through selectPage without holding
 * the controller.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import cc.leet.free.MainActivity;
import cc.leet.free.R;

import com.google.android.material.tabs.TabLayout;

public class IntroController {
    public static ViewPager viewPager;
    public static MainPagerAdapter pagerAdapter;
    public final MainActivity activity;

    public IntroController(final MainActivity activity, final boolean fromWarning) {
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setContentView(R.layout.intro_main);
                setViewPager((ViewPager) activity.findViewById(R.id.viewpager_intro));

                // Create the MainPagerAdapter for the viewpager
                setPagerAdapter(new MainPagerAdapter(activity.getSupportFragmentManager(), getViewPager(), IntroController.this));

                getViewPager().setAdapter(getPagerAdapter());

                TabLayout tabDots = activity.findViewById(R.id.tabDots);
                tabDots.setupWithViewPager(getViewPager(), true);

                // Sets the max number of pages off screen (inflated but not visible)
                getViewPager().setOffscreenPageLimit(5);
                // From the warning flow the adapter is removed and set again so the pager rebuilds
                // its pages before it jumps to index 3. Otherwise it starts at page 0.
                if (!fromWarning) {
                    getViewPager().setCurrentItem(0);
                } else {
                    getViewPager().setAdapter(null);
                    getViewPager().setAdapter(getPagerAdapter());
                    getViewPager().setCurrentItem(3);
                }
            }
        });
    }

    public static ViewPager getViewPager() {
        return viewPager;
    }

    public static ViewPager setViewPager(ViewPager viewPager) {
        IntroController.viewPager = viewPager;
        return viewPager;
    }

    public static MainPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public static MainPagerAdapter setPagerAdapter(MainPagerAdapter pagerAdapter) {
        IntroController.pagerAdapter = pagerAdapter;
        return pagerAdapter;
    }

    /**
     * This reads the static pager directly, so it fails with a null pointer if called before the
     * constructor's posted runnable has set the pager.
     */
    public static void selectPage(int currPage) {
        viewPager.setCurrentItem(currPage);
    }

}
