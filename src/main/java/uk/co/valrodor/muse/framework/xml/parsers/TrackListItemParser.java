/*
 * Builds a track-list entry by reading the integer "ix" element content as its index, then moving
 * on to the next "tr" start element and handing it to one shared TrackParser; ix must come before
 * tr, and a failed track parse leaves the item null.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class TrackListItemParser {
    
    private static final TrackParser TRACK_FACTORY = new TrackParser();
    
    private TrackListItemParser() {
    }

    public static SiTrackListItem createTrackListItem(XMLEventReader reader) throws XMLStreamException {
        SiTrackListItem trackListItem = new SiTrackListItem();
        trackListItem.setIndex(Integer.parseInt(IwXmlUtils.getElementContent(reader, "ix")));
        trackListItem.setItem(TRACK_FACTORY.parseItem(IwXmlUtils.findStartElement(reader, "tr")));
        return trackListItem;
    }
}
