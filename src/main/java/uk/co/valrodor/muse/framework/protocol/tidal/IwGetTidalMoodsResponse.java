/*
 * Builds and parses the <getTidalMoods> reply, a page of moods inside an <siresp> envelope. Moods
 * are held as SiGenre objects and read from <gr> elements, the same element the genres reply uses.
 * A reply is made from fields, from the matching request, from another reply, or from a DOM
 * document whose <n> gives a count. setCheckMoods stores the list and keeps the inherited count
 * equal to its size. The prolog writes the header, user, indices and <n> and opens <col>; the
 * middle writes each mood; the epilog closes <col> before the footer.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <p>
 * Encapsulates a muse-server {@code <getTidalMoods>} response message.
 *
 */
public class IwGetTidalMoodsResponse extends IwAbstractStreamingResponse {

    // fields...
    private List<SiGenre>      mMoods;

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG   = "</siresp>";
    private static final int    BUFF_SIZE     = 512;

    public IwGetTidalMoodsResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetTidalMoodsResponse(String clientID, String userID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
    }

    public IwGetTidalMoodsResponse(String clientID, String userID, int startIndex, int endIndex, List<SiGenre> moods) {
        this(clientID, userID, startIndex, endIndex);
        setCheckMoods(moods);
    }

    public IwGetTidalMoodsResponse(IwGetTidalMoodsRequest request) {
        this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetTidalMoodsResponse(IwGetTidalMoodsResponse response) {
        this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getMoods());
    }

    public IwGetTidalMoodsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetTidalMoodsResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // parse the count...
        NodeList nodes = doc.getElementsByTagName("n");
        // No <n> means no moods are read: mMoods stays null even if <gr> elements exist.
        if (nodes.getLength() == 0) return;
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        // parse the moods (sent as genre elements)...
        nodes = doc.getElementsByTagName("gr");
        // The count only sizes the list; for example, <n>0</n> with 2 <gr> nodes gives capacity 0
        // but still adds both moods, leaving a count of 2.
        List<SiGenre> moods = new ArrayList<SiGenre>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            moods.add(new SiGenre(nodes.item(i)));
        setCheckMoods(moods);
    }

    public void setMoods(List<SiGenre> moods) {
        setCheckMoods(moods);
    }

    public List<SiGenre> getMoods() {
        return mMoods;
    }

    private void setCheckMoods(List<SiGenre> moods) {
        mMoods = moods;
        // A null list is allowed and counts as 0, and appendMiddle then writes an empty <col>.
        setCount(moods == null ? 0 : moods.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getTidalMoods>");
        writeUserID(buffer);
        writeIndices(buffer);

        // write the count & start collection...
        buffer.write("<n>");
        // Written from the count kept by setCheckMoods, not from the <n> value read at parse time.
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mMoods == null) return;
        // Each mood's toString output is written unchanged, in list order, inside the collection.
        for (SiGenre mood : mMoods) buffer.write(mood.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // finish the collection, end & return...
        buffer.write("</col>");
        writeFooter(buffer, "</getTidalMoods>");
    }
}
