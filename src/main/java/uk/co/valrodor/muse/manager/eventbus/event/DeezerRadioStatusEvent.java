/*
 * Exposes an IwDeezerRadioStatus value carried by an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatus;

public interface DeezerRadioStatusEvent {

    IwDeezerRadioStatus getStatus();

}
