/*
 * Runs tasks on two shared executors created when the class loads: a single worker thread for
 * tasks that must run one after another in submission order, and a cached pool for independent
 * tasks.
 */
package uk.co.valrodor.muse.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {

  private static final ExecutorService SINGLE_THREADED_EXECUTOR = Executors
      .newSingleThreadExecutor();

  private static final ExecutorService CAHCED_THREAD_POOL = Executors.newCachedThreadPool();
  
  private ThreadPool() {
  }
  
  public static void executeSerial(final Runnable command) {
    SINGLE_THREADED_EXECUTOR.execute(command);
  }

  public static void execute(final Runnable command) {
    CAHCED_THREAD_POOL.execute(command);
  }
  
  /**
   * shutdown lets submitted tasks finish, while shutdownNow interrupts running tasks and discards
   * queued ones. After either call, execute and executeSerial throw RejectedExecutionException.
   */
  public static void shutdown() {
    SINGLE_THREADED_EXECUTOR.shutdown();
    CAHCED_THREAD_POOL.shutdown();
  }

  public static void shutdownNow() {
    SINGLE_THREADED_EXECUTOR.shutdownNow();
    CAHCED_THREAD_POOL.shutdownNow();
  }

}
