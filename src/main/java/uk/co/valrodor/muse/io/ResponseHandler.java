package uk.co.valrodor.muse.io;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLEventReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.xml.parsers.ErrorResponseParser;
import uk.co.valrodor.muse.io.interfaces.SiErrorResponseHandler;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.MuseResponse;

/**
 * Maps server responses to command objects.
 * Contains a map of responses to message names
 * and another map of responses to event names.
 */
public class ResponseHandler {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseHandler.class);
    /**
     * Both maps are static. A mapping made through one handler instance is seen, replaced or
     * removed by every other instance.
     */
    private static final Map<String, MuseResponse> MESSAGE_MAP = new HashMap<>();
    private static final Map<String, MuseResponse> EVENT_MAP = new HashMap<>();
    /**
     * A single parser instance is shared by all handlers.
     */
    private static final ErrorResponseParser ERROR_RESPONSE_PARSER = new ErrorResponseParser();
    /**
     * Unlike the maps, the error handler is held per instance.
     */
    private SiErrorResponseHandler mErrorResponseHandler;

    /**
     * Sets up a ResponseHandler instance with a null SiErrorResponseHandler, so parsed errors
     * are not reported anywhere until a handler is set.
     */
    public ResponseHandler() { }

    /**
     * Sets up a ResponseHandler instance with an SiErrorResponseHandler object passed by argument,
     * which will be updated with errors parsed from server messages.
     */
    public ResponseHandler(SiErrorResponseHandler errorResponseHandler) {

        mErrorResponseHandler = errorResponseHandler;
        
    }

    /**
     * Parses the errors from an XML message and passes them to the error response handler, if set.
     * @param messageReader the XML event reader which stores the message or event.
     */
    public void updateError(final XMLEventReader messageReader) {

        if (null != mErrorResponseHandler) {

            // When no handler is set the parser is never called, so the reader is not advanced
            // here.
            mErrorResponseHandler.update(ERROR_RESPONSE_PARSER.parseItem(messageReader));

        }

    }

    /**
     * Associates a MuseRequest to a MuseResponse, or removes the association if the response is null.
     *
     * @param request the {@link MuseRequest} instance that will retrieve a response from
     *                the server.
     * @param result the {@link MuseResponse} instance that will handle the response from the
     *                server.
     */
    public void mapMessageToResponse(final MuseRequest request, final MuseResponse result) {

        // A null result removes the entry rather than storing null, so later lookups of that name
        // log a warning.
        if (null == result) {

            MESSAGE_MAP.remove(request.getName());

        } else {

            // Requests with the same name share one entry; the latest mapping replaces the earlier
            // one.
            MESSAGE_MAP.put(request.getName(), result);

        }

    }

    /**
     * Returns the MuseResponse mapped to the MuseRequest name received in argument.
     *
     * For this method to work properly, you must have previously mapped the relevant MuseRequest
     * to a MuseResponse using the mapMessageToResponse method.
     *
     * @param command the MuseRequest name
     * @return the MuseResponse mapped to that String, or null if none is mapped.
     */
    public MuseResponse get(final String command) {

        MuseResponse result = MESSAGE_MAP.get(command);

        // An unmapped name is logged and null returned; the caller must cope with null.
        if (null == result) {

            LOGGER.warn("Unexpected response - message not in map: {}", command);

        }

        return result;

    }

    /**
     * Returns the MuseResponse mapped to the event name received in argument.
     *
     * For this method to work properly, you must have previously mapped the relevant event name
     * to a MuseResponse using the mapEventToResponse method.
     *
     * @param event the Muse event name
     * @return the MuseResponse mapped to that String, or null if none is mapped.
     */
    public MuseResponse getEvent(final String event) {

        MuseResponse result = EVENT_MAP.get(event);

        if (null == result) {

            LOGGER.warn("Unexpected response - event not in map: {}", event);

        }

        return result;

    }

    /**
     * Associates a request name to a MuseResponse, or removes the association if the response is null.
     *
     * @param message the String name of the request that will retrieve a response from
     *                the server.
     * @param result the {@link MuseResponse} instance that will handle the response from the
     *                server.
     */
    public void mapMessageToResponse(final String message, final MuseResponse result) {

        // Writes the same map as the request overload, so a plain name and a request's getName()
        // with equal text overwrite each other.
        if (null == result) {

            MESSAGE_MAP.remove(message);

        } else {

            MESSAGE_MAP.put(message, result);

        }

    }

    /**
     * Associates a server event key to a MuseResponse, or removes the association if the response is null.
     *
     * @param event the event key name that the server sends to identify the event.
     * @param result the {@link MuseResponse} instance that will handle the event.
     */
    public static void mapEventToResponse(final String event, final MuseResponse result) {

        // Static, so events can be mapped without a handler instance. The effect is shared by all
        // instances.
        if (null == result) {

            EVENT_MAP.remove(event);

        } else {

            EVENT_MAP.put(event, result);

        }

    }

    /**
     * Sets the error response handler (null allowed).
     *
     * @param errorResponseHandler the error response handler (null allowed)
     */
    public void setErrorResponseHandler(final SiErrorResponseHandler errorResponseHandler) {
        mErrorResponseHandler = errorResponseHandler;
    }

    /**
     * Clears all message and event mappings.
     */
    public static void purge(){
        // Clears mappings for every instance, but leaves each instance's error handler in place.
        MESSAGE_MAP.clear();
        EVENT_MAP.clear();

    }


}
