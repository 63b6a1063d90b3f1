/*
 * Cycles an image view and caption through parallel arrays on a single-thread scheduler. Each tick
 * posts to the main activity's UI thread, and the task stops itself after a fixed number of
 * frames.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import cc.leet.free.MainActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ImageRotator implements Runnable {
	public final ImageView imageView;
	public final TextView captionView;
	public final int[] imageResources;
	public final String[] captions;
	public final int maxRuns;
	/**
	 * state[0] is the next array index and state[1] counts frames shown. An array is used so the
	 * inner Runnable can change both. captions must be at least as long as imageResources.
	 */
	public final int[] state;
	public final ScheduledExecutorService executor;
	public final ScheduledFuture<?> future;
	 
	public ImageRotator(ImageView imageView, int[] imageResources, TextView captionView, String[] captions, int intervalSeconds, int rotations) {
		this.imageView = imageView;
		this.captionView = captionView;
		this.imageResources = imageResources;
		this.captions = captions;
		this.maxRuns = rotations;
		this.state = new int[] { 0, 0 };
		executor = Executors.newSingleThreadScheduledExecutor();
		future = executor.scheduleAtFixedRate(this, 0, intervalSeconds, TimeUnit.SECONDS);
	}

	@Override
	public void run() {
		MainActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {   
				imageView.setImageResource(imageResources[state[0]]);
				captionView.setText(captions[state[0]]);
				state[0] = (state[0] + 1) % imageResources.length;
				state[1] += 1;
				
				// With three images and rotations 4, the indices shown are 0, 1, 2, 0, 1. The
				// fifth frame makes the count 5, which exceeds 4 and cancels the task.
				if (state[1] > maxRuns) {
					future.cancel(true);
					executor.shutdown();
				}
			}
		});
	}
}
