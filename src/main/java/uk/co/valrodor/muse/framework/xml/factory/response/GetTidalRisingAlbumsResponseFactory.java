/*
 * Collects Tidal rising albums from the streamed getTidalRisingAlbums XML, parsing each al element
 * into an album that is appended to the response's list.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingAlbumsResponse;
import uk.co.valrodor.muse.framework.xml.parsers.AlbumParser;

public class GetTidalRisingAlbumsResponseFactory extends AbstractStreamingResponseFactory<IwGetTidalRisingAlbumsResponse> {

    private static final AlbumParser ALBUM_PARSER = new AlbumParser();

    public GetTidalRisingAlbumsResponseFactory() {
        super("getTidalRisingAlbums");
        addOperation("al", (response, reader) -> response.getAlbums().add(ALBUM_PARSER.parseItem(reader)));

    }

    @Override
    protected IwGetTidalRisingAlbumsResponse initialiseResponse() {
        // The al handler adds to getAlbums(), so the empty list set here is what it fills. A reply
        // with no al elements ends with this list still empty.
        IwGetTidalRisingAlbumsResponse response = new IwGetTidalRisingAlbumsResponse();
        response.setAlbums(new ArrayList<>());
        return response;
    }
}
