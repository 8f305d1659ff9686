/*
 * Event contract exposing one artwork status object to bus subscribers.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.IwTidalConnectArtworkStatus;

public interface TidalConnectArtworkEvent {

    IwTidalConnectArtworkStatus getStatus();
}
