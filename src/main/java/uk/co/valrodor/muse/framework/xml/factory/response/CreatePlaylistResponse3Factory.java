/*
 * Reads a create-playlist (version 3) reply into an SiCreatePlaylistResponse3, filling the name,
 * ID, read-only flag and owning user ID from their tags. Events are consumed until the
 * createPlaylist3 end element. If the stream ends first, the result is null. Tags may arrive in
 * any order, and a repeated tag overwrites the earlier value.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiCreatePlaylistResponse3;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class CreatePlaylistResponse3Factory implements AbstractMessageFactory {

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        SiCreatePlaylistResponse3 response = new SiCreatePlaylistResponse3();

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, SiCreatePlaylistResponse3 response) throws XMLStreamException {
        boolean finished = false;

        // Each branch reads the event right after the start tag as that element's text.
        if (IwXmlUtils.startElementEquals(event, "nm")) {
            response.setPlaylistName(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "id")) {
            response.setPlaylistID(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "ro")) {
            // The read-only flag is converted from its text form by SiBoolean.parseBoolean instead
            // of the standard Boolean parser.
            response.setIsReadOnly(SiBoolean.parseBoolean(IwXmlUtils.getCharacterData(reader.nextEvent())));
        } else if (IwXmlUtils.startElementEquals(event, "uid")) {
            response.setUserId(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.endElemendEquals(event, "createPlaylist3")) {
            finished = true;
        }

        return finished;
    }
}
