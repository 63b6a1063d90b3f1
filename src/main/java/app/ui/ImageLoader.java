package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cc.leet.free.AppUtils;
import cc.leet.free.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Caches images in the cache directory under a name derived from the URL by AppUtils.sha512, and
 * decodes them from there.
 */
public class ImageLoader {
	
	/**
	 * Blocks the calling thread.
	 */
	public static void download(Activity activity, String url) {
		downloadBlocking(activity, url);
	}
	
	/**
	 *  Download a file into the cache in the current thread
	 */
	public static void downloadBlocking(Activity activity, String url) {
		Log.i("LEET", "Downloading: " + url);
		
		try {
			/** Open connection **/
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Failures are logged and swallowed, so callers cannot tell a failed download from a
			// successful one.
			InputStream rawStream = connection.getInputStream();
			
			// Generate a unique filename for the file
			String filename = AppUtils.sha512(url, "");
			
			// Cache file
			File file = new File(activity.getCacheDir(), filename);
			try (OutputStream cacheStream = new FileOutputStream(file)) {
			    IOUtils.copy(rawStream, cacheStream);
			} catch (Exception e) {
				// A broken download leaves no copy that would pass as fresh
				file.delete();
				throw e;
			}
		    // The file time is set only after a complete copy. isCacheFresh reads it as the
		    // download time.
		    rawStream.close();
			
			// Update file time
		    file.setLastModified(System.currentTimeMillis());
		    
			// Disconnect
    	    connection.disconnect();
		    
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 *	Loads an image, downloading it if necessary and then passes it to a callback
	 * 	function in the specified activity thread.
	 */
	public static void loadImage(final Activity activity, final String url, final int maxAge, final Callback callback) {
		// Download and decode run off the UI thread. The callback always runs on the UI thread,
		// with null when decoding fails.
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {   
				// A failed download still falls through to decoding whatever file is cached.
				if (!isCacheFresh(activity, url, maxAge))
					download(activity, url);
								
				final Bitmap bitmap = decodeCachedBitmap(activity, url);
				
			    activity.runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			        	callback.onBitmapReady(bitmap);
			        }
			    });
			}
		});
		thread.start();
	}
	
	/**
	 *	Checks whether the cache expiry is within a threshold
	 */
	public static boolean isCacheFresh(Activity activity, String url, int maxAge) {
		try {
			/** Generate a unique filename for the file **/
			String filename = AppUtils.sha512(url, "");
			
			/** Get file last modified time **/
			int lastModified = (int) (new File(activity.getCacheDir(), filename).lastModified() / 1000);
			int now = (int) (System.currentTimeMillis() / 1000);
			
			// Fresh while the age in seconds is at most maxAge. Example: written 100 s ago with
			// maxAge 60 gives 60 - 100 < 0, so stale.
			if (maxAge - (now - lastModified) < 0) {
				return false;
			} else
				return true;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 *	Load a cached image from disk and decode it into a bitmap.
	 */
	public static Bitmap decodeCachedBitmap(Activity activity, String url) {
		try {
			String filename = AppUtils.sha512(url, "");
			File file = new File(activity.getCacheDir(), filename);
			 
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false; // disable dithering
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			// Get the current sample size
			SharedPreferences settings = MainActivity.instance.getSharedPreferences("leet-settings", Context.MODE_PRIVATE);
			int sampleSize = settings.getInt("ImageScaling", 1);
			// A sample size of 2 halves each dimension, which quarters the pixel count.
			options.inSampleSize = sampleSize;
			
			// Use 16-bit pixels when the image is downsampled
			if (sampleSize > 1)
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			
			try (InputStream stream = new FileInputStream(file)) {
				return BitmapFactory.decodeStream(stream, null, options);
			}
		} catch (OutOfMemoryError e) {
			// When decoding runs out of memory, the sample size is increased so that
			// later images are decoded at a smaller resolution.
			
			SharedPreferences settings = MainActivity.instance.getSharedPreferences("leet-settings", Context.MODE_PRIVATE);
			// Only later decodes gain from this. This call still returns null.
			int sampleSize = settings.getInt("ImageScaling", 1);
			long lastTime = settings.getLong("ImageScalingChangeTime", 0L);
			
			// Increase the sample size at most once every two minutes
			if (System.currentTimeMillis() - lastTime > 120 * 1000) {
				SharedPreferences.Editor spe = settings.edit();
				spe.putInt("ImageScaling", sampleSize * 2); // double sample size
				spe.putLong("ImageScalingChangeTime", System.currentTimeMillis());
				spe.apply();
				spe.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Receives the decoded bitmap on the UI thread, or null.
	 */
	public static interface Callback {
		public void onBitmapReady(Bitmap result);
	}
}
