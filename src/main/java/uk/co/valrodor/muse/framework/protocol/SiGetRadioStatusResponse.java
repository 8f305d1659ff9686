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

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The Class representing the player status refresh response message.
 * 
 */
public class SiGetRadioStatusResponse extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Parsing or setCheckStatuses can leave this null, and then nothing is written inside col.
	 */
	private List<SiRadioStatus> mStats;
	private List<String> mPlayerIds;
	/**
	 * This is the count written as "n". setCheckStatuses keeps it equal to the list size, but
	 * setCount can change it on its own.
	 */
	private int mSize;

	/**
	 * No parameter constructor.
	 */
	public SiGetRadioStatusResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Instantiates a player status refresh response
	 * 
	 * @param clientID
	 *            the client id
	 * @param playerIds
	 *            the player id list, null is not allowed
	 * @param statuses
	 *            the stats for the statuses to be refreshed
	 */
	public SiGetRadioStatusResponse(String clientID,
			List<String> playerIds, List<SiRadioStatus> statuses) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Player IDs are checked first, so a null ID list throws NullPointerException before the
		// statuses are stored.
		setCheckPlayerIDs(playerIds);
		setCheckStatuses(statuses);
	}

	/**
	 * Instantiates a player status refresh response.
	 * 
	 * @param clientID
	 *            the client id
	 * @param playerIDs
	 *            the player id's we desire status refresh on
	 */
	public SiGetRadioStatusResponse(String clientID,
			List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

		// No statuses are set, so the list stays null and the written count is 0.
		setCheckPlayerIDs(playerIDs);
	}

	/**
	 * Instantiates a new get player status response from a request.
	 * 
	 * @param request
	 *            the request required to prepare the response
	 */
	public SiGetRadioStatusResponse(SiGetRadioStatusRequest request) {
		this(request.getClientID(), request.getPlayerIDs());
	}

	/**
	 * Instantiates a new get player status response from another response.
	 * 
	 * @param response
	 *            a response which will be used as a skeleton
	 */
	public SiGetRadioStatusResponse(SiGetRadioStatusResponse response) {
		// Both lists are passed by reference, so the copy shares them with the source.
		this(response.getClientID(), response.getPlayerIDs(), response
				.getPlayerStatuses());
	}

	/**
	 * Instantiates a new get player status response from an xml string.
	 * 
	 * @param xml
	 *            the xml representing this response
	 * @throws MalformedURLException
	 *             the malformed url exception
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the xML parsing exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public SiGetRadioStatusResponse(String xml) throws MalformedURLException,
			ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Instantiates a new get player status response from a xml document.
	 * 
	 * @param doc
	 *            the xml document representing this response
	 * @throws MalformedURLException
	 *             the malformed url exception
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the xML parsing exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public SiGetRadioStatusResponse(Document doc) throws MalformedURLException,
			ParserConfigurationException, SAXException, IOException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// A null result means there is no "ids" element. In that case only the player IDs are
		// recovered, and no statuses are parsed.
		List<String> ids = parseStringItems(doc, "ids");
		if(ids == null){
			// we could have a legacy response/request, if so there will be no id list!!
			// try to legacy handle it then...
			setCheckPlayerIDs(parseDocIDs(doc)); 
			return; // that is all we can do now
		}

		// its not legacy!
		setCheckPlayerIDs(ids);

		NodeList itemNode = doc.getElementsByTagName("rstat");
		// With no rstat elements, the statuses stay null and the count stays 0.
		if (itemNode == null || itemNode.getLength() == 0) {
			return; // NB we allow for empty responses, into case the server
					// wants to send one!
		}

		// Once rstat elements exist, an "n" element with integer text is required. item(0) returns
		// null if there is none.
		itemNode = doc.getElementsByTagName("n");
		
		final int count = Integer.parseInt(itemNode.item(0).getTextContent());
		itemNode = doc.getElementsByTagName("rstat");
		// The capacity is clamped to 0..number of rstat elements. The stored count is then taken
		// from the list size.
		List<SiRadioStatus> sts = new ArrayList<SiRadioStatus>(
				Math.max(0, Math.min(count, itemNode.getLength())));
		for (int i = 0; i < itemNode.getLength(); i++) {
			sts.add(new SiRadioStatus(itemNode.item(i)));
		}

		setCheckStatuses(sts);
	}
	
	/**
	 * Sets the statuses.
	 * 
	 * @param stats
	 *            the new statuses to be set
	 */
	public void setStatuses(List<SiRadioStatus> stats) {
		setCheckStatuses(stats);
	}

	/**
	 * Retrieves the statuses on this message.
	 * 
	 * @return the statuses
	 */
	public List<SiRadioStatus> getPlayerStatuses() {
		return mStats;
	}

	/**
	 * Retrieves the status at the provided index
	 * 
	 * @param index
	 *            the index to the status in the list
	 * @return the radio status
	 */
	public SiRadioStatus getPlayerStatus(int index) {
		// A null list returns null. Otherwise an out-of-range index throws
		// IndexOutOfBoundsException.
		return (mStats == null) ? null : mStats.get(index);
	}
	
	/**
	 * Sets the player ID list. the response.
	 * 
	 * @param ids
	 *            the new player IDs
	 */
	public void setPlayerIDs(List<String> ids) {
		setCheckPlayerIDs(ids);
	}

	/**
	 * Sets the player iD.
	 * 
	 * @param id
	 *            the new player iD
	 */
	public void setPlayerID(String id){
		setCheckPlayerID(id);
	}
	
	/**
	 * Gets the player IDs.
	 * 
	 * @return the player I ds
	 */
	public List<String> getPlayerIDs() {
		return mPlayerIds;
	}

	/**
	 * Sets the count.
	 * 
	 * @param size
	 *            the new count
	 */
	public void setCount(int size) {
		// This changes only the written count, so "n" can then differ from the number of statuses
		// written.
		mSize = size;
	}

	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	public int getCount() {
		return mSize;
	}

	/**
	 * Null is rejected. The ID is appended to whatever list is held, which may be one the caller
	 * passed in.
	 */
	private void setCheckPlayerID(String id){
		if(id == null){
			throw new NullPointerException("player Id cannot be null!");
		}
		if(mPlayerIds == null){
			mPlayerIds = new ArrayList<String>(1);
		}
		mPlayerIds.add(id);
	}
	
	
	/**
	 * The list is stored by reference, not copied.
	 */
	private void setCheckPlayerIDs(List<String> playerIds) {
		if (playerIds == null) {
			throw new NullPointerException("player Ids cannot be null!");
		}
		
		mPlayerIds = playerIds;
	}

	private void setCheckStatuses(List<SiRadioStatus> stats) {
		mStats = stats;
		mSize = (mStats == null) ? 0 : mStats.size();
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException{
		writeHeader(buffer, "<getRadioStatus>");
		buffer.write("<ids>");
		// The no-parameter constructor leaves the ID list null, so IDs must be set before this is
		// written.
		for( String id : mPlayerIds){
			buffer.write("<id>");
			// IDs are escaped because they are free text inside element content.
			buffer.write(SiXmlUtils.encodeXMLEntities(id));
			buffer.write("</id>");
		}
		buffer.write("</ids>");
		buffer.write("<n>");
		buffer.write(Integer.toString(mSize));
		buffer.write("</n>");
		// The col element is closed in appendEpilog, after appendMiddle writes the statuses.
		buffer.write("<col>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException{
		if (mStats == null) return;

		for (SiRadioStatus sS : mStats) {
			buffer.write(sS.toString());
		}
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException{
		buffer.write("</col>");
		writeFooter(buffer, "</getRadioStatus>");
	}
}
