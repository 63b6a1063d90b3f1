/*
 * Routes disk-I/O work and main-thread work through one lazily created, process-wide instance.
 * That instance forwards each call to a replaceable delegate, which starts as a DefaultExecutor.
 * The two static Executor fields call getInstance() on every execute, so they always use whatever
 * delegate the current instance holds at that moment.
 */
package app.executor2;

import java.util.concurrent.Executor;

public class TaskExecutor extends ExecutorDelegate
{
   public static final Executor diskExecutor;
   public static final Executor mainThreadExecutor;
   /**
    * Declared volatile so that the double-checked locking in getInstance publishes a fully built
    * instance to other threads.
    */
   public static volatile TaskExecutor instance;
   public ExecutorDelegate delegate;
   public ExecutorDelegate defaultDelegate;
   
   public TaskExecutor()
   {
     defaultDelegate = new DefaultExecutor();
     delegate        = defaultDelegate;
   }
   
   static
   {
      diskExecutor = new Executor() {
	 @Override
	 public void execute(Runnable command) {
	    TaskExecutor.getInstance().executeOnDiskIo(command);
	 }
      };
      mainThreadExecutor = new Executor() {
	 @Override
	 public void execute(Runnable command) {
	    TaskExecutor.getInstance().postToMainThread(command);
	 }
      };
   }
   
   public static TaskExecutor getInstance()
   {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }
   
   @Override
   public void postToMainThread(Runnable command) {
     delegate.postToMainThread(command);
   }
   
   @Override
   public boolean isMainThread() {
     return delegate.isMainThread();
   }
   
   @Override
   public void executeOnDiskIo(Runnable command) {
      delegate.executeOnDiskIo(command);
    }
   
   
   
}
