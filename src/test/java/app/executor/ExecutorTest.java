/*
 * Tests the two executor layers under Robolectric. The factory's executor for HIGH_SPEED must run
 * tasks one at a time, in submit order, on a single thread. TaskExecutor must be a single shared
 * instance whose disk work runs off the main thread, while work it posts to the main thread waits
 * until the main looper is drained.
 */
package app.executor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.executor2.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class ExecutorTest {

    @Test
    public void defaultExecutorRunsTasksOneAtATimeInOrder() throws Exception {
        ExecutorService executor = ExecutorProvider.getFactory().newExecutor(Executors.defaultThreadFactory(), PowerMode.HIGH_SPEED);
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        // The set is concurrent because tasks add to it from the executor's thread; ending with
        // one entry shows every task ran on the same thread.
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int n = i;
            expected.add(n);
            executor.execute(() -> {
                threads.add(Thread.currentThread());
                order.add(n);
            });
        }
        // shutdown still runs the queued tasks; awaitTermination bounds the wait at 10 seconds.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, SECONDS));
        // Order must match submission, 0 through 19, with none skipped or repeated.
        assertEquals(expected, order);
        assertEquals(1, threads.size());
    }

    @Test
    public void taskExecutorPostsToMainAndRunsDiskWorkInBackground() throws Exception {
        TaskExecutor tasks = TaskExecutor.getInstance();
        assertSame(tasks, TaskExecutor.getInstance());
        // The test body runs on Robolectric's main looper thread, so isMainThread is true here.
        assertTrue(tasks.isMainThread());
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        CompletableFuture<Boolean> onDisk = new CompletableFuture<>();
        tasks.executeOnDiskIo(() -> {
            tasks.postToMainThread(() -> onMain.set(tasks.isMainThread()));
            onDisk.complete(tasks.isMainThread());
        });
        // get waits for the disk task; false shows it ran on a thread other than the main one.
        assertFalse(onDisk.get(10, SECONDS));
        // The posted task has not run yet, because the main looper has not been run since it was
        // queued.
        assertNull(onMain.get());
        // idle runs the queued main-thread work, after which the posted task has recorded true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, onMain.get());
    }
}
