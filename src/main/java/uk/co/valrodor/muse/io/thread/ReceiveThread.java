/*
 * Parses the input stream as a series of XML messages on this thread and routes each one to a
 * callback registered with the ResponseHandler. A cid element stores the client ID of the message
 * that follows it. An sievnt element leads to an event factory lookup. The error element goes to
 * the handler's updateError, and any other start element is looked up in the response factory map.
 * Factories build the message, and onResponse sets it on the matching AbstractMuseResponse and
 * calls onComplete. Stream failures while running are reported through
 * socketExceptionOccuredReceive.
 */
package uk.co.valrodor.muse.io.thread;

import java.io.InputStream;
import java.io.SequenceInputStream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.io.EventFactoryMap;
import uk.co.valrodor.muse.io.ResponseFactoryMap;
import uk.co.valrodor.muse.io.ResponseHandler;
import uk.co.valrodor.muse.io.XMLSequenceStreamEnumeration;
import uk.co.valrodor.muse.io.interfaces.SocketExceptionCallback;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class ReceiveThread extends IwThread {

	private static final Logger LOGGER = LoggerFactory.getLogger(ReceiveThread.class);
	/**
	 * Both factory maps are static, so every ReceiveThread instance shares the same lookup tables.
	 */
	private static final ResponseFactoryMap RESPONSE_FACTORY_MAP = new ResponseFactoryMap();
	private static final EventFactoryMap EVENT_FACTORY_MAP = new EventFactoryMap();
	private final InputStream mInputStream;
	private final ResponseHandler mResponseHandler;
	private final SocketExceptionCallback mSocketExceptionCallback;
	// client id of the message currently being read, cleared once the message is handled
	private String currentCid;

	public ReceiveThread(
			final InputStream inputStream, 
			final SocketExceptionCallback socketExceptionCallback,
			final ResponseHandler responseHandler) {
		if (inputStream == null) {
			throw new IllegalArgumentException("input stream cannot be null");
		} else if (socketExceptionCallback == null) {
			throw new IllegalArgumentException("socket exception callback cannot be null");
		} else if (responseHandler == null) {
			throw new IllegalArgumentException("response handler cannot be null");
        }
		mInputStream = inputStream;
		mSocketExceptionCallback = socketExceptionCallback;
		mResponseHandler = responseHandler;
	}

	@Override
	public void run() {
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Coalescing makes the parser deliver adjacent text as a single characters event, so
			// the one event read after a cid tag holds the whole ID.
			factory.setProperty("javax.xml.stream.isCoalescing", true);
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			// With DTD support and external entities turned off, the parser neither processes DTDs
			// nor resolves external entities in incoming messages.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The event reader parses the SequenceInputStream that the
			// XMLSequenceStreamEnumeration builds over mInputStream, not mInputStream directly.
			SequenceInputStream seqStream = new SequenceInputStream(new XMLSequenceStreamEnumeration(mInputStream));
			XMLEventReader reader = factory.createXMLEventReader(seqStream);
			// The loop ends only when the reader has no more events, on interrupt or on an
			// exception, and each way out clears the running flag.
			while (reader.hasNext()) {
				XMLEvent event = reader.nextEvent();
				processEvent(reader, event);
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}
			}
		} catch (InterruptedException ie) {
			LOGGER.debug("ReceiveThread interrupted", ie);
		} catch (XMLStreamException xe) {
			LOGGER.warn("ReceiveThread XML stream exception", xe);
			if (mSocketExceptionCallback != null && isRunning()) {
				mSocketExceptionCallback.socketExceptionOccuredReceive();
			}
		} catch (Exception e) {
			LOGGER.warn("ReceiveThread exception", e);
			if (mSocketExceptionCallback != null && isRunning()) {
				mSocketExceptionCallback.socketExceptionOccuredReceive();
			}
		} finally {
			setRunning(false);
		}
	}
	
	/**
	 * Only start elements are acted on. For sievnt and cid, the next event is consumed here, so
	 * the outer loop never sees it. An XMLStreamException is caught below, reported and then
	 * swallowed, so parsing moves on to the next event instead of ending run.
	 */
	private void processEvent(final XMLEventReader reader, final XMLEvent event) throws XMLStreamException {
		try {
			if (!event.isStartElement()) {
				return;
			}
			final String elementName = IwXmlUtils.getElementLocalName(event);
			if ("sievnt".equalsIgnoreCase(elementName)) {
				// The event right after the sievnt start tag is treated as the start of the event
				// element that names the factory.
				final XMLEvent nextEvent = reader.nextEvent();
				processEventMessage(reader, nextEvent);
			} else if ("cid".equalsIgnoreCase(elementName)) {
				final XMLEvent nextEvent = reader.nextEvent();
				currentCid = IwXmlUtils.getCharacterData(nextEvent);
			} else {
				processProtocolMessage(reader, event);
			}
		} catch (XMLStreamException e) {
			LOGGER.debug("ReceiveThread XML exception", e);
			if (mSocketExceptionCallback != null && isRunning()) {
				mSocketExceptionCallback.socketExceptionOccuredReceive();
			}
		}
	}

	/**
	 * Event names with no factory are skipped without clearing currentCid, so a stored ID carries
	 * over to the next message.
	 */
	private void processEventMessage(final XMLEventReader reader, final XMLEvent event) throws XMLStreamException {
		final String elementName = IwXmlUtils.getElementLocalName(event);
		final AbstractMessageFactory factory = EVENT_FACTORY_MAP.get(elementName);
		if (factory == null) {
			return;
		}
		// The handler is looked up by element name. If either the handler or the built message is
		// null, onResponse does nothing.
		onResponse(mResponseHandler.getEvent(elementName), factory.createResponse(reader));
		currentCid = null;
	}
	
	/**
	 * Elements named error are handed to updateError with the reader positioned inside them.
	 * Unknown element names return early and leave currentCid set.
	 */
	private void processProtocolMessage(final XMLEventReader reader, final XMLEvent event) throws XMLStreamException {
		final String elementName = IwXmlUtils.getElementLocalName(event);
		if ("error".equalsIgnoreCase(elementName)) {
			mResponseHandler.updateError(reader);
			return;
		}
		final AbstractMessageFactory factory = RESPONSE_FACTORY_MAP.get(elementName);
		if (factory == null) {
			return;
		}
		// The factory receives both the event reader and the raw input stream.
		final IwAbstractMessage resp = factory.createResponse(reader, mInputStream);
		// A client message takes the ID from the last cid element. If no cid came first,
		// currentCid is null here.
		if (resp instanceof IwAbstractClientMessage) {
			((IwAbstractClientMessage)resp).setClientID(currentCid);
		}
		// Client messages are matched by client ID and all others by element name. For example, a
		// cid of "7" followed by a client message is looked up under "7", while a non-client
		// message named "status" is looked up under "status".
		final String id = resp instanceof IwAbstractClientMessage ? ((IwAbstractClientMessage)resp).getClientID() : elementName;
		final MuseResponse found = mResponseHandler.get(id);
		onResponse(found, resp);
		// The mapping is cleared after dispatch, so each registered callback is completed at most
		// once per ID.
		mResponseHandler.mapMessageToResponse(id, null);
		currentCid = null;
	}
	
	/**
	 * Any MuseResponse that does not extend AbstractMuseResponse fails this cast. processEvent
	 * does not catch the resulting ClassCastException, so it ends the run loop.
	 */
	private void onResponse(final MuseResponse museResponse, final IwAbstractMessage response) {
		if (museResponse == null) {
			return;
		}
		if (response == null) {
			return;
		}
		AbstractMuseResponse responeImpl = (AbstractMuseResponse)museResponse;
		responeImpl.setResponse(response);
		responeImpl.onComplete();
	}

}
