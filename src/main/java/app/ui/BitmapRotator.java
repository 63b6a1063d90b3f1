package app.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cc.leet.free.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Cycles an ImageView through bitmaps on a timer, drawing on the UI thread, until the tick count
 * passes maxCycles.
 */
public class BitmapRotator implements Runnable {

    public final ArrayList<Bitmap> bitmaps;
    public final ScheduledExecutorService executor;
    public final ScheduledFuture<?> task;
    /**
     * The task is cancelled once the tick count exceeds this value, so maxCycles + 1 frames are
     * shown in total. For example, maxCycles 2 shows frames at ticks 1, 2 and 3.
     */
    public final int maxCycles;
    // [0] = index of the current bitmap, [1] = number of ticks so far
    public final int[] counters;
    /**
     * Not final, because setImageView swaps it. It is read on the UI thread at each tick.
     */
    public ImageView imageView;

    public BitmapRotator(ImageView imageView, ArrayList<Bitmap> bitmaps, int interval, int maxCycles) {
        this.imageView = imageView;
        this.bitmaps = bitmaps;
        this.maxCycles = maxCycles;
        counters = new int[] { 0, 0 };
        // Each rotator creates its own single-thread scheduler, shut down when it stops. The first
        // tick fires immediately, then one fires every interval seconds.
        executor = Executors.newSingleThreadScheduledExecutor();
        task  = executor.scheduleAtFixedRate(this, 0, interval, TimeUnit.SECONDS);
    }

    /**
     * Swaps the target view and draws a frame right away. That counts as a tick, so it moves the
     * index forward and adds to the cycle count.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
        run();
    }

    @Override
    public void run() {
        // Show the next bitmap on the UI thread and stop after maxCycles ticks
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bitmaps must be non-empty. An empty list throws here, and the modulo below would
                // divide by zero.
                imageView.setImageBitmap(bitmaps.get(counters[0]));
                // postInvalidate may be called from any thread. Here it runs on the UI thread
                // anyway.
                imageView.postInvalidate();

                // Wraps the index around. With 3 bitmaps the order is 0, 1, 2, 0, and so on.
                counters[0] = (counters[0] + 1) %  bitmaps.size();
                counters[1]++;
                if (counters[1] > maxCycles) {
                    Log.i("LEET", "ImageRotator stopping...");
                    // Ticks already posted to the UI thread still run after this and reach this
                    // branch again. Cancelling and shutting down a second time has no effect.
                    task.cancel(true);
                    executor.shutdown();
                }
            }
        });
    }
}
