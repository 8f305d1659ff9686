/*
 * Models the addToPlayerFreqGenre request: an append flag plus a list of IwAbstractMultiGenreItem
 * entries, sent with the client and player ids kept by IwAbstractPlayerMessage. The list comes
 * from arguments, from another request or a SiAddToPlayerFreqGenreResponse, or from XML through
 * the inherited parseIDlist. Output is spread over three calls that must run in order.
 * appendProlog writes the header and the app flag and opens items, appendMiddle writes each item's
 * idToString text, and appendEpilog closes items and then the message.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMultiGenreItem;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerFreqGenreRequest extends IwAbstractPlayerMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;
	
	private boolean mIsAppended;
	/**
	 * Holds the list object it was given, not a copy, so later changes to that list appear in the
	 * written message.
	 */
	private List<? extends IwAbstractMultiGenreItem> mItems; 
	
	public SiAddToPlayerFreqGenreRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiAddToPlayerFreqGenreRequest(String clientID, String playerID, boolean isAppended, List<? extends IwAbstractMultiGenreItem> items) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckItems(items);
		setCheckAppended(isAppended);
	}

    public SiAddToPlayerFreqGenreRequest(String clientID, List<String> playerIDs, boolean isAppended, List<? extends IwAbstractMultiGenreItem> items) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckItems(items);
        setCheckAppended(isAppended);
    }

    /**
     * The new request receives the same list object as req, because getItems returns the field and
     * setCheckItems stores its argument unchanged.
     */
    public SiAddToPlayerFreqGenreRequest(SiAddToPlayerFreqGenreRequest req) {
		this(/* clientid */req.getClientID(), /* playerid*/req.getPlayerIDs(), /* isappended */ req.isAppended(), /* items */ req.getItems());
	}

    public SiAddToPlayerFreqGenreRequest(SiAddToPlayerFreqGenreResponse res) {
        this(/* clientid */res.getClientID(), /* playerid*/res.getPlayerIDs(), /* isappended */ res.isAppended(), /* items */ res.getItems());
    }

	/**
	 * The flag is looked up from the root element with SiXmlUtils.getBoolContent, and the items
	 * come from parseIDlist over the whole document; a null list from parseIDlist fails
	 * setCheckItems.
	 */
	public SiAddToPlayerFreqGenreRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        Element el = doc.getDocumentElement();
        setCheckAppended(SiXmlUtils.getBoolContent(el, "app"));
        setCheckItems(parseIDlist(doc));
	}

	public SiAddToPlayerFreqGenreRequest(String doc) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(doc));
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
        writeHeader(buffer, "<addToPlayerFreqGenre>");

        buffer.write("<app>");
        buffer.write(SiBoolean.toSignalString(mIsAppended));
        buffer.write("</app>");
        buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Only the no-arg constructor without a later setItems call leaves mItems null; then
		// nothing is written and the output holds an empty items element, the same as for an empty
		// list.
		if(mItems != null) {
			for(IwAbstractMultiGenreItem item: mItems) {
				// Entries are written in list order, back to back, and no separator is added here.
				buffer.write(item.idToString());
			}
		}
	}

    @Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the items element opened at the end of appendProlog, before the footer closes the
		// message itself.
		buffer.write("</items>");
        writeFooter(buffer, "</addToPlayerFreqGenre>");
	}
}
