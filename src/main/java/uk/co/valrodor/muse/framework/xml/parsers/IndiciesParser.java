/*
 * Reads the "i0" and "i1" element contents, in that order, as integers and stores them as the
 * request's start and end indices.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.SiIndicesRequest;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class IndiciesParser {
    private IndiciesParser() { }

    public static void parseIndices(XMLEventReader reader, SiIndicesRequest indicesRequest) throws XMLStreamException {
        int startIndex = Integer.parseInt(IwXmlUtils.getElementContent(reader, "i0"));
        // Non-numeric content makes Integer.parseInt throw NumberFormatException, which is not
        // caught here and reaches the caller.
        int endIndex = Integer.parseInt(IwXmlUtils.getElementContent(reader, "i1"));
        indicesRequest.setIndices(startIndex, endIndex);
    }
}
