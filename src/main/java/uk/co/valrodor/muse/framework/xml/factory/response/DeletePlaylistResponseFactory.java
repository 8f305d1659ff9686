/*
 * Parses a delete-playlists reply into an SiDeletePlaylistsResponse, gathering every id element
 * into a list of deleted playlist IDs and storing the API token. Events are consumed until the
 * deletePlaylists end element. If the stream ends first, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiDeletePlaylistsResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class DeletePlaylistResponseFactory implements AbstractMessageFactory {

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        SiDeletePlaylistsResponse response = new SiDeletePlaylistsResponse();
        // The list is set before parsing, so a reply with no id elements still returns an empty
        // list instead of none.
        List<String> ids = new ArrayList<>();
        response.setPlaylistIDs(ids);
        
        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, SiDeletePlaylistsResponse response) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, "id")) {
            // Each id is appended in document order and duplicates are kept, so two id elements
            // with the same text give two entries.
            response.getPlaylistIDs().add(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "tok")) {
            // A repeated tok element overwrites the earlier token.
            response.setAPIToken(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.endElemendEquals(event, "deletePlaylists")) {
            finished = true;
        }

        return finished;
    }
}
