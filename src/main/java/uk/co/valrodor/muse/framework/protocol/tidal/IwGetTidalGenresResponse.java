/*
 * Builds and parses the <getTidalGenres> reply, which carries a page of SiGenre entries inside an
 * <siresp> envelope. A reply is made from fields, from the matching request, from another reply,
 * or from a DOM document. In a document, the <n> element gives a count and every <gr> element
 * becomes one SiGenre. setCheckGenres is the one place the list is stored, and it keeps the
 * inherited count equal to the list size. When writing, the prolog writes the header, user,
 * indices and <n>, then opens <col>; the middle writes each genre; the epilog closes <col> and the
 * footer, so the three must run in that order.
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
 * Encapsulates a muse-server {@code <getTidalGenres>} response message.
 *
 */
public class IwGetTidalGenresResponse extends IwAbstractStreamingResponse {

    // fields...
    private List<SiGenre>   mGenres;

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG   = "</siresp>";
    private static final int    BUFF_SIZE     = 512;

    public IwGetTidalGenresResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetTidalGenresResponse(String clientID, String userID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
    }

    public IwGetTidalGenresResponse(String clientID, String userID, int startIndex, int endIndex, List<SiGenre> genres) {
        this(clientID, userID, startIndex, endIndex);
        setCheckGenres(genres);
    }

    public IwGetTidalGenresResponse(IwGetTidalGenresRequest request) {
        this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetTidalGenresResponse(IwGetTidalGenresResponse response) {
        this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getGenres());
    }

    public IwGetTidalGenresResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetTidalGenresResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // parse the count...
        NodeList nodes = doc.getElementsByTagName("n");
        // Without an <n> element no genres are parsed, so mGenres stays null and the count keeps
        // whatever the inherited constructor set. getElementsByTagName searches the whole
        // document, so the first <n> found anywhere is the one used.
        if (nodes.getLength() == 0) return;
        // A non-numeric count throws NumberFormatException out of the constructor.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        // parse the genres...
        nodes = doc.getElementsByTagName("gr");
        // The parsed count only sizes the list: it is capped by the number of <gr> nodes and
        // floored at 0, so <n>-3</n> gives 0, and <n>50</n> with 10 nodes gives 10.
        List<SiGenre> genres = new ArrayList<SiGenre>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            genres.add(new SiGenre(nodes.item(i)));
        // Every <gr> node is kept whatever <n> said, and the count is recomputed from the list, so
        // <n>5</n> with 3 genres ends with a count of 3.
        setCheckGenres(genres);
    }

    public void setGenres(List<uk.co.valrodor.muse.framework.media.SiGenre> genres) {
        setCheckGenres(genres);
    }

    public List<SiGenre> getGenres() {
        return mGenres;
    }

    private void setCheckGenres(List<SiGenre> genres) {
        // The list is stored by reference, so later changes by the caller show in getGenres but
        // not in the count set here; a null list gives a count of 0.
        mGenres = genres;
        setCount(genres == null ? 0 : genres.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getTidalGenres>");
        writeUserID(buffer);
        writeIndices(buffer);

        // write the count & start collection...
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mGenres == null) return;
        for (SiGenre genre : mGenres) buffer.write(genre.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // finish the collection, end & return...
        buffer.write("</col>");
        writeFooter(buffer, "</getTidalGenres>");
    }
}
