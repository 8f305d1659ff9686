/*
 * Carries the answer to a <getComposers2> request: a list of SiComposer objects plus a total,
 * wrapped in <siresp>. Indices, start string, window counts, slice bounds and match index are held
 * by IwAbstractGetListResponse2. Every assignment of mComposers goes through setCheckComposers,
 * which sets the count to the list size, so the list and the count stay in step. appendProlog
 * writes the header, <tn> and <n> and opens <col>; appendMiddle writes each composer's toString();
 * appendEpilog closes <col> and writes the footer. The three must run in that order for the XML to
 * nest.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiComposer;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetComposersResponse2 extends IwAbstractGetListResponse2 {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final String REQUEST_START_TAG = "<getComposers2>";
	private static final String REQUEST_END_TAG = "</getComposers2>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Stays null until a list is set. Constructors that take no list leave it null, and
	 * appendMiddle then writes nothing.
	 */
	private List<SiComposer> mComposers;
	
	public SiGetComposersResponse2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetComposersResponse2(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetComposersResponse2(String clientID, int startIndex, int endIndex, List<SiComposer> composers, int total, String startstring) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startstring);
		setCheckComposers(composers);
	}
	
	public SiGetComposersResponse2(String clientID, List<SiComposer> composers, int total, String startstring, int before, int after,
			int lIndex, int uIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, total, startstring, before, after, lIndex, uIndex, matchIndex);
		setCheckComposers(composers);
	}

	public SiGetComposersResponse2(String clientID, int startIndex, int endIndex, List<SiComposer> composers, int total, String startstring, 
			int beforeCount, int afterCount, int lIndex, int uIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startstring, beforeCount, afterCount, lIndex, uIndex, matchIndex);
		setCheckComposers(composers);
	}

	public SiGetComposersResponse2(String clientID, int startIndex, int endIndex, List<SiComposer> composers, int total) {
		this(clientID, startIndex, endIndex, composers, total, null);
	}

	public SiGetComposersResponse2(String clientID, List<SiComposer> composers, int total) {
		this(clientID, -1, -1, composers, total, null);
	}

	public SiGetComposersResponse2(String clientID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}
	
	public SiGetComposersResponse2(String clientID, List<SiComposer> composers, int total, String startstring) {
		this(clientID, -1, -1, composers, total, startstring);
	}

	public SiGetComposersResponse2(String clientID, int startIndex, int endIndex, String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

	public SiGetComposersResponse2(String clientID, String startString) {
		this(clientID, -1, -1, startString);
	}

	public SiGetComposersResponse2(String clientID, int startIndex, int endIndex, String startString, int lIndex, int uIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, lIndex, uIndex, matchIndex);
	}
	
	public SiGetComposersResponse2(String clientID, int startIndex, int endIndex, String startString, int before, int after, 
			int lIndex, int uIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, before, after, lIndex, uIndex, matchIndex);
	}

	public SiGetComposersResponse2(String clientID, String startString, int lIndex, int uIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, 
				startString, lIndex, uIndex, matchIndex);
	}

	public SiGetComposersResponse2(SiGetComposersRequest2 req) {
		// Echoes the request's range, start string and window, but passes -1 for the lower slice,
		// upper slice and match index, and leaves mComposers null.
		this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), req.getStartString(), 
				req.getWindowBeforeCount(), req.getWindowAfterCount(), -1, -1, -1);
	}

	public SiGetComposersResponse2(SiGetComposersResponse2 resp) {
		// The new response keeps a reference to the same composer list rather than a copy, so
		// changes to that list show in both objects.
		this(resp.getClientID(), resp.getStartIndex(), resp.getEndIndex(), resp.getComposers(), resp.getTotal(), resp.getStartString(), 
				resp.getWindowBeforeCount(), resp.getWindowAfterCount(), resp.getSliceLowerIndex(), resp.getSliceUpperIndex(), resp.getMatchIndex());
	}

	public SiGetComposersResponse2(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// count
		NodeList nodes = doc.getElementsByTagName("n");
		// Without an <n> element the constructor stops here, so mComposers stays null and no <cp>
		// elements are read.
		if (nodes.getLength() == 0) {
			return;
		}
		// Only the first <n> element is read; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int count = Integer.parseInt(nodes.item(0).getTextContent());

		// composers
		nodes = doc.getElementsByTagName("cp");
		// The count only sizes the list. For example, <n>5</n> with three <cp> elements gives a
		// capacity of 3, and a negative count gives 0. Every <cp> element is still added, and
		// setCheckComposers then sets the count to the actual 3.
		List<SiComposer> ats = new ArrayList<SiComposer>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i=0; i < nodes.getLength(); i++) {
			ats.add(new SiComposer(nodes.item(i)));
		}
		setCheckComposers(ats);
	}

	/**
	 * This accessor and the ones below, through setMatchIndex, delegate unchanged to
	 * IwAbstractGetListResponse2.
	 */
	public int getSliceLowerIndex() {
		return super.getSliceLowerIndex();
	}

	public int getSliceUpperIndex() {
		return super.getSliceUpperIndex();
	}

	public void setSliceIndices(int lIndex, int uIndex) {
		super.setSliceIndices(lIndex, uIndex);
	}
	
	public int getWindowAfterCount() {
		return super.getWindowAfterCount();
	}

	public int getWindowBeforeCount() {
		return super.getWindowBeforeCount();
	}

	public void setWindow(int before, int after) {
		super.setWindow(before, after);
	}

	public String getStartString() {
		return super.getStartString();
	}

	public void setStartString(String startString) {
		super.setStartString(startString);
	}

	/**
	 * Copies the specified composers into this object.
	 * @param composers a list of SiComposer objects associated with request
	 */
	public void setComposers(List<SiComposer> composers) {
		setCheckComposers(composers);
	}

	/**
	 * Returns the list of SiComposer objects associated with request
	 * @return list of SiComposer objects
	 */
	public List<SiComposer> getComposers() {
		return mComposers;
	}
	
	public int getMatchIndex() {
		return super.getMatchIndex();
	}

	public void setMatchIndex(int matchIndex) {
		super.setMatchIndex(matchIndex);
	}

	private void setCheckComposers(List<SiComposer> composers) {
		mComposers = composers;
		// A null list counts as 0 composers, so the <n> written by appendProlog matches the number
		// of entries appendMiddle emits.
		setCount((composers == null) ? 0 : composers.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, REQUEST_START_TAG);
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// With a null list the output holds an empty <col></col>, which matches the count of 0.
		if (this.mComposers == null) {
			return;
		}
		for (SiComposer composer : this.mComposers) {
			buffer.write(composer.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the <col> element that appendProlog opened before the footer is written.
		buffer.write("</col>");
		writeFooter(buffer, REQUEST_END_TAG);
	}

}
