/*
 * Runs HttpHelper against a local HttpServer whose reply states the request method, the path, that
 * path's hit count and any request body with its content type. Each assert therefore shows what
 * was sent and how many requests reached the server. The tests cover plain GET and POST, the file
 * cache's expiry, timeouts against a socket that never answers, and the error dialog and empty
 * result on a 404.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cc.leet.free.AppUtils;
import cc.leet.free.R;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    Activity activity;
    HttpServer http;
    /**
     * Request counts per path; a concurrent map because the server's threads update it.
     */
    final Map<String, Integer> hits = new ConcurrentHashMap<>();

    @Before
    public void serve() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system pick a free port, which url() reads back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // merge stores and returns the new count, so the first GET of /a replies "GET /a 1".
            byte[] body = (ex.getRequestMethod() + " " + path + " " + hits.merge(path, 1, Integer::sum)
                    + (sent.isEmpty() ? "" : " " + ex.getRequestHeaders().getFirst("Content-Type") + ":" + sent)).getBytes(StandardCharsets.UTF_8);
            // Paths under /missing answer 404 to drive the failure test.
            ex.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    @Test
    public void getsAndPostsText() {
        assertEquals("GET /a 1", HttpHelper.fetchText(activity, url("/a")));
        assertEquals("POST /b 1 text/plain:hi", HttpHelper.postText(activity, url("/b"), "hi", "text/plain"));
    }

    @Test
    public void cachedCopyIsReusedOnlyWithinExpiry() {
        String url = url("/c");
        // Within the 60 expiry the second call is served from the cache, so the count stays at 1.
        assertEquals("GET /c 1", HttpHelper.fetchCached(activity, url, 60));
        assertEquals("GET /c 1", HttpHelper.fetchCached(activity, url, 60));
        // The cache file is found in the cache dir under the same sha512 name used for the url;
        // backdating it 120 s past the 60 s expiry makes the next call fetch again, giving count
        // 2.
        new File(activity.getCacheDir(), AppUtils.sha512(url, "")).setLastModified(System.currentTimeMillis() - 120000);
        assertEquals("GET /c 2", HttpHelper.fetchCached(activity, url, 60));
        // An expiry of 0 makes the fresh copy already too old, so the server is hit a third time.
        assertEquals("GET /c 3", HttpHelper.fetchCached(activity, url, 0));
    }

    @Test
    public void stalledServerTimesOut() throws Exception {
        // The socket is never accepted from, so connections are queued but no response ever
        // arrives, and each request waits out its 500 ms timeout.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The https url points at the same silent socket, so the TLS handshake stalls too.
            String plain = "http://127.0.0.1:" + silent.getLocalPort() + "/s", secure = "https://127.0.0.1:" + silent.getLocalPort() + "/s";
            // The calls run on a worker so that a hang fails the test through get's 10 second
            // limit instead of blocking it.
            ExecutorService worker = Executors.newSingleThreadExecutor();
            assertEquals("", worker.submit(() -> HttpHelper.fetchTextWithTimeout(activity, plain, 500)).get(10, TimeUnit.SECONDS));
            assertEquals("", worker.submit(() -> HttpHelper.postTextWithTimeout(activity, plain, "x", "text/plain", 500)).get(10, TimeUnit.SECONDS));
            assertEquals("", worker.submit(() -> HttpHelper.postTextWithTimeout(activity, secure, "x", "text/plain", 500)).get(10, TimeUnit.SECONDS));
            worker.shutdownNow();
        }
    }

    @Test
    public void failedRequestShowsErrorAndGivesEmptyText() {
        assertEquals("", HttpHelper.fetchText(activity, url("/missing/a")));
        assertEquals("", HttpHelper.postText(activity, url("/missing/b"), "x", "text/plain"));
        assertEquals("", HttpHelper.fetchCached(activity, url("/missing/c"), 60));
        // Each failed request shows one dialog, three in all.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals("ERROR: 77542", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertEquals("Failed to communicate with server", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        }
    }
}
