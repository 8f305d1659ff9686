/*
 * Configures the base streaming factory to build an IwGetTidalCategoryAlbumsResponse: each al
 * element is parsed into an album and appended, and the id element's text becomes the category ID.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryAlbumsResponse;
import uk.co.valrodor.muse.framework.xml.parsers.AlbumParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetTidalCategoryAlbumsResponseFactory extends AbstractStreamingResponseFactory<IwGetTidalCategoryAlbumsResponse>
{
	private static final AlbumParser ALBUM_PARSER = new AlbumParser();

	public GetTidalCategoryAlbumsResponseFactory()
	{
		super("getTidalCategoryAlbums");
		addOperation("al", (response, reader) -> response.getAlbums().add(ALBUM_PARSER.parseItem(reader)));
		addOperation("id", (response, reader) -> response.setCategoryID(IwXmlUtils.getCharacterData(reader.nextEvent())));
	}

	@Override
	protected IwGetTidalCategoryAlbumsResponse initialiseResponse()
	{
		final IwGetTidalCategoryAlbumsResponse response = new IwGetTidalCategoryAlbumsResponse();
		// Starts with an empty mutable list, since the al operation adds to it and would fail on a
		// null list.
		response.setAlbums(new ArrayList<>());
		return response;
	}
}
