package app.executor2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TaskExecutor's default delegate: posts to the main looper and runs disk work on its own thread.
 */
public class DefaultExecutor extends ExecutorDelegate
{
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * One thread serves all disk work, so disk tasks run one after another in submission order.
    * Nothing in this class shuts it down.
    */
   public final ExecutorService diskIo = Executors.newSingleThreadExecutor();

   @Override
   public void postToMainThread(Runnable command) {
      // Always queues the command, even when called on the main thread. It runs later, never
      // inline.
      mainHandler.post(command);
   }

   @Override
   public boolean isMainThread() {
      // Compares threads, not loopers, so this works on threads that have no looper.
      return Looper.getMainLooper().getThread() == Thread.currentThread();
   }

   @Override
   public void executeOnDiskIo(Runnable command) {
      diskIo.execute(command);
   }
}
