/*
 * Builds a Tidal category track list from the streamed getTidalCategoryTracks XML. Each tr element
 * is parsed into a track and appended to the list, and the text of the id element becomes the
 * category ID.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryTracksResponse;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetTidalCategoryTracksResponseFactory extends AbstractStreamingResponseFactory<IwGetTidalCategoryTracksResponse> {

    private static final TrackParser TRACK_PARSER = new TrackParser();

    public GetTidalCategoryTracksResponseFactory() {
        super("getTidalCategoryTracks");
        // Tracks are appended in the order they arrive, so the list keeps the order the document
        // gives.
        addOperation("tr", (response, reader) -> response.getTracks().add(TRACK_PARSER.parseItem(reader)));
        addOperation("id", (response, reader) -> response.setCategoryID(IwXmlUtils.getCharacterData(reader.nextEvent())));
    }

    @Override
    protected IwGetTidalCategoryTracksResponse initialiseResponse() {
        IwGetTidalCategoryTracksResponse response = new IwGetTidalCategoryTracksResponse();
        // The tr handler adds to getTracks(), so this empty list is the one it fills.
        response.setTracks(new ArrayList<>());
        return response;
    }
}
