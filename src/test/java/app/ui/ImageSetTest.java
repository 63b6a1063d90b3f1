/*
 * Tests ImageSetCache.loadImageSet against a local server that answers every path with a 4x4
 * image, PNG for paths ending in .png and JPEG otherwise, and counts requests per path. The tests
 * check that views of the same set share one loader and one bitmap, and that a miss in memory
 * falls back to the file cache until it expires. They also check that several images become a
 * carousel, and which size suffix is requested for a given screen width.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import cc.leet.free.AppTestBase;
import cc.leet.free.AppUtils;

public class ImageSetTest extends AppTestBase {
    HttpServer http;
    String base;
    final Map<String, Integer> hits = new ConcurrentHashMap<>();

    @Before
    public void serve() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The format follows the suffix, so each file decodes as the type its name says.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), path.endsWith(".png") ? "png" : "jpeg", body);
            ex.sendResponseHeaders(200, body.size());
            ex.getResponseBody().write(body.toByteArray());
            ex.close();
        });
        http.start();
        // The loader appends size and index suffixes to this base, for example _48.png or
        // _1_320.jpeg.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/set";
    }

    @After
    public void stop() {
        http.stop(0);
    }

    /**
     * Null until an image is set, so waitFor can poll for it.
     */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The loader comes back through a one-element array so tests can compare loader instances; the
     * expiry is 60, as in fetchCached.
     */
    ImageView load(String type, double widthShare, int count, ImageSetLoader[] loader) {
        ImageView view = new ImageView(activity);
        loader[0] = ImageSetCache.loadImageSet(activity, type, view, widthShare, base, count, 60);
        return view;
    }

    @Test
    public void iconIsDownloadedOnceAndReusedWhileFresh() {
        launch();
        ImageSetLoader[] first = new ImageSetLoader[1], again = new ImageSetLoader[1];
        ImageView view = load("Icon", 0.1, 1, first);
        waitFor("the icon", () -> shown(view) != null);
        ImageView second = load("Icon", 0.1, 1, again);
        // A second load of the same type and url returns the loader already made.
        assertSame(first[0], again[0]);
        // The second view gets the same Bitmap object as the first.
        waitFor("the icon on the second view", () -> shown(second) == shown(view));

        // Clearing the memory cache forces a new loader, which finds the file cached on disk, so
        // the server count stays at 1.
        ImageSetCache.cache.clear();
        ImageView fresh = load("Icon", 0.1, 1, again);
        waitFor("the cached icon", () -> shown(fresh) != null);
        assertEquals(Map.of("/set_48.png", 1), hits);

        // Backdating the cached file past the 60 expiry makes the next load download again, giving
        // count 2.
        new File(activity.getCacheDir(), AppUtils.sha512(base + "_48.png", "")).setLastModified(System.currentTimeMillis() - 120000);
        ImageSetCache.cache.clear();
        ImageView stale = load("Icon", 0.1, 1, again);
        waitFor("the downloaded icon", () -> shown(stale) != null);
        assertEquals(Map.of("/set_48.png", 2), hits);
    }

    @Test
    @Config(qualifiers = "w640dp")
    public void severalImagesRunAsCarousel() {
        launch();
        ImageSetLoader[] loader = new ImageSetLoader[1], again = new ImageSetLoader[1];
        ImageView view = load("Image", 0.35, 2, loader);
        waitFor("the carousel", () -> loader[0].carousel != null && shown(view) != null);
        assertEquals(Set.of("/set_1_320.jpeg", "/set_2_320.jpeg"), hits.keySet());

        ImageView second = load("Image", 0.35, 2, again);
        assertSame(loader[0], again[0]);
        // Both views draw from the loader's bitmaps, yet show different ones.
        assertTrue(loader[0].bitmaps.contains(shown(second)));
        assertNotSame(shown(view), shown(second));
        // Cancelling the carousel's task stops it from running on after the test.
        loader[0].carousel.task.cancel(true);
    }

    @Test
    @Config(qualifiers = "w1200dp")
    public void screenWiderThanTheLargestSizeTakesTheLargest() {
        launch();
        ImageView view = load("Icon", 0.5, 1, new ImageSetLoader[1]);
        waitFor("the icon", () -> shown(view) != null);
        // Only the _512 file is requested at this width.
        assertEquals(Set.of("/set_512.png"), hits.keySet());
    }
}
