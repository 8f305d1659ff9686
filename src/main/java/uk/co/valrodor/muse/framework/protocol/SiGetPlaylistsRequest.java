package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * An instance of <code>SiGetPlaylistsRequest</code> is used to request a slice of the list of
 * the player's playlists.
 * <br/>
 * The XML format for the request is:
 * <pre>
 * {@code
 * 
 * <sireq>
 *   <getPlaylists>
 *     <si>
 *       <st>0</st><n>50</n>
 *       <w0>-1</w0><w1>49</w1>
 *     </si>
 *   </getPlaylists>
 * </sireq>
 * }
 * </pre>
 * See {@link uk.co.valrodor.muse.framework.protocol.IwAbstractGetListRequest} for
 * documentation of the indices.
 * 
 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractGetListRequest
 * 
 */
public class SiGetPlaylistsRequest
	extends IwAbstractGetListRequest {
	
	/**
	 * Requests use the sireq root, while responses use siresp.
	 */
	private final static String XML_START_TAG = "<sireq>";
	private final static String XML_END_TAG = "</sireq>";
	
	private final static int BUFF_SIZE = 512;
	
	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code>.
	 */
	public SiGetPlaylistsRequest() {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param startIndex</code> is the (zero-based) ID of the first playlist being requested.
	 * @param endIndex</code> is the (zero-based) ID of the last playlist being requested.
	 */
	public SiGetPlaylistsRequest(
			String clientID,
			int startIndex,
			int endIndex) {
		
		// No start string or window is given here; those stay at the base class defaults.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}


	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param startIndex</code> is the (zero-based) ID of the first playlist being requested.
	 * @param endIndex</code> is the (zero-based) ID of the last playlist being requested.
	 */
	public SiGetPlaylistsRequest(
			String clientID,
			int startIndex,
			int endIndex,
			String startString) {
		
		// startString is passed through to the base class unchanged; this class never inspects it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);	
	}


	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param startIndex</code> is the (zero-based) ID of the first playlist being requested.
	 * @param endIndex</code> is the (zero-based) ID of the last playlist being requested.
	 */
	public SiGetPlaylistsRequest(
			String clientID,
			int startIndex,
			int endIndex,
			String startString,
			int beforeCount,
			int afterCount) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,
			clientID,
			startIndex, endIndex,
			startString,
			beforeCount, afterCount);
	}
	

	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 */
	public SiGetPlaylistsRequest(
			String clientID,
			String startString,
			int beforeCount,
			int afterCount) {
		
		// No index range is given; the slice is described by the start string and the window
		// counts alone.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,
			clientID,
			startString,
			beforeCount, afterCount);
	}


	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 */
	public SiGetPlaylistsRequest(
			String clientID,
			String startString) {
		
		// -1, -1 means no start or end index; the window stays at the base defaults.
		this(clientID, -1, -1, startString);	// no start/last index
	}

	
	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code> as a copy of the specified request
	 * message.
	 * 
	 * @param request</code> is the <code>SiGetPlaylistsRequest</code>.
	 */
	public SiGetPlaylistsRequest(
			SiGetPlaylistsRequest request) {
		
		// Copies the start string and window as well as the range, so the copy asks for the same
		// slice.
		this(
			request.getClientID(),
			request.getStartIndex(),
			request.getEndIndex(),
			request.getStartString(),
			request.getWindowBeforeCount(),
			request.getWindowAfterCount());
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code> from the specified response
	 * message.
	 * 
	 * @param response</code> is the <code>SiGetPlaylistsResponse</code>.
	 */
	public SiGetPlaylistsRequest(
			SiGetPlaylistsResponse response) {
		
		// Rebuilds the request from the response's range, start string and window, so the same
		// slice can be asked for again.
		this(
			response.getClientID(),
			response.getStartIndex(),
			response.getEndIndex(),
			response.getStartString(),
			response.getWindowBeforeCount(),
			response.getWindowAfterCount());
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code> by parsing the specified XML string. If
	 * the XML message is malformed, then a <code>ParserConfigurationException</code>,
	 * <code>SAXException</code>, or <code>IOException</code> is thrown.
	 * 
	 * @param xml</code> is the XML for the message as a <code>String</code>.
	 * 
	 * @throws ParserConfigurationException</code> if a DocumentBuilder cannot be created which
	 * satisfies the configuration requested.
	 * @throws SAXException</code> if any parse errors occur.
	 * @throws IOException</code> if any IO errors occur.
	 */
	public SiGetPlaylistsRequest(
			String xml)
		throws
			ParserConfigurationException,
			SAXException,
			IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}


	/**
	 * Constructs a <code>SiGetPlaylistsRequest</code> by parsing the specified XML
	 * <code>Document</code>.
	 * 
	 * @param doc</code> is the XML for the message as a Document.
	 */
	public SiGetPlaylistsRequest(
			Document doc) {
		
		// All fields, including the range, start string and window, are parsed by the base class;
		// this class reads no elements itself.
		super(BUFF_SIZE,
			XML_START_TAG, XML_END_TAG,
			doc);
	}

	
	@Override
	public void appendProlog(Writer buffer)
		throws IOException {

		// There is no <id> element, because this request names no playlist.
		writeHeader(buffer, "<getPlaylists>");
	}
	

	/**
	 * The request has no body beyond the header and footer.
	 */
	@Override
	public void appendMiddle(Writer buffer)
			throws IOException {
		
		// no middle
	}

	
	@Override
	public void appendEpilog(Writer buffer)
			throws IOException {

		// This closing tag must match the one opened in appendProlog.
		writeFooter(buffer, "</getPlaylists>");	
	}
}
