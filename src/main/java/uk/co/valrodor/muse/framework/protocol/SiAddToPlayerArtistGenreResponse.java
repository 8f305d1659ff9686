/*
 * Models the addToPlayerArtistGenre response, which holds an append flag, an artist id and a genre
 * id next to the client and player ids kept by IwAbstractPlayerMessage. It can be built from raw
 * arguments, from the matching SiAddToPlayerArtistGenreRequest, from another response, or from
 * parsed XML. Every path stores the ids through setCheck methods that reject null. appendProlog
 * writes the header and the three fields, appendMiddle adds nothing, and appendEpilog closes the
 * element, so the three must be called in that order.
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

public class SiAddToPlayerArtistGenreResponse extends IwAbstractPlayerMessage {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;
	
	/**
	 * Written as the app element; a boolean has no null case, so any value is stored as given.
	 */
	private boolean mIsAppended;
    private String mGenreID;
	private String mArtistID;
	
    public SiAddToPlayerArtistGenreResponse() {
    	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
    
	public SiAddToPlayerArtistGenreResponse(String clientID, String playerID, boolean isAppended,
                                            String artistID, String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
	}

    public SiAddToPlayerArtistGenreResponse(String clientID, List<String> playerIDs, boolean isAppended,
                                            String artistID, String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
    }

    /**
     * Answers a request by echoing its client, player, flag, artist and genre values, so the
     * response names the same target as the request it came from.
     */
    public SiAddToPlayerArtistGenreResponse(SiAddToPlayerArtistGenreRequest request) {
        this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getArtistID(), request.getGenreID());
    }

    public SiAddToPlayerArtistGenreResponse(SiAddToPlayerArtistGenreResponse response) {
        this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getArtistID(), response.getGenreID());
    }

	/**
	 * Reads the first app, arid and grid elements found anywhere in the document; if one is
	 * missing, item(0) returns null and the getTextContent call throws NullPointerException.
	 */
	public SiAddToPlayerArtistGenreResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList itemNode = doc.getElementsByTagName("app");
        // Parsed with SiBoolean.parseBoolean, whose accepted text must match what toSignalString
        // writes in appendProlog for a response to round-trip.
        setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

        itemNode = doc.getElementsByTagName("arid");
        setCheckArtistID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("grid");
        setCheckGenreID(itemNode.item(0).getTextContent());
    }
	
	/**
	 * Parses the string into a DOM first, so malformed XML surfaces as a declared checked
	 * exception before any field is touched.
	 */
	public SiAddToPlayerArtistGenreResponse(String doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(doc));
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
        // No null checks run here; the ids are expected to have been stored by the constructors or
        // setters, which reject null.
        writeHeader(buffer, "<addToPlayerArtistGenre>");

    	buffer.write("<app>");
        buffer.write(SiBoolean.toSignalString(mIsAppended));
        buffer.write("</app>");
        buffer.write("<arid>");
        // The artist and genre ids are escaped with encodeXMLEntities, so reserved XML characters
        // in them do not corrupt the element.
        buffer.write(SiXmlUtils.encodeXMLEntities(mArtistID));
        buffer.write("</arid>");
        buffer.write("<grid>");
        buffer.write(SiXmlUtils.encodeXMLEntities(mGenreID));
        buffer.write("</grid>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
        // Must come after the fields written in appendProlog, since it closes the
        // addToPlayerArtistGenre element opened there.
        writeFooter(buffer, "</addToPlayerArtistGenre>");
	}
}
