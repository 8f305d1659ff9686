/*
 * Builds and parses a request to delete radio stations. It carries a non-null list of station IDs
 * that is written as one rdid element per non-null ID inside deleteRadioStation. A single ID is
 * wrapped in a one-element list, and all value paths end in setCheckRadioStationIDs, which rejects
 * null. Request and response copy constructors reuse the source's list directly.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiDeleteRadioStationRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private List<String> mRadiostationIDs;
	
	public SiDeleteRadioStationRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiDeleteRadioStationRequest(String clientID, List<String> radiostationIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckRadioStationIDs(radiostationIDs);
	}
	
	public SiDeleteRadioStationRequest(String clientID, String radiostationID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckRadioStationID(radiostationID);
	}
	
	public SiDeleteRadioStationRequest(SiDeleteRadioStationRequest request) {
		// The ID list is shared with the copied request, not duplicated.
		this(request.getClientID(), request.getRadioStationIDs());
	}
	
	public SiDeleteRadioStationRequest(SiDeleteRadioStationResponse response) {
		// Converts a response back into a request with the same client ID and the same list
		// object.
		this(response.getClientID(), response.getRadioStationIDs());
	}
	
	public SiDeleteRadioStationRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeleteRadioStationRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		List<String> ids = parseRadioIDs(doc);
		// A null result from parseRadioIDs makes the setter throw, so a document without a station
		// ID list fails here.
		setCheckRadioStationIDs(ids);
	}
	
	public List<String> getRadioStationIDs() { return mRadiostationIDs; }
	
	public void setRadioStationIDs(List<String> radiostationIDs) {
		setCheckRadioStationIDs(radiostationIDs);
	}
	
	public void setRadioStationID(String id) {
		setCheckRadioStationID(id);
	}
	
	private void setCheckRadioStationID(String id) {
		if(id == null) throw new NullPointerException("radio station id cannot be null!");
		// The capacity of 1 fits the single ID; e.g. "r9" becomes ["r9"], a list that can still be
		// modified.
		List<String> ids = new ArrayList<String>(1);
		ids.add(id);
		setCheckRadioStationIDs(ids);
	}
	
	private void setCheckRadioStationIDs(List<String> radiostationIDs) {
		if( radiostationIDs == null ) throw new NullPointerException("radio station ids cannot be null!");
		mRadiostationIDs = radiostationIDs;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The setters never store null, so this check only catches an object made with the
		// no-argument constructor and never given IDs.
		if(mRadiostationIDs == null) throw new NullPointerException("radiostationIDs should not be null!");
		writeHeader(buffer, "<deleteRadioStation>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		for(String id : mRadiostationIDs) {
			// Null entries are skipped: ["r1", null, "r2"] writes two rdid elements, each with its
			// ID run through encodeXMLEntities.
			if(id != null) {
				buffer.write("<rdid>");
				buffer.write(SiXmlUtils.encodeXMLEntities(id));
				buffer.write("</rdid>");
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deleteRadioStation>");
	}

}
