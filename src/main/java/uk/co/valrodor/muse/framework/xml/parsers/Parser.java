/*
 * Callback that reads one child element, from its start event, into its parent item.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

public interface Parser<T> {
    void parse(XMLEvent elementStartEvent, XMLEventReader parent, T parentItem) throws XMLStreamException;
}
