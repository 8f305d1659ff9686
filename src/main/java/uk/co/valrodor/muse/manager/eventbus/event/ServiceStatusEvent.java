/*
 * Event contract exposing a single player status value to bus subscribers.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwServicePlayerStatusEvent;

public interface ServiceStatusEvent {

    IwServicePlayerStatusEvent getStatus();
}
