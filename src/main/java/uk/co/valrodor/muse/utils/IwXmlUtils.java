/*
 * Helpers for StAX event reading that match start and end elements by local name, ignoring
 * namespaces, and read trimmed text. The search methods consume events from the reader as they go.
 * The content methods leave the reader just after the text they read, and the findStartElement and
 * nextStartElement methods leave it just before the element they find.
 */
package uk.co.valrodor.muse.utils;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public final class IwXmlUtils {

    private static final String NULL_XML_EVENT_ERROR = "xml event cannot be null";

    private IwXmlUtils() {
    }

    @Deprecated
    public static String getCharacterData(XMLEvent event) {

        // Gives an empty string, not null, for an event that is not text; text is trimmed.
        String result = "";

        if (event.isCharacters()) {
            result = event.asCharacters().getData().trim();
        }

        return result;
    }

    public static String getCharacterData(XMLEventReader reader) throws XMLStreamException {

        String result = "";

        // Expects the start element to have just been read. getElementText then reads up to and
        // including the end element. An element whose first child is not text gives an empty
        // string and consumes nothing.
        if (reader.peek().isCharacters()) {
            result = reader.getElementText().trim();
        }

        return result;
    }

    /**
     * Returns null for any event that is neither a start nor an end element.
     */
    public static String getElementLocalName(XMLEvent event) {

        if (event.isStartElement()) {
            return getStartElementLocalName(event.asStartElement());
        } else if (event.isEndElement()) {
            return getEndElementLocalName(event.asEndElement());
        } else {
            return null;
        }
    }

    private static String getStartElementLocalName(StartElement startElement) {
        return startElement.getName().getLocalPart();
    }

    private static String getEndElementLocalName(EndElement endElement) {
        return endElement.getName().getLocalPart();
    }

    /**
     * A null name never matches, while a null event throws.
     */
    public static boolean endElemendEquals(XMLEvent event, String elementName) {

        if (event == null) {
            throw new IllegalArgumentException(NULL_XML_EVENT_ERROR);
        }

        if (elementName == null) {
            return false;
        }

        return (event.isEndElement()) && (elementName.equals(getEndElementLocalName(event.asEndElement())));
    }

    public static boolean startElementEquals(XMLEvent event, String elementName) {

        if (event == null) {
            throw new IllegalArgumentException(NULL_XML_EVENT_ERROR);
        }

        if (elementName == null) {
            return false;
        }

        return (event.isStartElement()) && (elementName.equals(getStartElementLocalName(event.asStartElement())));
    }

    /**
     * Consumes events up to the named start element, then reads one more event as its text. The
     * end element stays on the reader. An empty element gives an empty string. Null means the
     * element was not found before the stream ended.
     */
    public static String getElementContent(XMLEventReader reader, String elementName) throws XMLStreamException {

        String result;

        while (reader.hasNext()) {

            XMLEvent event = reader.nextEvent();

            if (startElementEquals(event, elementName)) {
                result = IwXmlUtils.getCharacterData(reader.nextEvent());
                return result;
            }
        }

        return null;
    }

    /**
     * Like getElementContent, but for whichever start element comes first.
     */
    public static String nextElementContent(XMLEventReader reader) throws XMLStreamException {

        String result;

        while (reader.hasNext()) {

            XMLEvent event = reader.nextEvent();

            if (event.isStartElement()) {
                result = IwXmlUtils.getCharacterData(reader.nextEvent());
                return result;
            }
        }

        return null;
    }

    /**
     * Stops with the matching start element still unread, so the next peek or nextEvent returns
     * it. The first pending event is always consumed before checking, so if that event is itself
     * the target, it is passed over.
     */
    public static XMLEventReader findStartElement(XMLEventReader reader, String elementName) throws XMLStreamException {

        while (reader.hasNext()) {

            reader.nextEvent();

            // peek returns null once no events remain, which ends the search at the last event
            // without a match.
            if (reader.peek() != null && startElementEquals(reader.peek(), elementName)) {
                return reader;
            }
        }

        return null;
    }

    /**
     * Same positioning as findStartElement, but stops before any start element.
     */
    public static XMLEventReader nextStartElement(XMLEventReader reader) throws XMLStreamException {

        while (reader.hasNext()) {

            reader.nextEvent();

            if (reader.peek() != null && reader.peek().isStartElement()) {
                return reader;
            }
        }

        return null;
    }

}
