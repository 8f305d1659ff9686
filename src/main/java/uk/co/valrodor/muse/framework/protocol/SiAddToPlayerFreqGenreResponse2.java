/*
 * Has the same response shape as the multi-genre add response but also carries a user id, written
 * as a uid element ahead of the app flag. Instances come from fields, from a matching request,
 * from another response, or from a parsed XML document or string. Every path that sets the user id
 * or the items rejects null. appendProlog checks both fields before writing anything, then opens
 * the items element; appendMiddle writes the ids and appendEpilog closes it, so the three must run
 * in that order.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMultiGenreItem;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerFreqGenreResponse2 extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;

	/**
	 * Required: setCheckUserID throws on null, and only the no-argument constructor leaves it
	 * null.
	 */
	private String mUserID;
	private boolean mIsAppended;
	private List<? extends IwAbstractMultiGenreItem> mItems;

	public SiAddToPlayerFreqGenreResponse2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiAddToPlayerFreqGenreResponse2( String clientID, String playerID, String userID, boolean isAppended, List<? extends IwAbstractMultiGenreItem> items ) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);

		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}

	public SiAddToPlayerFreqGenreResponse2( String clientID, List<String> playerIDs, String userID, boolean isAppended, List<? extends IwAbstractMultiGenreItem> items  ){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);

		// The user id is checked first, so a call with both userID and items null reports the user
		// id.
		setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}
	
	public SiAddToPlayerFreqGenreResponse2( SiAddToPlayerFreqGenreRequest2 req )
	{
		this(req.getClientID(), req.getPlayerIDs(), req.getUserID(), req.isAppended(), req.getItems());
	}
	
	public SiAddToPlayerFreqGenreResponse2( SiAddToPlayerFreqGenreResponse2 res )
	{
		this(res.getClientID(), res.getPlayerIDs(), res.getUserID(), res.isAppended(), res.getItems());
	}


	public SiAddToPlayerFreqGenreResponse2( Document doc ){

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		NodeList userIdNodeList = doc.getElementsByTagName("uid");
		// Takes the first uid element anywhere in the document. If there is none, item(0) returns
		// null and getTextContent throws NullPointerException. An empty uid element yields an
		// empty string, which passes the null check.
		setCheckUserID(userIdNodeList.item(0).getTextContent());

		Element el = doc.getDocumentElement();

		setCheckAppended( SiXmlUtils.getBoolContent(el, "app") );

		setCheckItems(parseIDlist(doc));

	}

	public SiAddToPlayerFreqGenreResponse2(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public void setUserID( String userID ){
		setCheckUserID(userID);
	}

	public String getUserID(){
		return mUserID;
	}

	public void setItems( List<? extends IwAbstractMultiGenreItem> items ) {
		setCheckItems(items);
	}

	public void setAppended( boolean isAppended ) {
		setCheckAppended(isAppended);
	}

	public boolean isAppended(){ return mIsAppended; }

	public List<? extends IwAbstractMultiGenreItem> getItems(){
		return mItems;
	}

	private void setCheckUserID( String userID ){

		if( userID == null ){
			throw new NullPointerException("user id cannot be null!");
		}

		mUserID = userID;
	}

	private void setCheckItems( List<? extends IwAbstractMultiGenreItem> items ) {

		if( items == null ){
			throw new NullPointerException("itemIds cannot be null!");
		}

		mItems = items;
	}

	private void setCheckAppended( boolean isAppended ) {
		mIsAppended = isAppended;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {

		// These checks make a no-argument instance that never got a user id or items fail before
		// any header is written to the buffer.
		if( mUserID == null ){
			throw new NullPointerException("userID should not be null!");
		}

		if( mItems == null ){
			throw new NullPointerException("items list should not be null!");
		}

	    writeHeader(buffer, "<addToPlayerFreqGenre2>");

		// Unlike app, uid goes through SiXmlUtils.write with explicit open and close tags.
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

		buffer.write("<app>");
		buffer.write(SiBoolean.toSignalString(mIsAppended));
		buffer.write("</app>");

		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if( mItems!=null ){
			for( IwAbstractMultiGenreItem item : mItems ){
				// Each id is written with no separator between items.
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");

		writeFooter(buffer, "</addToPlayerFreqGenre2>");
	}
}
