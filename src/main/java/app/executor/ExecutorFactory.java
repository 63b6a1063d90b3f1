package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Creates the executors that ExecutorProvider hands out.
 */
public interface ExecutorFactory {
    /**
     * Threads come from threadFactory. The default factory's executor runs tasks one at a time, in
     * the order they were submitted.
     */
    ExecutorService newExecutor(ThreadFactory threadFactory, PowerMode powerMode);
}
