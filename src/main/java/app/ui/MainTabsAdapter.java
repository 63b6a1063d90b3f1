/*
 * Supplies the five main tabs. Each tab title is a spannable that draws the tab's icon above its
 * name, and each page is a new fragment chosen by position. The constructor stores the adapter in
 * a static field so other code can reach the live adapter.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cc.leet.free.HelpFragment;
import cc.leet.free.MapFragment;
import cc.leet.free.PluginsFragment;
import cc.leet.free.R;
import cc.leet.free.ServerFragment;
import cc.leet.free.ServerSettingsFragment;

public class MainTabsAdapter extends FragmentPagerAdapter {
	 
    /**
     * tabTitles and icons are matched by index, so both arrays must keep the same length and
     * order; getCount reads only tabTitles.
     */
    public String tabTitles[] = new String[] { "Server", "Map", "Settings", "Plugins", "Help" };
    public int icons[] = {R.drawable.ic_server, R.drawable.ic_map, R.drawable.ic_settings, R.drawable.ic_plugins, R.drawable.ic_help};
	public static MainTabsAdapter instance;
		
	public final Activity activity;
    
    public MainTabsAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
		instance = this;
    }
	
    // page count
    @Override
    public int getCount() {
        return tabTitles.length;
    }
    
	// POSITION_NONE: no fixed position, so pages are rebuilt on every data change
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as moved, so fragments are
		// recreated whenever the data changes.
		return POSITION_NONE;
	}
    
    // page title: tab icon above the tab name
    @Override
    public CharSequence getPageTitle(int position) {
	        
	        Drawable image = activity.getResources().getDrawable(icons[position]);
	        // Bounds must be set before ImageSpan can draw the drawable, and using the intrinsic
	        // size keeps the icon unscaled.
	        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

	        // The leading space is a placeholder that the image span covers at index 0, and the
	        // newline moves the title to the line below the icon.
	        SpannableString sb = new SpannableString(" \n" + tabTitles[position] + " ");
	        ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
	        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        return sb;
	    }
 
    // page fragment for a position
    @Override
    public Fragment getItem(int position) 
    {
        switch (position) {
        case 0:
            return new ServerFragment();
        case 1:
            return new MapFragment();
        case 2: 
            return new ServerSettingsFragment();
        case 3: 
           return new PluginsFragment();
        case 4: 
           return new HelpFragment();
 
        }
 
        // Reached only for positions above 4, which getCount never produces.
        return new ServerFragment();
    }
 
 
	   
	   
}
