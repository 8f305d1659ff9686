/*
 * Builds and parses the XML response that carries a page of genres. It keeps the request's client,
 * user and index fields plus a genre list, whose size is written into the inherited count whenever
 * the list is assigned. Parsing reads the first <n> count and every <gr> element. When
 * serialising, appendProlog writes <n> and opens <col>, appendMiddle writes each genre's toString,
 * and appendEpilog closes <col>.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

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

public class IwGetDeezerGenresResponse extends IwAbstractStreamingResponse {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;
    /**
     * Null is allowed and counts as zero genres. The list is stored and returned by reference, so
     * a copied response shares it.
     */
    private List<SiGenre> mGenres;

    public IwGetDeezerGenresResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerGenresResponse(String clientID, String userID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
    }

    public IwGetDeezerGenresResponse(String clientID, String userID, int startIndex, int endIndex,
            List<SiGenre> genres) {
        this(clientID, userID, startIndex, endIndex);
        setCheckGenres(genres);
    }

    public IwGetDeezerGenresResponse(IwGetDeezerGenresRequest request) {
        this(request.getClientID(), request.getUserID(), request.getStartIndex(),
                request.getEndIndex());
    }

    public IwGetDeezerGenresResponse(IwGetDeezerGenresResponse response) {
        this(response.getClientID(), response.getUserID(), response.getStartIndex(),
                response.getEndIndex(), response.getGenres());
    }

    public IwGetDeezerGenresResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        NodeList nodes = doc.getElementsByTagName("n");
        // With no <n> element the genres stay null, and this class leaves the count as the
        // superclass set it.
        if (nodes.getLength() == 0)
            return;
        int count = Integer.parseInt(nodes.item(0).getTextContent());
        nodes = doc.getElementsByTagName("gr");
        // The value of n only sizes the initial capacity, clamped to the number of <gr> nodes and
        // to zero; every <gr> in the document is added. For example, n=5 with 8 <gr> nodes gives
        // capacity 5. The list then grows to 8, and setCheckGenres sets the count to 8.
        List<SiGenre> genres = new ArrayList<SiGenre>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            genres.add(new SiGenre(nodes.item(i)));
        setCheckGenres(genres);
    }

    public IwGetDeezerGenresResponse(String xml) throws MalformedURLException,
            ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setGenres(List<SiGenre> genres) {
        setCheckGenres(genres);
    }

    public List<SiGenre> getGenres() {
        return mGenres;
    }

    private void setCheckGenres(List<SiGenre> genres) {
        mGenres = genres;
        // Keeps getCount in step with the list, so the <n> written by appendProlog equals the
        // number of genres appendMiddle writes, unless the list is changed afterwards.
        setCount(genres == null ? 0 : genres.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getDeezerGenres>");
        writeUserID(buffer);
        writeIndices(buffer);
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // A null list still yields an empty <col></col> pair, since the prolog and epilog write
        // those tags unconditionally.
        if (mGenres == null)
            return;
        for (SiGenre genre : mGenres) {
            buffer.write(genre.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getDeezerGenres>");
    }

}
