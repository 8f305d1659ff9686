/*
 * Exposes an IwQueueInfo value carried by an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwQueueInfo;

public interface QueueInfoEvent {
	public IwQueueInfo getQueueInfo();
}
