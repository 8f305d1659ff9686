/*
 * Builds a streaming response from an XML event stream by reading events until the end element
 * named by the protocol name given to the constructor. A subclass supplies the empty response
 * through initialiseResponse and registers extra tag handlers through addOperation. The common
 * tags are handled here: uid sets the user ID, idxs hands off to the indices parser and n sets the
 * count. Every event is then offered to the registered handlers. If the stream runs out before
 * that end element, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public abstract class AbstractStreamingResponseFactory<T extends IwAbstractStreamingResponse> implements AbstractMessageFactory {

    /**
     * Callback for one registered tag; it gets the response being filled and the reader positioned
     * just after the matching start element, so it can consume that element's content itself.
     */
    @FunctionalInterface
    public interface IwXMLStreamBiConsumer<T extends IwAbstractStreamingResponse> {

        public void apply(T response, XMLEventReader reader) throws XMLStreamException;
    }

    private final String mProtocolName;
    /**
     * Handlers keyed by start-element tag; registering the same tag again replaces the earlier
     * handler.
     */
    private final Map<String, IwXMLStreamBiConsumer<T>> operations = new HashMap<>();

    public AbstractStreamingResponseFactory(String protocolName) {
        mProtocolName = protocolName;
    }

    protected abstract T initialiseResponse();

    /**
     * Handlers must be registered before createResponse runs, because the map is read for every
     * event during parsing.
     */
    protected final void addOperation(String tag, IwXMLStreamBiConsumer<T> action) {
        operations.put(tag, action);
    }

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        // A fresh response is created on each call, so one factory can parse many messages.
        T response = initialiseResponse();

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, T response) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, "uid")) {
            response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "idxs")) {
            IndiciesParser.parseIndices(reader, response);
        } else if (IwXmlUtils.startElementEquals(event, "n")) {
            // The text is parsed as a decimal int, so "<n>25</n>" gives a count of 25; non-numeric
            // text throws NumberFormatException out of createResponse.
            response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
        } else if (IwXmlUtils.endElemendEquals(event, mProtocolName)) {
            finished = true;
        }

        // Runs for every event, including start elements already handled above, so a handler
        // registered for uid, idxs or n would also fire, after the built-in branch has already
        // read the element's text.
        checkCustomOperations(reader, event, response);

        return finished;
    }

    private void checkCustomOperations(XMLEventReader reader, XMLEvent event, T response) throws XMLStreamException {
        for (Map.Entry<String, IwXMLStreamBiConsumer<T>> entry : operations.entrySet()) {
            if (IwXmlUtils.startElementEquals(event, entry.getKey())) {
                entry.getValue().apply(response, reader);
            }
        }
    }

}
