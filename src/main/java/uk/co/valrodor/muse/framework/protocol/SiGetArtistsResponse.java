package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response message for the GetArtists message
 * 
 * An XML message
 */
public class SiGetArtistsResponse extends IwAbstractGetListResponse {

    /**
     * Every message of this type is framed by these response tags, passed to the superclass in
     * each constructor.
     */
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    /**
     * Null until a list is set. It is stored by reference, not copied, and only through
     * setCheckArtists, so the count is set at the same moment.
     */
    private List<SiArtist> mArtists;

    /**
     * Default constructor
     */
    public SiGetArtistsResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Construct a complete response message
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param startIndex
     * @param endIndex
     * @param artists
     * @param total
     * @param startstring
     */
    public SiGetArtistsResponse(final String clientID, final int startIndex,
            final int endIndex, final List<SiArtist> artists, final int total,
            final String startstring) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex, total, startstring);

        // Runs after the superclass constructor so the count reflects this list's size rather than
        // any value set there; a null list gives a count of 0.
        setCheckArtists(artists);
    }

    /**
     * Construct a complete response message
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param startIndex
     * @param endIndex
     * @param artists
     * @param total
     * @param startstring
     * @param beforeCount
     * @param afterCount
     * @param sliceLowerIndex
     * @param sliceUpperIndex
     */
    public SiGetArtistsResponse(final String clientID, final int startIndex,
            final int endIndex, final List<SiArtist> artists, final int total,
            final String startstring, final int beforeCount,
            final int afterCount, final int sliceLowerIndex,
            final int sliceUpperIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex, total, startstring, beforeCount, afterCount,
                sliceLowerIndex, sliceUpperIndex);

        setCheckArtists(artists);
    }

    /**
     * Define a complete response message without a startstring
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param startIndex
     * @param endIndex
     * @param artists
     * @param total
     */
    public SiGetArtistsResponse(final String clientID, final int startIndex,
            final int endIndex, final List<SiArtist> artists, final int total) {
        // A null start string is passed on here.
        this(clientID, startIndex, endIndex, artists, total, null);
    }

    /**
     * Define a complete response message without a start string or indices
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param artists
     * @param total
     */
    public SiGetArtistsResponse(final String clientID,
            final List<SiArtist> artists, final int total) {
        // These delegating constructors use -1 for both indices when no indices are given.
        this(clientID, -1, -1, artists, total, null);
    }

    /**
     * Define an incomplete response message - just a header
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param startIndex
     * @param endIndex
     */
    public SiGetArtistsResponse(final String clientID, final int startIndex,
            final int endIndex) {
        // Header only: the artist list stays null, so appendMiddle writes nothing between the
        // <col> tags.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex);
    }

    /**
     * Define a complete response message without indices
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param artists
     * @param total
     * @param startstring
     */
    public SiGetArtistsResponse(final String clientID,
            final List<SiArtist> artists, final int total,
            final String startstring) {
        this(clientID, -1, -1, artists, total, startstring);
    }

    /**
     * Define an incomplete response message - just a client id
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param startIndex
     * @param endIndex
     * @param startstring
     */
    public SiGetArtistsResponse(final String clientID, final int startIndex,
            final int endIndex, final String startstring) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex, startstring);
    }

    /**
     * Define an incomplete response message - just a header
     * 
     * @param clientID
     * @param startstring
     */
    public SiGetArtistsResponse(final String clientID, final String startstring) {
        this(clientID, -1, -1, startstring);
    }

    /**
     * Define an incomplete response message with slice indices
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param startIndex
     * @param endIndex
     * @param startString
     * @param sliceLowerIndex
     * @param sliceUpperIndex
     */
    public SiGetArtistsResponse(final String clientID, final int startIndex,
            final int endIndex, final String startString,
            final int sliceLowerIndex, final int sliceUpperIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex, startString, sliceLowerIndex, sliceUpperIndex);
    }

    /**
     * Define an incomplete response message
     * 
     * See {@link IwAbstractGetListResponse} for an explanation of the meaning
     * of the parameters
     * 
     * @param clientID
     * @param startIndex
     * @param endIndex
     * @param startString
     * @param windowBeforeCount
     * @param windowAfterCount
     * @param sliceLowerIndex
     * @param sliceUpperIndex
     */
    public SiGetArtistsResponse(final String clientID, final int startIndex,
            final int endIndex, final String startString,
            final int windowBeforeCount, final int windowAfterCount,
            final int sliceLowerIndex, final int sliceUpperIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex, startString, windowBeforeCount, windowAfterCount,
                sliceLowerIndex, sliceUpperIndex);
    }

    /**
     * Define an incomplete response message - just a client id, startString
     * 
     * @param clientID
     * @param startstring
     * @param sliceLowerIndex
     * @param sliceUpperIndex
     */
    public SiGetArtistsResponse(final String clientID,
            final String startstring, final int sliceLowerIndex,
            final int sliceUpperIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1,
                startstring, sliceLowerIndex, sliceUpperIndex);
    }

    /**
     * Construct with index, startstring etc from a request
     * 
     * @param request
     */
    public SiGetArtistsResponse(final SiGetArtistsRequest request) {
        // Copies the request's paging and window settings; the slice indices are set to -1 and no
        // artists are set yet.
        this(request.getClientID(), request.getStartIndex(),
                request.getEndIndex(), request.getStartString(),
                request.getWindowBeforeCount(), request.getWindowAfterCount(),
                -1, -1);
    }

    /**
     * Construct complete response from this partial response
     * 
     * @param partial
     */
    public SiGetArtistsResponse(final SiGetArtistsResponse partial) {
        // The new instance shares the partial's artist list rather than a copy. Changes made to
        // that list through either instance show in both, but each count was fixed when it was
        // set.
        this(partial.getClientID(), partial.getStartIndex(),
                partial.getEndIndex(), partial.getArtists(), partial.getTotal(),
                partial.getStartString(), partial.getWindowBeforeCount(),
                partial.getWindowAfterCount(), partial.getSliceLowerIndex(),
                partial.getSliceUpperIndex());
    }

    /**
     * Construct complete response from an XML string
     * 
     * @param xml
     * @throws MalformedURLException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public SiGetArtistsResponse(final String xml)
            throws MalformedURLException, ParserConfigurationException,
            SAXException, IOException {
        // Parsing errors from SiXmlUtils propagate, so no instance is built from malformed XML.
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Construct complete response from DOM document
     * 
     * @param doc
     * @throws MalformedURLException
     */
    public SiGetArtistsResponse(final Document doc)
            throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // get number of returned artists
        NodeList nodes = doc.getElementsByTagName("n");
        // Without an <n> element no artists are read and the list stays null.
        if (nodes.getLength() == 0) {
            // No artists returned
            return;
        }
        // The first <n> anywhere in the document is used. A non-numeric value throws
        // NumberFormatException, and a negative one makes the ArrayList constructor throw
        // IllegalArgumentException.
        final int count = Integer.parseInt(nodes.item(0).getTextContent());

        // get artists
        final List<SiArtist> ats = new ArrayList<SiArtist>(count);
        // The count above only sizes the list. Every <ar> element in the document is read in
        // document order, so three <ar> elements give three artists even if <n> says 5.
        nodes = doc.getElementsByTagName("ar");
        for (int i = 0; i < nodes.getLength(); i++) {
            ats.add(new SiArtist(nodes.item(i)));
        }

        // The count is reset to the number of <ar> elements actually parsed, not the <n> value.
        setCheckArtists(ats);
    }

    /**
     * Returns the slice lower index
     * 
     * @return
     */
    @Override
    public int getSliceLowerIndex() {
        return super.getSliceLowerIndex();
    }

    /**
     * Returns the slice upper index
     * 
     * @return
     */
    @Override
    public int getSliceUpperIndex() {
        return super.getSliceUpperIndex();
    }

    /**
     * Set the slice lower and upper indices
     * 
     * @param sliceLowerIndex
     * @param sliceUpperIndex
     */
    @Override
    public void setSliceIndices(final int sliceLowerIndex,
            final int sliceUpperIndex) {
        super.setSliceIndices(sliceLowerIndex, sliceUpperIndex);
    }

    /**
     * Returns the window count after the start string
     * 
     * @return
     */
    @Override
    public int getWindowAfterCount() {
        return super.getWindowAfterCount();
    }

    /**
     * Returns the window count before the start string
     * 
     * @return
     */
    @Override
    public int getWindowBeforeCount() {
        return super.getWindowBeforeCount();
    }

    /**
     * Set the number of items in the window, relative to the start string
     * 
     * @param beforeCount
     * @param afterCount
     */
    @Override
    public void setWindow(final int beforeCount, final int afterCount) {
        super.setWindow(beforeCount, afterCount);
    }

    /**
     * Returns the start string
     * 
     * @return
     */
    @Override
    public String getStartString() {
        return super.getStartString();
    }

    /**
     * Set the start string
     * 
     * @param startstring
     */
    @Override
    public void setStartString(final String startstring) {
        super.setStartString(startstring);
    }

    /**
     * Set the artists list
     * 
     * @param artists
     */
    public void setArtists(final List<SiArtist> artists) {
        setCheckArtists(artists);
    }

    /**
     * Returns the artists list
     * 
     * @return
     */
    public List<SiArtist> getArtists() {
        return mArtists;
    }

    /**
     * The single place the list is stored, so getCount always matches the list size at the time of
     * setting (0 for null). Adding to or removing from the list afterwards does not update the
     * count.
     */
    private void setCheckArtists(final List<SiArtist> artists) {
        mArtists = artists;
        setCount(artists == null ? 0 : artists.size());
    }

    /**
     * Writes <tn> (total) and <n> (count) ahead of the items and opens <col>, which appendEpilog
     * closes.
     */
    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        writeHeader(buffer, "<getArtists>");
        buffer.write("<tn>");
        buffer.write(Integer.toString(getTotal()));
        buffer.write("</tn>");
        buffer.write("<n>");
        // This is the count recorded when the list was set, so it can differ from the number of
        // artists written if the list was changed afterwards.
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
        // A null list still produces an empty <col></col> pair, because the prolog and epilog
        // write the tags regardless.
        if (mArtists == null) {
            return; // Nothing to do
        }

        for (final SiArtist artist : mArtists) {
            // Each artist's toString output is written unchanged, so it must already be
            // well-formed XML for one artist.
            buffer.write(artist.toString());
        }
    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        // Closes the <col> opened in appendProlog, then closes the message with the matching
        // getArtists tag.
        buffer.write("</col>");
        writeFooter(buffer, "</getArtists>");
    }

}
