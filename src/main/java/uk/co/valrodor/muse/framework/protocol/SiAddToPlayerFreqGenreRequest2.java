/*
 * Models the addToPlayerFreqGenre2 request, which adds a user id to the append flag and
 * IwAbstractMultiGenreItem list carried with the client and player ids of IwAbstractPlayerMessage.
 * Instances are built from arguments, copied from another request, taken from a
 * SiAddToPlayerFreqGenreResponse2, or read from XML. Null user ids and null lists are rejected by
 * the setCheck methods. Output runs through appendProlog, appendMiddle and appendEpilog in order.
 * The prolog validates the fields, writes the header, uid and app, and opens items; the middle
 * writes each item's id text; and the epilog closes items and the message.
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

public class SiAddToPlayerFreqGenreRequest2 extends IwAbstractPlayerMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    /**
     * Null only between the no-arg constructor and a setUserID call; appendProlog refuses to write
     * while it is null.
     */
    private String mUserID;
	private boolean mIsAppended;
	/**
	 * Stores the caller's list itself, so the copy constructor and the caller share one list
	 * object with this message.
	 */
	private List<? extends IwAbstractMultiGenreItem> mItems; 
	
	public SiAddToPlayerFreqGenreRequest2() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiAddToPlayerFreqGenreRequest2(String clientID, String playerID, String userID, boolean isAppended,
                                          List<? extends IwAbstractMultiGenreItem> items) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}

    public SiAddToPlayerFreqGenreRequest2(String clientID, List<String> playerIDs,
                                          String userID, boolean isAppended,
                                          List<? extends IwAbstractMultiGenreItem> items) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckItems(items);
        setCheckAppended(isAppended);
    }

    public SiAddToPlayerFreqGenreRequest2(SiAddToPlayerFreqGenreRequest2 req) {
		this(/* clientid */req.getClientID(), /* playerid */req.getPlayerIDs(), /* userid */req.getUserID(),
            /* isappended */ req.isAppended(), /* items */ req.getItems());
	}

    /**
     * Copies the response's client, player, user, flag and item values; the items list is passed
     * on as whatever getItems on the response returns.
     */
    public SiAddToPlayerFreqGenreRequest2(SiAddToPlayerFreqGenreResponse2 res) {
        this(/* clientid */res.getClientID(), /* playerid*/res.getPlayerIDs(), /* userid */res.getUserID(),
             /* isappended */ res.isAppended(), /* items */ res.getItems());
    }

	public SiAddToPlayerFreqGenreRequest2(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userIdNodeList = doc.getElementsByTagName("uid");
        // Takes the first uid element anywhere in the document; if there is none, item(0) returns
        // null and getTextContent throws NullPointerException before the other fields are read.
        setCheckUserID(userIdNodeList.item(0).getTextContent());

        Element el = doc.getDocumentElement();
        // The flag comes from the root element through SiXmlUtils.getBoolContent, and the list
        // comes from the inherited parseIDlist; a null list is rejected by setCheckItems.
        setCheckAppended(SiXmlUtils.getBoolContent(el, "app"));
        setCheckItems(parseIDlist(doc));
	}

	public SiAddToPlayerFreqGenreRequest2(String doc) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(doc));
	}

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
    }

    public void setItems(List<? extends IwAbstractMultiGenreItem> items) {
        setCheckItems(items);
    }

	public void setAppended(boolean isAppended) {
		setCheckAppended(isAppended);
	}
	
	public boolean isAppended() {
		return mIsAppended;
	}

	public List<? extends IwAbstractMultiGenreItem> getItems() {
		return mItems;
	}

    private void setCheckUserID(String userID) {
        if(userID == null)
            throw new NullPointerException("user id cannot be null!");

        mUserID = userID;
    }

    private void setCheckItems(List<? extends IwAbstractMultiGenreItem> items) {
		if(items == null)
			throw new NullPointerException("itemIds cannot be null!");
		
		mItems = items;
	}
	
	private void setCheckAppended(boolean isAppended) {
		mIsAppended = isAppended;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
        // Both checks target an instance made with the no-arg constructor whose setters were not
        // called, and they fail before any header text is written.
        if(mUserID == null)
            throw new NullPointerException("userID should not be null!");

        if(mItems == null)
            throw new NullPointerException("items list should not be null!");

        writeHeader(buffer, "<addToPlayerFreqGenre2>");

        // The user id goes out first after the header, through the SiXmlUtils.write helper with
        // its tags, ahead of app and the opening items tag.
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

        buffer.write("<app>");
        buffer.write(SiBoolean.toSignalString(mIsAppended));
        buffer.write("</app>");
        buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// When appendProlog has already run, mItems is known to be non-null; this guard only
		// matters if this stage is called on its own.
		if(mItems != null) {
			for(IwAbstractMultiGenreItem item: mItems) {
				buffer.write(item.idToString());
			}
		}
	}

    @Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the items element opened in appendProlog, then the addToPlayerFreqGenre2 element,
		// in that nesting order.
		buffer.write("</items>");
        writeFooter(buffer, "</addToPlayerFreqGenre2>");
	}
}
