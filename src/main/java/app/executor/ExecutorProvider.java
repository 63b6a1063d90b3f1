/*
 * Hands out executor factories through a swappable static slot: activeFactory starts as
 * defaultFactory and getFactory returns whatever is in that slot when it is read. The default
 * factory builds a pool with one thread whose idle thread exits after 60 seconds. That pool is
 * wrapped so callers cannot reconfigure it.
 */
package app.executor;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {
    public static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();
    /**
     * Volatile, so a factory assigned on one thread is seen by getFactory on other threads without
     * locking.
     */
    public static volatile ExecutorFactory activeFactory = defaultFactory;

    public static ExecutorFactory getFactory() {
        return activeFactory;
    }

    public static class DefaultExecutorFactory implements ExecutorFactory {
        public DefaultExecutorFactory() {
        }

        @Override
        public ExecutorService newExecutor(ThreadFactory threadFactory, PowerMode powerMode) {
            return createExecutor(1, threadFactory, powerMode);
        }

        @SuppressLint({"ThreadPoolCreation"})
        public ExecutorService createExecutor(int threadCount, ThreadFactory threadFactory, PowerMode powerMode) {
            // Core and max sizes are equal, so the pool never grows past threadCount threads and
            // extra tasks wait in the unbounded queue.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(threadCount, threadCount, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
            // Lets even the core threads die after 60 idle seconds, so an idle pool holds no
            // threads and the next task starts a new one.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            // The wrapper exposes only ExecutorService methods, so callers cannot cast back to
            // ThreadPoolExecutor to change the pool sizes.
            return Executors.unconfigurableExecutorService(threadPoolExecutor);
        }
    }
}
