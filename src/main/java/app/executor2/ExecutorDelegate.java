package app.executor2;

/**
 * Where TaskExecutor sends its work: the main thread and a background thread for disk IO.
 */
public abstract class ExecutorDelegate
{
   /**
    * DefaultExecutor queues the command rather than running it inline.
    */
   public abstract void postToMainThread(Runnable command);

   public abstract boolean isMainThread();

   /**
    * Runs command off the main thread.
    */
   public abstract void executeOnDiskIo(Runnable command);
}
