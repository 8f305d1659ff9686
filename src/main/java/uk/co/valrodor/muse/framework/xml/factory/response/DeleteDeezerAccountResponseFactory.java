/*
 * Reads a delete-account reply into an IwDeleteDeezerUserAccountResponse: the user ID from uid and
 * a success flag from ret. Events are read until the delDeezerAccount end element. If the stream
 * ends first, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeleteDeezerUserAccountResponse;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class DeleteDeezerAccountResponseFactory implements AbstractMessageFactory {

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        IwDeleteDeezerUserAccountResponse response = new IwDeleteDeezerUserAccountResponse();
        
        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();

            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, IwDeleteDeezerUserAccountResponse response) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, "uid")) {
            response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "ret")) {
            // The ret text is converted by SiBoolean.parseBoolean, so the accepted true and false
            // spellings are whatever that helper recognises.
            response.setSuccess(SiBoolean.parseBoolean(IwXmlUtils.getCharacterData(reader.nextEvent())));
        } else if (IwXmlUtils.endElemendEquals(event, "delDeezerAccount")) {
            finished = true;
        }

        return finished;
    }
}
