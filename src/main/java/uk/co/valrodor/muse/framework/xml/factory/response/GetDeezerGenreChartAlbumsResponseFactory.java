/*
 * Parses a genre chart albums reply into an IwGetDeezerGenreChartAlbumsResponse holding the user
 * ID, indices, count and a list of albums. Each al element is handed to a shared AlbumParser,
 * which reads the album's content from the reader. Events are consumed until the
 * getDeezerGenreChartAlbums end element. If the stream ends first, the result is null. The uid,
 * idxs and n handling matches the common tags handled by the streaming base factory.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartAlbumsResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.AlbumParser;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class GetDeezerGenreChartAlbumsResponseFactory implements AbstractMessageFactory {

    /**
     * One AlbumParser is shared across calls and parses each album from the reader.
     */
    private static final AlbumParser ALBUM_FACTORY = new AlbumParser();

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        IwGetDeezerGenreChartAlbumsResponse response = new IwGetDeezerGenreChartAlbumsResponse();
        // Preset so a chart with no al elements still returns an empty album list.
        response.setAlbums(new ArrayList<>());

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();

            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, IwGetDeezerGenreChartAlbumsResponse response) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, "uid")) {
            response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "idxs")) {
            // The indices parser takes the reader and the response and writes the indices into the
            // response itself.
            IndiciesParser.parseIndices(reader, response);
        } else if (IwXmlUtils.startElementEquals(event, "n")) {
            // The count is parsed as a decimal int, for example "<n>10</n>" gives 10; non-numeric
            // text throws NumberFormatException.
            response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
        } else if (IwXmlUtils.startElementEquals(event, "al")) {
            // Albums are appended in document order; the parser consumes the album element's inner
            // events before the loop continues.
            response.getAlbums().add(ALBUM_FACTORY.parseItem(reader));
        } else if (IwXmlUtils.endElemendEquals(event, "getDeezerGenreChartAlbums")) {
            finished = true;
        }

        return finished;
    }
}
