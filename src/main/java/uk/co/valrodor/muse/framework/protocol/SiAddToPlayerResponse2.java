/*
 * Models the response to an addToPlayer2 call, wrapped in siresp tags. Beyond the client and
 * player ids that the base class keeps, it holds a user id, an appended flag and a list of media
 * items. It can be built from explicit fields, copied from a matching request or another response,
 * or parsed from an XML string or DOM document. The private setCheck methods reject a null user id
 * or item list, so only the no-arg constructor leaves those fields null. Serialisation is split
 * across appendProlog, appendMiddle and appendEpilog, and the three only form one complete
 * addToPlayer2 element when they are called in that order.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerResponse2 extends IwAbstractPlayerMessage {
	
	private static final String XML_START_TAG = "<siresp>";
	
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;

	private String mUserID;
	
	private boolean mIsAppended;
	
	private List<IwAbstractMediaItem> mItems;
	
	/**
	 * Leaves mUserID and mItems null, so appendProlog throws until setUserID and setItems have
	 * been called.
	 */
	public SiAddToPlayerResponse2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiAddToPlayerResponse2(String clientID, String playerID, String userID, boolean isAppended, List<IwAbstractMediaItem> itemIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckUserID(userID);
		setCheckItems(itemIDs);
		setCheckAppended(isAppended);
	}
	
	public SiAddToPlayerResponse2(String clientID, List<String> playerIDs, String userID, boolean isAppended, List<IwAbstractMediaItem> itemIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckItems(itemIDs);
		setCheckAppended(isAppended);
	}
	
	public SiAddToPlayerResponse2(SiAddToPlayerRequest2 request) {
		// The request's item list is handed to setCheckItems, which stores the reference it gets
		// without copying it.
		this(request.getClientID(), request.getPlayerIDs(), request.getUserID(), request.isAppended(), request.getItems());
	}	
	
	public SiAddToPlayerResponse2(SiAddToPlayerResponse2 response) {
		this(response.getClientID(), response.getPlayerIDs(), response.getUserID(), response.isAppended(), response.getItems());
	}
	
	public SiAddToPlayerResponse2(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Reads the first uid and the first app element found anywhere in the document. If either is
	 * missing, NodeList.item(0) returns null and the getTextContent call throws
	 * NullPointerException.
	 */
	public SiAddToPlayerResponse2(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		NodeList userIDNode = doc.getElementsByTagName("uid");
		setCheckUserID(userIDNode.item(0).getTextContent());
		NodeList itemNode = doc.getElementsByTagName("app");
		setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));
		List<IwAbstractMediaItem> its = parseSiItemIDlist(doc);
		setCheckItems(its);
	}
	
	public void setUserID(String userID) {
		setCheckUserID(userID);
	}
	
	public String getUserID() {
		return mUserID;
	}
	
	public void setAppended(boolean isAppended) {
		setCheckAppended(isAppended);
	}
	
	public boolean isAppended() {
		return mIsAppended;
	}
	
	public void setItems(List<IwAbstractMediaItem> itemIDs) {
		setCheckItems(itemIDs);
	}
	
	public List<IwAbstractMediaItem> getItems() {
		return mItems;
	}
	
	/**
	 * Shared by the constructors and setUserID, so a null user id is rejected at the point where
	 * it is set rather than later during serialisation.
	 */
	private void setCheckUserID(String userID) {
		if (userID == null) {
			throw new NullPointerException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
	private void setCheckItems(List<IwAbstractMediaItem> itemIDs) {
		if (itemIDs == null) {
			throw new NullPointerException("itemIds cannot be null!");
		}
		mItems = itemIDs;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// These checks only fire for an instance made with the no-arg constructor whose setters
		// were never called.
		if (mUserID == null) {
			throw new NullPointerException("user id should not be null!");
		}
		if (mItems == null) {
			throw new NullPointerException("track ids should not be null!");
		}
		// Writes uid, then app, then opens items; appendEpilog relies on items being left open
		// here.
		writeHeader(buffer, "<addToPlayer2>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		buffer.write("<app>");
		buffer.write(SiBoolean.toSignalString(mIsAppended));
		buffer.write("</app>");
		buffer.write("<items>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mItems != null) {
			for (IwAbstractMediaItem item : mItems) {
				// Ids are written back to back with no separator or wrapping element, so any
				// markup around each item comes from idToString itself.
				buffer.write(item.idToString());
			}	
		}
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the items element that appendProlog opened, before the footer closes
		// addToPlayer2.
		buffer.append("</items>");
		writeFooter(buffer, "</addToPlayer2>");
	}
	
	/**
	 * A primitive flag cannot be null, so this setter has nothing to check.
	 */
	private void setCheckAppended(boolean isAppended) {
		mIsAppended = isAppended;
	}
	
}
