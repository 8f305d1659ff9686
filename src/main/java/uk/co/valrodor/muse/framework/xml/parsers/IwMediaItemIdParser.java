/*
 * Turns a single element event into a media item of the given class that carries only an id, taken
 * from the element's character data; any other kind of event gives null.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class IwMediaItemIdParser<T extends IwAbstractMediaItem> {
    private static final Logger LOGGER = LoggerFactory.getLogger(IwMediaItemIdParser.class);
    private final Class<T> clazz;

    public IwMediaItemIdParser(Class<T> cls) {
        this.clazz = cls;
    }

    public T parseItem(XMLEvent elementEvent) throws XMLStreamException {
        try {
            String id = this.parse(elementEvent);
            if (id == null) {
                return null;
            }
            T ret = this.createItem();
            ret.setID(id);
            return ret;
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    private T createItem() throws IllegalAccessException, InstantiationException {
        // Class.newInstance needs an accessible no-argument constructor; its failures are caught
        // in parseItem, logged, and give null.
        return this.clazz.newInstance();
    }

    private String parse(XMLEvent event) {
        // Only start elements carry an id here; end or character events return null, so parseItem
        // returns null without creating an item.
        if (event.isStartElement()) {
            return IwXmlUtils.getCharacterData(event);
        }

        return null;
    }
}
