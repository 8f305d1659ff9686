/*
 * Base class for parsers that each handle one element name. parse(event, reader) returns the text
 * that directly follows a matching start tag, and subclasses store that string on their item.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.utils.IwXmlUtils;

public abstract class AbstractElementParser<T> implements Parser<T> {

  private final String mName;
  
  public AbstractElementParser(String elemName) {
    if(elemName == null) {
      throw new IllegalArgumentException("element name cannot be null");
    }
    mName = elemName;
  }

  protected String parse(XMLEvent event, XMLEventReader reader) throws XMLStreamException {
    // The name match ignores case. For any other event nothing is read from the reader and null is
    // returned.
    if (event.isStartElement() && mName.equalsIgnoreCase(IwXmlUtils.getElementLocalName(event))) {
      return IwXmlUtils.getCharacterData(reader.nextEvent());
    } else {
      return null;
    }
  }

  public String getElementName() {
    return mName;
  }
  
}
