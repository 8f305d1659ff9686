/*
 * Collects Tidal rising tracks from the streamed getTidalRisingTracks XML, parsing each tr element
 * into a track that is appended to the response's list.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingTracksResponse;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;

public class GetTidalRisingTracksResponseFactory extends AbstractStreamingResponseFactory<IwGetTidalRisingTracksResponse> {

    private static final TrackParser TRACK_PARSER = new TrackParser();

    public GetTidalRisingTracksResponseFactory() {
        super("getTidalRisingTracks");
        addOperation("tr", (response, reader) -> response.getTracks().add(TRACK_PARSER.parseItem(reader)));
    }

    @Override
    protected IwGetTidalRisingTracksResponse initialiseResponse() {
        // The tr handler adds to getTracks(), so the empty list set here is what it fills. A reply
        // with no tr elements ends with this list still empty.
        IwGetTidalRisingTracksResponse response = new IwGetTidalRisingTracksResponse();
        response.setTracks(new ArrayList<>());
        return response;
    }
}
