/*
 * Debounces searches: each task runs after 500 ms on one background thread, and scheduling a new
 * task cancels the one before it. So in a quick burst of calls, only the latest search usually
 * runs.
 */
package uk.co.valrodor.muse.manager.search;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SearchScheduledExecutor
{

    private static final int SEARCH_REQUST_DELAY_MS = 500;

    private static final ScheduledExecutorService EXECUTOR;
    static {
    	EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    }
    private static AbstractSearchTask mSearchTask;

    private SearchScheduledExecutor() { }

    public static void scheduleSearch(final AbstractSearchTask inSearchTask) {
        if (mSearchTask != null) {
            // Cancelling a task that has already finished has no effect, so this step does nothing
            // once the earlier search has run.
            mSearchTask.cancel();
        }

        mSearchTask = inSearchTask;
        EXECUTOR.schedule(mSearchTask, SEARCH_REQUST_DELAY_MS, TimeUnit.MILLISECONDS);
    }

	public static void shutdown() {
		EXECUTOR.shutdown();
	}

	public static void shutdownNow() {
		EXECUTOR.shutdownNow();
	}

}
