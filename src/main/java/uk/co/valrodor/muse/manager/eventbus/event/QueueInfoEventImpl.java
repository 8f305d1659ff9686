/*
 * Immutable holder that returns the IwQueueInfo reference given to its constructor, with no null
 * check.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwQueueInfo;

public class QueueInfoEventImpl implements QueueInfoEvent {
	
	private final IwQueueInfo mQueueInfo;
	
	public QueueInfoEventImpl(IwQueueInfo queueInfo) {
		mQueueInfo = queueInfo;
	}


	@Override
	public IwQueueInfo getQueueInfo() {
		return mQueueInfo;
	}

}
