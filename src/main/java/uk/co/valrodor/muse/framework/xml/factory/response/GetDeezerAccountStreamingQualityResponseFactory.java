/*
 * Reads a streaming-quality reply into an IwGetDeezerAccountStreamingQualityResponse: the user ID
 * from uid and a quality value from sq. Events are consumed until the getDeezerStreamQuality end
 * element. If the stream ends first, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.IwGetDeezerAccountStreamingQualityResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetDeezerAccountStreamingQualityResponseFactory implements AbstractMessageFactory {

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        IwGetDeezerAccountStreamingQualityResponse response = new IwGetDeezerAccountStreamingQualityResponse();

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, IwGetDeezerAccountStreamingQualityResponse response) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, "uid")) {
            response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "sq")) {
            // The quality arrives as text and is looked up by IwUserAccountStreamingQuality.get
            // using that string, not a parsed number.
            String sq = IwXmlUtils.getCharacterData(reader.nextEvent());
            IwUserAccountStreamingQuality quality = IwUserAccountStreamingQuality.get(sq);
            response.setStreamingQuality(quality);
        } else if (IwXmlUtils.endElemendEquals(event, "getDeezerStreamQuality")) {
            finished = true;
        }

        return finished;
    }

}
