/*
 * Models an addToPlayerArtistGenre2 request that carries a user id, an append flag, an artist id
 * and a genre id, alongside the client and player ids held by IwAbstractPlayerMessage. The fields
 * can come from raw arguments, from another request, from the matching
 * SiAddToPlayerArtistGenreResponse2, or from parsed XML. Every path sets them through the private
 * setCheck methods, which reject null ids. Writing is split over three calls: appendProlog checks
 * the ids and writes the header and all four fields, appendMiddle adds nothing, and appendEpilog
 * closes the element the prolog opened, so they must run in that order to give balanced XML.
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

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerArtistGenreRequest2 extends IwAbstractPlayerMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

	/**
	 * Like mArtistID and mGenreID, this is required by the time the message is written; only the
	 * no-arg constructor leaves it null until a setter runs.
	 */
	private String mUserID;
	private boolean mIsAppended;
    private String mGenreID;
	private String mArtistID;
	
    public SiAddToPlayerArtistGenreRequest2() {
    	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

    public SiAddToPlayerArtistGenreRequest2(String clientID, String playerID, String userID, boolean isAppended,
                                            String artistID, String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
    }

    public SiAddToPlayerArtistGenreRequest2(String clientID, List<String> playerIDs, String userID,
                                            boolean isAppended, String artistID, String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
    }

    /**
     * Routes through the player-list constructor, so the copy passes the same null checks as a
     * freshly built request.
     */
    public SiAddToPlayerArtistGenreRequest2(SiAddToPlayerArtistGenreRequest2 request) {
        this(request.getClientID(), request.getPlayerIDs(), request.getUserID(), request.isAppended(),
                request.getArtistID(), request.getGenreID());
    }

    public SiAddToPlayerArtistGenreRequest2(SiAddToPlayerArtistGenreResponse2 response) {
        this(response.getClientID(), response.getPlayerIDs(), response.getUserID(), response.isAppended(),
                response.getArtistID(), response.getGenreID());
    }

	/**
	 * Each field comes from the first element with that tag anywhere in the document; a missing
	 * tag makes item(0) return null and getTextContent throw NullPointerException, while an empty
	 * element yields an empty string that passes the null checks.
	 */
	public SiAddToPlayerArtistGenreRequest2(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList itemNode = doc.getElementsByTagName("uid");
        setCheckUserID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("app");
        // The flag is read with SiBoolean.parseBoolean but written with SiBoolean.toSignalString,
        // so the two must agree on the text form for a message to survive a round trip.
        setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

        itemNode = doc.getElementsByTagName("arid");
        setCheckArtistID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("grid");
        setCheckGenreID(itemNode.item(0).getTextContent());
    }
	
	/**
	 * Parsing happens before any field is set, so malformed text fails with one of the declared
	 * checked exceptions and no half-built object is returned.
	 */
	public SiAddToPlayerArtistGenreRequest2(String doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(doc));
	}

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

	public String getUserID() {
		return mUserID;
	}
	
	public void setArtistID(String id) {
		setCheckArtistID(id);
	}

    public void setGenreID(String id) {
        setCheckGenreID(id);
    }

    public void setAppended(boolean isAppended) {
        setCheckAppended(isAppended);
    }

	public boolean isAppended() {
		return mIsAppended;
	}

    public String getGenreID() {
        return mGenreID;
    }
	
	public String getArtistID() {
		return mArtistID;
	}

    /**
     * Shared by the constructors and the public setter, so a null id is rejected where it is
     * supplied rather than later, when the message is written.
     */
    private void setCheckUserID(String userID) {
        if(userID == null)
            throw new NullPointerException("user id cannot be null!");

        mUserID = userID;
    }
    
    private void setCheckAppended(boolean isAppended) {
    	mIsAppended = isAppended;
    }

    private void setCheckGenreID(String genreID) {
        if(genreID == null)
            throw new NullPointerException("genreID cannot be null!");

        mGenreID = genreID;
    }
	
	private void setCheckArtistID(String artistID) {
		if(artistID == null)
			throw new NullPointerException("artistID cannot be null!");
		
		mArtistID = artistID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
        // Catches a message built with the no-arg constructor whose setters were never all called,
        // and fails before any header text reaches the writer.
        if(mUserID == null)
            throw new NullPointerException("userID should not be null!");

		if(mArtistID == null)
			throw new NullPointerException("artistID should not be null!");

        if(mGenreID == null)
            throw new NullPointerException("genreID should not be null!");

        writeHeader(buffer, "<addToPlayerArtistGenre2>");

        // The user id goes through the SiXmlUtils.write helper with its tags, and it is the first
        // field after the header.
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    	buffer.write("<app>");
        buffer.write(SiBoolean.toSignalString(mIsAppended));
        buffer.write("</app>");
        buffer.write("<arid>");
        // The ids are escaped with encodeXMLEntities, so ampersands or angle brackets in them
        // cannot break the markup.
        buffer.write(SiXmlUtils.encodeXMLEntities(mArtistID));
        buffer.write("</arid>");
        buffer.write("<grid>");
        buffer.write(SiXmlUtils.encodeXMLEntities(mGenreID));
        buffer.write("</grid>");
	}

	/**
	 * No repeated content follows the fixed fields, so this stage writes nothing.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
        // Closes the addToPlayerArtistGenre2 element that appendProlog opened with writeHeader.
        writeFooter(buffer, "</addToPlayerArtistGenre2>");
	}	
}
