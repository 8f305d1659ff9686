/*
 * Builds and reads a track-list request that adds a slice to the start and end index: a pivot
 * index held here plus before and after window counts held by the superclass, written as <sli>
 * after the indices. The shorter constructors chain down to the seven-argument one and fill -1 for
 * every value not given, and the pivot passes through setCheckPivotIndex, which accepts -1, -10
 * and any non-negative value. The Document constructor reads the player <id> and, when present,
 * the <sli> children; appendProlog writes header, <id>, indices and slice in that order, and
 * writeSlice leaves out whatever is negative.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class SiGetPlayerTracksRequest2
 * 
 *  <sireq>
 *   <opt></opt> -- optional
 *   <id>Player 1</id>
 *  </sireq>
 */
public class SiGetPlayerTracksRequest2 extends IwAbstractGetMessage {
    /**
     * @category constants
     */
    private static final String XML_START_TAG = "<sireq>";
    /**
     * @category constants
     */
    private static final String XML_END_TAG = "</sireq>";
    /**
     * @category constants
     */
    private static final int BUFF_SIZE = 512;
    /**
     * @category members
     */
    private String mPlayerID;
    /**
     * @category members
     */
    private int mPivotIndex = -1;
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 () {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (String clientID, String playerID, int startIndex, int endIndex, int pivotIndex, int beforeCount, int afterCount) {
        // Range goes to the superclass first; the id, pivot and window follow, each checked or
        // stored in turn.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);

        setCheckPlayerID(playerID);
        setCheckPivotIndex(pivotIndex);
        // The shorter constructors pass -1 here, and writeSlice writes a window count only when it
        // is zero or more.
        super.setWindow(beforeCount, afterCount);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (String clientID, String playerID, int startIndex, int endIndex, int pivotIndex) {
        this(clientID, playerID, startIndex, endIndex, pivotIndex, -1, -1);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (String clientID, String playerID, int startIndex, int endIndex) {
        this(clientID, playerID, startIndex, endIndex, -1);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (String clientID, String playerID) {
        this(clientID, playerID, -1, -1);
    }
	/**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (SiGetPlayerTracksRequest2 req) {
        // Copies every value including pivot and window, so the copy writes the same <sli>.
        this(req.getClientID(), req.getPlayerID(), req.getStartIndex(), req.getEndIndex(), req.getPivotIndex(), req.getWindowBeforeCount(), req.getWindowAfterCount());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (SiGetPlayerTracksResponse resp) {
        // A response supplies only client, player and range, so pivot and window stay -1 and no
        // <sli> is written.
        this(resp.getClientID(), resp.getPlayerID(), resp.getStartIndex(), resp.getEndIndex());
    }

    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksRequest2 (Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList nodes = doc.getElementsByTagName("id");
        // The first <id> in document order is decoded and stored; with no <id> element this throws
        // NullPointerException.
        setCheckPlayerID(SiXmlUtils.decodeXMLEntities(nodes.item(0).getTextContent()));

        //parse slice
        nodes = doc.getElementsByTagName("sli");
        // Without <sli> the pivot stays at its -1 initializer and this constructor sets no window.
        if (nodes.getLength() == 0) return;

        // Each child is read with -1 as the fallback, so <sli><ix>5</ix></sli> gives pivot 5 and
        // both window counts -1.
        int ix = SiXmlUtils.getIntContent((Element)nodes.item(0), "ix", -1);
        int w0 = SiXmlUtils.getIntContent((Element)nodes.item(0), "w0", -1);
        int w1 = SiXmlUtils.getIntContent((Element)nodes.item(0), "w1", -1);

        // A read pivot such as -3 fails here with IllegalArgumentException.
        setCheckPivotIndex(ix);
        super.setWindow(w0, w1);
    }
    /**
     * @category properties
     */
    public void setPlayerID (String id) {
        setCheckPlayerID(id);
    }
    /**
     * @category properties
     */
    public void setPivotIndex (int idx) {
        setCheckPivotIndex(idx);
    }
    /**
     * @category properties
     */
    public int getPivotIndex () {
        return mPivotIndex;
    }
    /**
     * @category properties
     */
    public String getPlayerID () {
        return mPlayerID;
    }
    /**
     * @category properties
     */
    @Override
    public int getWindowAfterCount() {
		return super.getWindowAfterCount();
	}
    /**
     * @category properties
     */
	@Override
	public int getWindowBeforeCount() {
		return super.getWindowBeforeCount();
	}
	/**
     * @category properties
     */
    @Override
    public void setWindow(int beforeCount, int afterCount) {
    	super.setWindow(beforeCount, afterCount);
	}
    /**
     * @category private
     */
    private void setCheckPlayerID (String id) {
        if(id == null) throw new NullPointerException("player id cannot be null!");

        mPlayerID = id;
    }
    /**
     * @category private
     */
    private void setCheckPivotIndex(int idx) {
		// Values below -1 are refused unless exactly -10, so -2 and -11 throw while -10, -1, 0 and
		// 7 are kept.
		if ((idx < -1) && (idx != -10))
			throw new IllegalArgumentException("invalid pivot index: " + idx);

    	mPivotIndex = idx;
	}
    /**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
        if (getPlayerID() == null) throw new NullPointerException("player id should not be null!");

        // Uses its own element name, distinct from the plain request's <getPlayerTracks>;
        // appendEpilog must close the same name.
        writeHeader(buffer, "<getPlayerTracks2>");
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlayerID()));
        buffer.write("</id>");
        writeIndices(buffer);
        // The slice comes after the indices, giving the order <id>, indices, <sli>.
        writeSlice(buffer);
	}
	/**
	 * @category protected
	 */
	@Override
	protected void writeSlice(Writer buffer) throws IOException {
		// The -1 default writes no slice at all, while -10 is the one negative pivot still
		// written.
		if ((mPivotIndex < 0) && (mPivotIndex != -10)) return;

		buffer.write("<sli>");
        // With pivot 7, before count 3 and after count -1, the slice holds <ix> and <w0> but no
        // <w1>.
        write(buffer, "<ix>", "</ix>", mPivotIndex);

        // An omitted count reads back as -1 through the parser's fallback, so a -1 window survives
        // a round trip.
        if(getWindowBeforeCount() >= 0)
        	write(buffer, "<w0>", "</w0>", getWindowBeforeCount());

        if(getWindowAfterCount() >= 0)
        	write(buffer, "<w1>", "</w1>", getWindowAfterCount());

		buffer.write("</sli>");
	}
    /**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}
	/**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendEpilog (Writer buffer) throws IOException {
		// Closes the element opened in appendProlog with the same name.
		writeFooter(buffer, "</getPlayerTracks2>");
	}
}
