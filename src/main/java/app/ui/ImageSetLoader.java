/*
 * Loads a set of images sized to the screen width and shows them once every one has arrived. The
 * constructor builds the size-specific URLs and starts one ImageLoader per URL, each reporting
 * back through onBitmapReady. When the count matches imageCount, a single image goes straight into
 * the view and several are handed to a BitmapRotator. attachTo lets a cached loader move to a new
 * view.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageSetLoader implements ImageLoader.Callback {
	public Activity activity;
	public ImageView imageView;
	public int imageCount;
	/**
	 * Bitmaps are appended in arrival order, not URL order, and a null from a failed decode still
	 * counts toward the total.
	 */
	public final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public final int frameSeconds = 3;
	public final int maxCycles = 200;
	
	public BitmapRotator carousel = null;
	
	public ImageSetLoader(Activity activity, String type, ImageView imageView, double maxWidthPercentage, String baseURL, int imageCount, int maxAge) {
		this.activity = activity;
		this.imageView = imageView;
		this.imageCount = imageCount;
		
		ArrayList<String> rawImageURLs = buildURLs(activity, type, maxWidthPercentage, baseURL, imageCount); 
		
		// Each load runs on its own thread, and ImageLoader delivers the result on the activity's
		// UI thread.
		for (int i=0; i<rawImageURLs.size(); ++i)
			ImageLoader.loadImage(activity, rawImageURLs.get(i), maxAge, this);
	}

	@Override
	public void onBitmapReady(final Bitmap result) {
		// Runs on the UI thread via ImageLoader, so refresh can touch views directly.
		bitmaps.add(result);
		refresh();
	}
	
	public void attachTo(final ImageView view) {
		this.imageView = view;
				
		// If the image has not arrived yet, nothing is set here; refresh later uses the imageView
		// just assigned.
		if (imageCount == 1) {
			if (bitmaps.size() == 1) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(bitmaps.get(0));
					}
				});
			}
		} else if (carousel != null) {
			carousel.setImageView(view);
		}
	}
	
	public final ArrayList<String> buildURLs(Activity activity, String type, double maxWidthPercentage, String baseURL, int imageCount) {
		/** Build list of possible sizes that the images could be available in **/
		ArrayList<Integer> availableSizes = new ArrayList<Integer>(); {
			if (type == "Image") {
				availableSizes.add(40);
				availableSizes.add(80);
				availableSizes.add(120);
				availableSizes.add(160);
				availableSizes.add(320);
				availableSizes.add(480);
				availableSizes.add(640);
				availableSizes.add(800);
				availableSizes.add(1120);
				availableSizes.add(1280);
				availableSizes.add(1440);
				availableSizes.add(1600);
			} else if (type == "Icon") {
				availableSizes.add(8);
				availableSizes.add(16);
				availableSizes.add(24);
				availableSizes.add(32);
				availableSizes.add(48);
				availableSizes.add(64);
				availableSizes.add(72);
				availableSizes.add(96);
				availableSizes.add(144);
				availableSizes.add(192);
				availableSizes.add(512);
			}
		}
		
		/** Get the screen dimensions **/
		Integer optimalSize = null;
		int screenWidth = 1;
		{
			Display display = activity.getWindowManager(). getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		}
		
		/** Scale the screen width by the given fraction **/
		double maxWidth = screenWidth * maxWidthPercentage;
		
		/** Normalise size to fit within the bounds; past the largest size, the largest **/
		optimalSize = (int) maxWidth;
		for (int i=0; i<availableSizes.size(); ++i) {
			// The first size strictly larger than the target wins, or else the largest size.
			// Screen width 1080 at 0.5 gives 540, which picks 640; exactly 640 picks 800; and 2000
			// picks 1600.
			if (availableSizes.get(i) > optimalSize || i == availableSizes.size() - 1) {
				optimalSize = availableSizes.get(i);
				break;
			}
		}
		
		/** Build url variations **/
		ArrayList<String> urls = new ArrayList<String>();
		// Images get numbered variants such as base_1_640.jpeg and base_2_640.jpeg. Icons repeat
		// the same base_64.png once per count. A type matching neither branch yields an empty
		// list.
		for (int i=0; i<imageCount; ++i) {
			if (type == "Image") {
				int variation = i + 1;
				urls.add(baseURL + "_" + variation + "_" + optimalSize + ".jpeg");
			} else if (type == "Icon") {
				urls.add(baseURL + "_" + optimalSize + ".png");
			}
		}
		
		return urls;
	}
	
	public final void refresh() { 
		// Waits until every requested image has been reported before showing anything.
		if (bitmaps.size() == imageCount) {
			
			/** Create gallery or swirl **/
			if (imageCount == 1)
				imageView.setImageBitmap(bitmaps.get(0));
			else
				carousel = new BitmapRotator(imageView, bitmaps, frameSeconds, maxCycles);
		}
	}
}
