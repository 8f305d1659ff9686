/*
 * Configures the base streaming factory to build an IwGetTidalCategoryPlaylistsResponse, mapping
 * each pl element to a parsed playlist appended to the list and the id element's text to the
 * category ID.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryPlaylistsResponse;
import uk.co.valrodor.muse.framework.xml.parsers.PlaylistParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetTidalCategoryPlaylistsResponseFactory extends AbstractStreamingResponseFactory<IwGetTidalCategoryPlaylistsResponse>
{
	private static final PlaylistParser PLAYLIST_PARSER = new PlaylistParser();

	public GetTidalCategoryPlaylistsResponseFactory()
	{
		super("getTidalCategoryPlaylists");
		addOperation("pl", (response, reader) -> response.getPlaylists().add(PLAYLIST_PARSER.parseItem(reader)));
		// The id text is read from the event straight after its start tag.
		addOperation("id", (response, reader) -> response.setCategoryID(IwXmlUtils.getCharacterData(reader.nextEvent())));
	}

	@Override
	protected IwGetTidalCategoryPlaylistsResponse initialiseResponse()
	{
		final IwGetTidalCategoryPlaylistsResponse response = new IwGetTidalCategoryPlaylistsResponse();
		// Must be a mutable list, because the pl operation appends to it.
		response.setPlaylists(new ArrayList<>());
		return response;
	}
}
