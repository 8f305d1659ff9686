package uk.co.valrodor.muse.framework.xml.factory;

import java.io.InputStream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;

/**
 * Builds one protocol message from a StAX reader positioned just after the start tag of the
 * operation or event element. Implementations consume up to and including the matching end tag
 * and return null if the stream ends first. One instance is shared per element name.
 */
public interface AbstractMessageFactory {

	IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException;

	/**
	 * Called by ReceiveThread for every response. Only factories that read raw data from the
	 * stream (track content) override it; the others ignore the stream.
	 */
	default IwAbstractMessage createResponse(XMLEventReader reader, InputStream is) throws XMLStreamException {
		return createResponse(reader);
	}
}
