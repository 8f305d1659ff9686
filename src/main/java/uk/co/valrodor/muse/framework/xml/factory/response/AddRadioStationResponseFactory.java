/*
 * Reads an add-radio-station reply from an XML event stream into an SiAddRadioStationResponse, one
 * field per short tag. Events are consumed until the addRadioStation end element, and the filled
 * response is returned. If the stream ends first, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiAddRadioStationResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class AddRadioStationResponseFactory implements AbstractMessageFactory {

    private static final String ID = "rdid";
    private static final String NAME = "rdnm";
    private static final String GENRE_NAME = "grnm";
    /**
     * The bitrate is kept as the raw element text and is not converted to a number.
     */
    private static final String BITRATE = "brt";
    private static final String DESCRIPTION = "dsc";
    private static final String STREAM_URL = "strm";

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        SiAddRadioStationResponse response = new SiAddRadioStationResponse();

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, SiAddRadioStationResponse response)
            throws XMLStreamException {
        boolean finished = false;

        // Each branch below reads the next event as the element's text, so the value is expected
        // to sit directly after its start tag.
        if (IwXmlUtils.startElementEquals(event, NAME)) {
            response.setName(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, ID)) {
            response.setId(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, GENRE_NAME)) {
            response.setGenre(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, BITRATE)) {
            response.setBitrate(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, DESCRIPTION)) {
            response.setDescription(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, STREAM_URL)) {
            // An unparseable stream URL is logged at SEVERE and left unset, and parsing goes on
            // with the remaining elements instead of failing the whole response.
            try {
                response.setStreamUrl(new URL(IwXmlUtils.getCharacterData(reader.nextEvent())));
            } catch (MalformedURLException ex) {
                Logger.getLogger(AddRadioStationResponseFactory.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (IwXmlUtils.endElemendEquals(event, "addRadioStation")) {
            finished = true;
        }

        return finished;
    }
}
