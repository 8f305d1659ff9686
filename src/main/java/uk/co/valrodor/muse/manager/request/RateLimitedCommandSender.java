package uk.co.valrodor.muse.manager.request;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

/**
 * Sends commands at most once per interval on its own daemon thread. A command submitted while
 * another is still waiting replaces it, so a burst of submissions sends only the last one.
 */
public final class RateLimitedCommandSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(RateLimitedCommandSender.class);

    private final ScheduledExecutorService mExecutor;
    private final long mIntervalNanos;

    // Guarded by this.
    private Command mPending;
    private long mNextSendNanos = System.nanoTime();

    public RateLimitedCommandSender(int intervalMs) {
        mIntervalNanos = TimeUnit.MILLISECONDS.toNanos(intervalMs);
        mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
                .setNameFormat("RateLimitedCommandSender-%d").setDaemon(true).build());
    }

    public synchronized void submit(Command command) {
        final boolean scheduled = mPending != null;
        mPending = command;
        if (scheduled) {
            return;
        }
        final long delay = Math.max(0, mNextSendNanos - System.nanoTime());
        try {
            mExecutor.schedule(this::sendPending, delay, TimeUnit.NANOSECONDS);
        } catch (RejectedExecutionException e) {
            // Closed: the command is dropped.
            mPending = null;
            LOGGER.debug("Sender closed, command dropped");
        }
    }

    /**
     * Stops the sender and drops any waiting command; calling it again does nothing.
     */
    public void close() {
        mExecutor.shutdownNow();
    }

    private void sendPending() {
        final Command command;
        synchronized (this) {
            command = mPending;
            mPending = null;
            mNextSendNanos = System.nanoTime() + mIntervalNanos;
        }
        try {
            MuseManagerProxy.sendCommand(command);
        } catch (RuntimeException e) {
            LOGGER.warn("Failed to send command", e);
        }
    }
}
