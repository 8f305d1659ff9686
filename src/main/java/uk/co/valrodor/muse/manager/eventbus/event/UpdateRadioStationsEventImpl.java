/*
 * Wraps the caller's radio station list; the reference is final but the list itself is neither
 * copied nor wrapped, so its contents can still change after publication.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiRadioStation;

public class UpdateRadioStationsEventImpl implements UpdateRadioStationsEvent {

    private final List<SiRadioStation> mRadioStations;

    public UpdateRadioStationsEventImpl(List<SiRadioStation> radioStations) {
        mRadioStations = radioStations;
    }

    @Override
    public List<SiRadioStation> getRadioStations() {
        return mRadioStations;
    }
}
