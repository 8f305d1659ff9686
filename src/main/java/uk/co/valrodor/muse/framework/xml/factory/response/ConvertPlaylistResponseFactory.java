/*
 * Reads a convert-playlist reply into an IwConvertPlaylistResponse, taking the playlist ID from id
 * and the smart-playlist type from ty. Events are read until the convertPlaylist end element. If
 * the stream ends first, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwConvertPlaylistResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class ConvertPlaylistResponseFactory implements AbstractMessageFactory {

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        IwConvertPlaylistResponse response = new IwConvertPlaylistResponse();

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, IwConvertPlaylistResponse response) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, "id")) {
            response.setPlaylistID(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "ty")) {
            // The ty text is parsed as a decimal int and then mapped by SiSmartPlaylistType.get;
            // non-numeric text throws NumberFormatException, which ends parsing of the whole
            // reply.
            response.setType(SiSmartPlaylistType.get(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent()))));
        } else if (IwXmlUtils.endElemendEquals(event, "convertPlaylist")) {
            finished = true;
        }

        return finished;
    }
}
