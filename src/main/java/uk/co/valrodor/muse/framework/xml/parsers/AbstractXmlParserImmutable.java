/*
 * Parses one XML element into an item that is built only at the end, for types that are not filled
 * in step by step. Child parsers write values into a name-to-value map. parseItem clears that map
 * at the start and passes it to createItem when the root end tag arrives.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.utils.IwXmlUtils;

public abstract class AbstractXmlParserImmutable<T> {

  private final String mRootElementName;
  /**
   * The one map is reused by every parseItem call on this instance. Its contents belong to the
   * current parse and are cleared by the next one.
   */
  private final Map<String, Object> mData;
  private final Map<String, Parser> mSubParsers;

  public AbstractXmlParserImmutable(String rootElementName) {
    mRootElementName = rootElementName;
    mData = new HashMap<String, Object>();
    mSubParsers = new HashMap<String, Parser>();
  }

  public T parseItem(XMLEventReader reader) throws XMLStreamException {
    if (reader == null) {
      throw new IllegalArgumentException("reader cannot be null");
    }
    clearData();
    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (event.isStartElement()) {
        Parser parser = getParsers().get(IwXmlUtils.getElementLocalName(event));
        if (parser != null) {
          parser.parse(event, reader, getData());
        }
      } else if (event.isEndElement() && getRootElementName().equalsIgnoreCase(IwXmlUtils.getElementLocalName(event))) {
        // The root name is compared ignoring case. Child names are looked up in the parser map
        // exactly.
        return createItem(getData());
      }
    }
    // The stream ended without the root end tag. The map keeps whatever was read until the next
    // call clears it.
    return null;
  }

  protected abstract T createItem(Map<String, Object> data);

  public String getRootElementName() {
    return mRootElementName;
  }

  protected Map<String, Object> getData() {
    return mData;
  }

  protected void clearData() {
    mData.clear();
  }

  protected void addElementParser(String elementName, Parser<Map<String, Object>> parser) {
    mSubParsers.put(elementName, parser);
  }

  protected Map<String, Parser> getParsers() {
    return mSubParsers;
  }

}
