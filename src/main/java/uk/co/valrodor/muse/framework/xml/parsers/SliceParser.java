/*
 * Reads the five integer fields of a SliceResult from the "li", "ui", "w0", "w1" and "mix"
 * elements: the lower and upper index, the window counts before and after, and the match index.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.xml.SliceResult;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class SliceParser {

    /**
     * Private so that the class, which offers only a static method, cannot be instantiated.
     */
    private SliceParser() {
    }

    public static SliceResult parseSlice(final XMLEventReader reader) throws XMLStreamException {
        final SliceResult slice = new SliceResult();
        // The five lookups share one reader and run in the order written. A missing or non-numeric
        // value makes Integer.parseInt throw NumberFormatException, which is not caught here; "li"
        // 0 and "ui" 24, for example, set lower 0 and upper 24.
        slice.setLowerIndex(Integer.parseInt(IwXmlUtils.getElementContent(reader, "li")));
        slice.setUpperIndex(Integer.parseInt(IwXmlUtils.getElementContent(reader, "ui")));
        slice.setWindowBeforeCount(Integer.parseInt(IwXmlUtils.getElementContent(reader, "w0")));
        slice.setWindowAfterCount(Integer.parseInt(IwXmlUtils.getElementContent(reader, "w1")));
        slice.setMatchIndex(Integer.parseInt(IwXmlUtils.getElementContent(reader, "mix")));
        return slice;
    }
}
