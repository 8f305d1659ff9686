/*
 * Models the request for the general artist listing in the sireq envelope.
 * IwAbstractGetListRequest handles the client id, index range, start string and window counts
 * through the constructors shown. This class supplies only the operation tag: appendProlog writes
 * it, appendEpilog closes it, and nothing is written in between. A request can be built from
 * values, copied from another request, derived from a matching SiGetArtistsResponse, or parsed
 * from XML.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <sireq>
 *    <getArtists>
 *       ...
 *    </getArtists>
 * </sireq>
 */
public class SiGetArtistsRequest extends IwAbstractGetListRequest {
   private static final String XML_START_TAG = "<sireq>";
   private static final String XML_END_TAG = "</sireq>";
   
	private static final int BUFF_SIZE = 512;
	//
	// ****************************** Constructors ******************************
	//
	public SiGetArtistsRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetArtistsRequest(String clientID, int startIndex, int endIndex, String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}
	
	public SiGetArtistsRequest(String clientID, int startIndex, int endIndex) {
		// Passes null as the start string, leaving only the index range.
		this(clientID, startIndex, endIndex, null);
	}
		
	public SiGetArtistsRequest(String clientID, int startIndex, int endIndex, String startString, int beforeCount, int afterCount) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, beforeCount, afterCount);
	}
	
	public SiGetArtistsRequest(String clientID, String startString, int beforeCount, int afterCount) {
		// Gives no index range, only a start string and the counts before and after it, all
		// handled by the base class.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, beforeCount, afterCount);
	}
		
	public SiGetArtistsRequest(String clientID, String startString) {
		// Uses -1 for both indices and passes no window counts, so the window values are whatever
		// the base class's four-value constructor leaves.
		this(clientID, -1, -1, startString);
	}
		
	public SiGetArtistsRequest(SiGetArtistsRequest request) {
		// Copies all six values, including the window counts, so the copy keeps any window the
		// source had.
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount());
	}
	
	public SiGetArtistsRequest(SiGetArtistsResponse response) {
		// Takes the same six values from a response, letting a client reissue the request that
		// response answered.
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount());
	}
	
	public SiGetArtistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetArtistsRequest(Document doc) { 
		// The base class reads every field from the document; this class adds no elements of its
		// own.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	//	
	// ****************************** Writing Prologue ******************************
	//
	@Override
	public void appendProlog(Writer writer) throws IOException {
		// Writes only the opening operation tag; appendMiddle adds nothing, and appendEpilog
		// closes the tag.
		writeHeader(writer, "<getArtists>");
	}
	//	
	// ****************************** Writing Middle ******************************
	//
	@Override
	public void appendMiddle(Writer writer) throws IOException {
		
	}		
	//	
	// ****************************** Writing Epilog ******************************
	//
	@Override
	public void appendEpilog(Writer writer) throws IOException {
		writeFooter(writer, "</getArtists>");
	}		
}
