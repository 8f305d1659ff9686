/*
 * Builds an addAllToPlayer3 request inside a sireq root element. It carries a player ID, a user
 * ID, a track sort type and a sort order. The request can be built from values, copied from
 * another request or from a response, or parsed from XML text or a Document. When serialised,
 * appendProlog writes the header and all four fields, appendMiddle writes nothing, and
 * appendEpilog closes the function element. The sort type and order default to TRACK and
 * ASCENDING. Null IDs raise NullPointerException, while null sort or order values raise
 * IllegalArgumentException.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwSortOrderType;
import uk.co.valrodor.muse.framework.media.IwTrackSortType;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddAllToPlayerRequest3 extends IwAbstractClientMessage 
{
	private static final String XML_START_TAG = "<sireq>";

	private static final String XML_END_TAG = "</sireq>";

	/**
	 * Passed to the parent as the buffer size for every constructor.
	 */
	private static final int BUFF_SIZE = 512;

	private String mPlayerID;
	
	private String mUserID;

	private IwTrackSortType mSortType;

    private IwSortOrderType mOrderType;


    {
        // These defaults apply to every constructor that does not set a sort type or order. As a
        // result, mSortType and mOrderType are never null when appendProlog runs.
        mSortType = IwTrackSortType.TRACK;
        mOrderType = IwSortOrderType.ASCENDING;
    }


    /**
     * Leaves the player and user IDs null, so appendProlog throws until setPlayerID and setUserID
     * are called.
     */
    public IwAddAllToPlayerRequest3() 
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwAddAllToPlayerRequest3(String clientID,
	                                String playerID,
                                    String userID)
		throws NullPointerException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerID(playerID);
        setCheckUserID(userID);
    }

    public IwAddAllToPlayerRequest3(String clientID,
                                    String playerID,
                                    String userID,
                                    IwTrackSortType sortType)
            throws NullPointerException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
        setCheckUserID(userID);
        setCheckSortType(sortType);
    }

    public IwAddAllToPlayerRequest3(String clientID,
                                    String playerID,
                                    String userID,
                                    IwTrackSortType sortType,
                                    IwSortOrderType orderType)
            throws NullPointerException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
        setCheckUserID(userID);
        setCheckSortType(sortType);
        setCheckOrderType(orderType);
    }

    /**
     * Goes through the full validating constructor, so copying a request whose player or user ID
     * is still null throws NullPointerException.
     */
    public IwAddAllToPlayerRequest3(IwAddAllToPlayerRequest3 request) {
        this(request.getClientID(),
             request.getPlayerID(),
             request.getUserID(),
             request.getSortType(),
             request.getOrderType());
    }

    /**
     * Rebuilds a request from the values the response returns, and those values are validated the
     * same way as direct arguments.
     */
    public IwAddAllToPlayerRequest3(IwAddAllToPlayerResponse3 response) {
        this(response.getClientID(),
             response.getPlayerID(),
             response.getUserID(),
             response.getSortType(),
             response.getOrderType());
    }

    /**
     * Expects the document to hold at least one player ID, plus uid, sort and order elements. Only
     * the first player ID is kept. If an element is missing, item(0) returns null and the chained
     * call throws NullPointerException.
     */
    public IwAddAllToPlayerRequest3(Document doc) throws NullPointerException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        setCheckPlayerID(parseDocIDs(doc).get(0));
        NodeList userIDNode = doc.getElementsByTagName("uid");
        // The uid value is the element's own text, while sort and order below are read from each
        // element's first child.
        setCheckUserID(userIDNode.item(0).getTextContent());
        NodeList sortTypeNodes = doc.getElementsByTagName("sort");
        String sortType = sortTypeNodes.item(0).getFirstChild().getTextContent();
        // The code string is mapped through IwTrackSortType.get. A null result is rejected by
        // setCheckSortType with IllegalArgumentException.
        setCheckSortType(IwTrackSortType.get(sortType));
        NodeList orderTypeNodes = doc.getElementsByTagName("order");
        String orderType = orderTypeNodes.item(0).getFirstChild().getTextContent();
        setCheckOrderType(IwSortOrderType.get(orderType));
    }

	public IwAddAllToPlayerRequest3(String xml)
		throws ParserConfigurationException,
			   SAXException,
			   IOException
	{
		// Parses the text with SiXmlUtils.parseXML and then delegates to the Document constructor.
		// Parser failures surface as the declared checked exceptions.
		this(SiXmlUtils.parseXML(xml));
	}

    public void setPlayerID(String playerID) throws NullPointerException {
        setCheckPlayerID(playerID);
	}

    public String getPlayerID() {
		return mPlayerID;
	}

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
	}

    public IwTrackSortType getSortType() {
        return mSortType;
    }

    public void setSortType(IwTrackSortType sortType) {
        setCheckSortType(sortType);
    }

    public IwSortOrderType getOrderType() {
        return mOrderType;
    }

    public void setOrderType(IwSortOrderType orderType) {
        setCheckOrderType(orderType);
    }

	/**
	 * The ID checks come before any write, so a missing ID leaves the buffer untouched. The order
	 * of output is the header, then id, uid, sort and order, and the Document constructor reads
	 * back those same element names.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
        if (mPlayerID == null) {
            throw new NullPointerException("playerID should not be null!");
        }
		if(mUserID == null) {
			throw new NullPointerException("userID should not be null!");
		}

		writeHeader(buffer, "<addAllToPlayer3>");

		buffer.write("<id>");
		// The player ID is entity-encoded here by hand, while the other three fields go through
		// SiXmlUtils.write.
		buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
		buffer.write("</id>");

        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        // getCode supplies the text form of the sort type. The Document constructor turns that
        // text back into a type through IwTrackSortType.get.
        SiXmlUtils.write(buffer, "<sort>", "</sort>", mSortType.getCode());
        SiXmlUtils.write(buffer, "<order>", "</order>", mOrderType.getCode());
    }

	/**
	 * This request has no body between the prolog and the epilog.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</addAllToPlayer3>");
	}

    /**
     * Null throws NullPointerException and leaves the previous player ID in place.
     */
    private void setCheckPlayerID(String playerID) throws NullPointerException {
        if (playerID == null) {
            throw new NullPointerException("player id cannot be null!");
		}
        mPlayerID = playerID;
	}

    private void setCheckUserID(String userID) {
        if (userID == null) {
            throw new NullPointerException("user id cannot be null!");
		}
        mUserID = userID;
    }

    /**
     * Unlike the ID checks, a null sort type raises IllegalArgumentException, so callers that
     * catch only NullPointerException will miss it.
     */
    private void setCheckSortType(IwTrackSortType sortType) {
        if (sortType == null) {
            throw new IllegalArgumentException("sort type cannot be null");
        }
        mSortType = sortType;
    }

    private void setCheckOrderType(IwSortOrderType orderType) {
        if (orderType == null) {
            throw new IllegalArgumentException("order type cannot be null");
        }
        mOrderType = orderType;
    }
}
