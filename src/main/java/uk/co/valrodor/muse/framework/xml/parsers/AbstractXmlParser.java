/*
 * Drives the parsing of one XML element into a mutable item. Subclasses create the empty item and
 * register a Parser for each child element name. parseItem then walks the events, dispatching each
 * start tag whose local name has a registered parser, and returns the item when it meets the end
 * tag of the root element.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.utils.IwXmlUtils;

public abstract class AbstractXmlParser<T> {

  private final Map<String, Parser> mSubParsers;
  private final String mRootElementName;

  public AbstractXmlParser(String rootElementName) {
    if (rootElementName == null) {
      throw new IllegalArgumentException("root element name cannot be null");
    }
    mRootElementName = rootElementName;
    mSubParsers = new HashMap<String, Parser>();
  }

  /**
   * A later registration for the same name replaces the earlier one. Child names are matched
   * exactly by the map lookup, while the root end tag is compared ignoring case.
   */
  protected void addElementParser(String elementName, Parser<T> parser) {
    mSubParsers.put(elementName, parser);
  }

  public T parseItem(XMLEventReader reader) throws XMLStreamException {
    return parseItem(reader, createItem());
  }
  
  protected T parseItem(XMLEventReader a_oReader, T a_oResult) throws XMLStreamException {
    if (a_oReader == null) {
      throw new IllegalArgumentException("reader cannot be null");
    } else if (a_oResult == null) {
      throw new IllegalArgumentException("item cannot be null");
    }
    while (a_oReader.hasNext()) {
      XMLEvent event = a_oReader.nextEvent();
      if (event.isStartElement()) {
        // Start tags with no registered parser are skipped, but their text and end events still
        // pass through this loop.
        Parser parser = mSubParsers.get(IwXmlUtils.getElementLocalName(event));
        if (parser != null) {
          parser.parse(event, a_oReader, a_oResult);
        }
      } else if (event.isEndElement() && mRootElementName.equalsIgnoreCase(IwXmlUtils.getElementLocalName(event))) {
        return a_oResult;
      }
    }
    // The stream ended before the root end tag, so the partly filled item is dropped and null is
    // returned.
    return null;
  }

  protected abstract T createItem();

  public String getRootElementName() {
    return mRootElementName;
  }
}
