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
 * Response to a getPlayerContext request, carrying the player ids asked about and any contexts
 * found for them.
 */
public class SiGetPlayerContextResponse extends IwAbstractClientMessage {

	/**
	 * String defining the start tag for a SiGetPlayerContextResponse XML struct.
	 */
	private static final String XML_START_TAG = "<siresp>";

	/**
	 * String defining the end tag for a SiGetPlayerContextResponse XML struct.
	 */
	private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;

	private List<SiPlayerContext> mContexts;
	private List<String> mPlayerIds;
	/**
	 * Number written as "n". setCheckContexts sets it to the list size, but setCount can change it
	 * on its own.
	 */
	private int mSize;
	
	/**
	 * Constructor.
	 * Constructs an empty response.
	 * */
	public SiGetPlayerContextResponse() {
		// Player ids stay null here. appendProlog iterates over them, so they must be set before
		// the message is written.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructor
	 * 
	 * @param clientID the client identifier
	 * @param playerIDs list of player identifiers
	 * @param ctxts List of SiPlayerContexts to construct the response from
	 */
	public SiGetPlayerContextResponse(String clientID, List<String> playerIDs, List<SiPlayerContext> ctxts) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Null ids throw NullPointerException. A null context list is accepted and counts as 0.
		setCheckPlayerIDs(playerIDs);
		setCheckContexts(ctxts);
	}

	/**
	 * Constructor.
	 * Constructs response with the specified player ids and no contexts.
	 *
	 * @param clientID the client identifier
	 * @param playerIDs list of player identifiers
	 * */
	public SiGetPlayerContextResponse(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerIDs(playerIDs);
	}

	/**
	 * Constructor.
	 * Constructs response from the matching request.
	 *
	 * @param request request to construct the response from
	 * */
	public SiGetPlayerContextResponse(SiGetPlayerContextRequest request) {
		this(request.getClientID(), request.getPlayerIDs());
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param response response to be copied
	 */
	public SiGetPlayerContextResponse(SiGetPlayerContextResponse response) {
		// Both lists are shared with the copied response, not copied.
		this(response.getClientID(), response.getPlayerIDs(), response.getPlayerContexts());
	}

	/**
	 * Constructs SiGetPlayerContextResponse from xml string,
	 * 
	 * @param xml string to construct response from
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws MalformedURLException 
	 * @throws IOException 
	 */
	public SiGetPlayerContextResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructs SiGetPlayerContextResponse from xml DOM structure,
	 * 
	 * @param doc DOM to construct the response from
	 * @throws MalformedURLException 
	 */
	public SiGetPlayerContextResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		List<String> ids = parseStringItems(doc, "ids");
		if (ids == null) {
			// Without an "ids" block the ids come from parseDocIDs, and no contexts are read at
			// all.
			setCheckPlayerIDs(parseDocIDs(doc));
			return;
		}
		setCheckPlayerIDs(ids);
		
		NodeList nodes = doc.getElementsByTagName("pctxt");
		// With no "pctxt" elements, contexts stay null and the count stays 0.
		if (nodes == null || nodes.getLength() == 0)
			return;
		// An "n" element must exist whenever "pctxt" elements do; otherwise item(0) is null and
		// this throws NullPointerException. Non-numeric text throws NumberFormatException.
		int n = Integer.parseInt(doc.getElementsByTagName("n").item(0).getTextContent());
		// Capacity is n clamped between 0 and the number of elements, so n=50 with 2 contexts
		// gives 2.
		List<SiPlayerContext> ctxts = new ArrayList<SiPlayerContext>(Math.max(0, Math.min(n, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++) {
			ctxts.add(new SiPlayerContext(nodes.item(i)));
		}
		// Every "pctxt" element is kept, and the count becomes the real list size, not n.
		setCheckContexts(ctxts);
	}
	
	/**
	 * Sets a list of <code>SiPlayerContext</code>'s.
	 *
	 * @param ctxts list of <code>SiPlayerContext</code>'s
	 * 
	 **/
	public void setContexts(List<SiPlayerContext> ctxts) {
		setCheckContexts(ctxts);
	}
	
	/**
	 * Returns a list of <code>SiPlayerContext</code>'s.
	 *
	 * @return a list of <code>SiPlayerContext</code>'s
	 **/
	public List<SiPlayerContext> getPlayerContexts() {
		return mContexts;
	}

	/**
	 * Returns the player context at the specified index
	 *
	 * @param index of the <code>SiPlayerContext</code> to get
	 * @return <code>SiPlayerContext</code> at index, or null if there are no contexts
	 **/
	public SiPlayerContext getPlayerContext(int index) {
		// An out-of-range index throws IndexOutOfBoundsException from List.get. Null is returned
		// only when no list is set.
		return (mContexts == null) ? null : mContexts.get(index);
	}

	/**
	 * Set a list of player identifiers. Method will reject null.
	 *
	 * @param ids list of player identifiers
	 **/
	public void setPlayerIDs(List<String> ids) {
		setCheckPlayerIDs(ids);
	}

	/**
	 * Add a player identifier. Method will reject null.
	 *
	 * @param id player identifier
	 **/
	public void setPlayerID(String id) {
		setCheckPlayerID(id);
	}

	/**
	 * Returns a list of the player identifiers for this response.
	 *
	 * @return list of playerIDs
	 **/
	public List<String> getPlayerIDs() {
		return mPlayerIds;
	}
	
	/**
	 * Set number of context entries
	 * 
	 * @param size - number of context entries
	 */
	public void setCount(int size) {
		mSize = size;
	}
	
	/**
	 * Returns number of context entries
	 * 
	 * @return number of context entries
	 */
	public int getCount() {
		return mSize;
	}

	/**
	 * Creates the list on first use. Otherwise it appends to the stored list, which may be the
	 * caller's list from setPlayerIDs, so the caller sees the new id.
	 */
	private void setCheckPlayerID(String id) {
		if (id == null)
			throw new NullPointerException("player Id cannot be null!");
		if (mPlayerIds == null)
			mPlayerIds = new ArrayList<String>(1);
		mPlayerIds.add(id);
	}

	private void setCheckPlayerIDs(List<String> playerIds) {
		if (playerIds == null)
			throw new NullPointerException("player Ids cannot be null!");
		// Stored without copying.
		mPlayerIds = playerIds;
	}

	private void setCheckContexts(List<SiPlayerContext> ctxts) {
		mContexts = ctxts;
		mSize = (ctxts == null) ? 0 : ctxts.size();
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
			writeHeader(buffer, "<getPlayerContext>");
			
			buffer.write("<ids>");
			for (String id: mPlayerIds) {
				buffer.write("<id>");
				// Ids are entity-encoded here, while contexts in appendMiddle are written through
				// toString with no encoding.
				buffer.write(SiXmlUtils.encodeXMLEntities(id));
				buffer.write("</id>");
			}
			buffer.write("</ids>");
			
			buffer.write("<n>");
			// Writes mSize as it stands, which may differ from the context list size after
			// setCount.
			buffer.write(Integer.toString(mSize));
			buffer.write("</n>");
			
			buffer.write("<col>");
		}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
			if (mContexts == null)
				return;
			for (SiPlayerContext ctxt: mContexts)
				buffer.write(ctxt.toString());
		}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
			buffer.write("</col>");
			writeFooter(buffer, "</getPlayerContext>");
		}
}
