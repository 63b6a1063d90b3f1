/*
 * Shares one ImageSetLoader per image set process-wide, so a set requested again is re-attached to
 * the new view instead of being downloaded again.
 */
package app.ui;

import android.app.Activity;
import android.widget.ImageView;

import cc.leet.free.AppUtils;

import java.util.Hashtable;

public class ImageSetCache {
	public static Hashtable<String, ImageSetLoader> cache = new Hashtable<String, ImageSetLoader>();

	public static ImageSetLoader loadImageSet(Activity activity, String type, ImageView imageView, double maxWidthPercentage, String baseURL, int imageCount, int maxAge) {
		ImageSetLoader isl;
		// The key uses only baseURL and the width fraction. Requests that differ only in type,
		// imageCount or maxAge get the first loader created.
		String key = AppUtils.sha512(baseURL + String.valueOf(maxWidthPercentage), "");
		if (cache.containsKey(key)) {
			isl = cache.get(key);
			isl.attachTo(imageView);
		} else {
			isl = new ImageSetLoader(activity, type, imageView, maxWidthPercentage, baseURL, imageCount, maxAge);
			cache.put(key, isl);
		}
		return isl;
	}
}
