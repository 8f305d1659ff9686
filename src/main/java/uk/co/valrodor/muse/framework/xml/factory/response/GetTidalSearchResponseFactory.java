/*
 * Assembles a Tidal search response from the streamed tidalSearch XML. The q element gives the
 * query text, and each ty element adds a requested item type. The tr, ar, pl and al elements are
 * each parsed by their own parser into one shared item list in document order, so tracks, artists,
 * playlists and albums can be interleaved in it.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;
import java.util.HashSet;

import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.protocol.tidal.IwTidalSearchResponse;
import uk.co.valrodor.muse.framework.xml.parsers.AlbumParser;
import uk.co.valrodor.muse.framework.xml.parsers.ArtistParser;
import uk.co.valrodor.muse.framework.xml.parsers.PlaylistParser;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetTidalSearchResponseFactory extends AbstractStreamingResponseFactory<IwTidalSearchResponse> {

  private static final TrackParser TRACK_PARSER = new TrackParser();
  private static final ArtistParser ARTIST_PARSER = new ArtistParser();
  private static final PlaylistParser PLAYLISTS_PARSER = new PlaylistParser();
  private static final AlbumParser ALBUM_PARSER = new AlbumParser();

  public GetTidalSearchResponseFactory() {
    super("tidalSearch");
    addOperation("q", (response, xmlReader) -> response.setQuery(IwXmlUtils.getCharacterData(xmlReader.nextEvent())));
    // Types go into a HashSet, so a repeated ty value is stored only once and the order of the
    // types is not kept.
    addOperation("ty", (response, xmlReader) -> response.getTypes().add(SiItemType.get(IwXmlUtils.getCharacterData(xmlReader.nextEvent()))));
    addOperation("tr", (response, xmlReader) -> response.getItems().add(TRACK_PARSER.parseItem(xmlReader)));
    addOperation("ar", (response, xmlReader) -> response.getItems().add(ARTIST_PARSER.parseItem(xmlReader)));
    addOperation("pl", (response, xmlReader) -> response.getItems().add(PLAYLISTS_PARSER.parseItem(xmlReader)));
    addOperation("al", (response, xmlReader) -> response.getItems().add(ALBUM_PARSER.parseItem(xmlReader)));
  }

  @Override
  protected IwTidalSearchResponse initialiseResponse() {
    IwTidalSearchResponse response = new IwTidalSearchResponse();
    // Both collections are created before any handler runs, because every handler adds to one of
    // them.
    response.setItems(new ArrayList<>());
    response.setTypes(new HashSet<>());
    return response;
  }
}
