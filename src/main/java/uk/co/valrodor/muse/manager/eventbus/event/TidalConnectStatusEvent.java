/*
 * Event contract exposing one player status object to bus subscribers.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwTidalConnectPlayerStatusEvent;

public interface TidalConnectStatusEvent {

    IwTidalConnectPlayerStatusEvent getStatus();
}
