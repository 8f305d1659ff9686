/*
 * Follows the same request pattern as the getArtists request, but for the getArtists2 operation,
 * and pairs with SiGetArtistsResponse2. IwAbstractGetListRequest holds the client id, index range,
 * start string and window counts. This class only names the operation through the two REQUEST tag
 * constants, which appendProlog and appendEpilog write around an empty middle. The constructors
 * mirror SiGetArtistsRequest: from values, by copy, from a response, or by parsing XML.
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
 *    <getArtists2>
 *       ...
 *    </getArtists2>
 * </sireq>
 */
public class SiGetArtistsRequest2 extends IwAbstractGetListRequest {
   private static final String XML_START_TAG = "<sireq>";
   private static final String XML_END_TAG = "</sireq>";
   /**
    * Held in constants so the opening tag written by appendProlog and the closing tag written by
    * appendEpilog stay paired; the reading constructor does not use them.
    */
   private static final String REQUEST_START_TAG = "<getArtists2>";
   private static final String REQUEST_END_TAG = "</getArtists2>";
   
	private static final int BUFF_SIZE = 512;
	//
	// ****************************** Constructors ******************************
	//
	public SiGetArtistsRequest2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetArtistsRequest2(String clientID, int startIndex, int endIndex, String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}
	
	public SiGetArtistsRequest2(String clientID, int startIndex, int endIndex) {
		// Passes a null start string, so only the index range is set.
		this(clientID, startIndex, endIndex, null);
	}
		
	public SiGetArtistsRequest2(String clientID, int startIndex, int endIndex, String startString, int beforeCount, int afterCount) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, beforeCount, afterCount);
	}
	
	public SiGetArtistsRequest2(String clientID, String startString, int beforeCount, int afterCount) {
		// Window form: a start string and counts on either side of it, with no indices.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, beforeCount, afterCount);
	}
		
	public SiGetArtistsRequest2(String clientID, String startString) {
		// Uses -1 for both indices with the given start string and passes no window counts.
		this(clientID, -1, -1, startString);
	}
		
	public SiGetArtistsRequest2(SiGetArtistsRequest2 request) {
		// All six values, including the window counts, are carried over to the copy.
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount());
	}
	
	public SiGetArtistsRequest2(SiGetArtistsResponse2 response) {
		// Turns a getArtists2 response back into the request it answered, window included.
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount());
	}
	
	public SiGetArtistsRequest2(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetArtistsRequest2(Document doc) { 
		// The base class reads every field from the document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	//	
	// ****************************** Writing Prologue ******************************
	//
	@Override
	public void appendProlog(Writer writer) throws IOException {
		writeHeader(writer, REQUEST_START_TAG);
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
		// Pairs with REQUEST_START_TAG written in appendProlog; appendMiddle writes nothing
		// between them.
		writeFooter(writer, REQUEST_END_TAG);
	}		
}
