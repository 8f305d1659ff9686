/*
 * Thread base with a volatile running flag that subclass loops poll; halt clears it, so a loop
 * stops at its next check.
 */
package uk.co.valrodor.muse.io.thread;

public class IwThread extends Thread {

	private volatile boolean mRunning;

	public IwThread() {
		mRunning = true;
	}

	public void halt() {
		mRunning = false;
	}

	protected boolean isRunning() {
		return mRunning;
	}

	protected void setRunning(final boolean running) {
		mRunning = running;
	}

}
