/*
 * Event contract carrying a list of radio stations to bus subscribers.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiRadioStation;

public interface UpdateRadioStationsEvent {

    List<SiRadioStation> getRadioStations();
}
