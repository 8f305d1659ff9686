/*
 * Holds one page of tracks returned for a getTracks request, plus paging fields kept by the base
 * class, and converts between that state and XML wrapped in siresp tags. Each path that supplies
 * tracks stores them through setCheckTracks, so the base count matches the list size, or is zero
 * for a null list. Parsing from a Document reads the n and tr elements. Writing goes through
 * appendProlog, appendMiddle and appendEpilog, which must be used together because the prolog
 * opens a col element that only the epilog closes.
 */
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetTracksResponse extends IwAbstractGetListResponse {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private final static int BUFF_SIZE = 512;

    /**
     * Stays null until a list is supplied; while it is null, appendMiddle writes nothing.
     */
    private List<SiTrack> mTracks;

    public SiGetTracksResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetTracksResponse(String clientID, int startIndex, int endIndex, String startString, int windowBeforeCount, int windowAfterCount, int sliceLowerIndex, int sliceUpperIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, windowBeforeCount, windowAfterCount, sliceLowerIndex, sliceUpperIndex);
    }

    public SiGetTracksResponse(String clientID, int startIndex, int endIndex, List<SiTrack> tracks, String startString, int windowBeforeCount, int windowAfterCount, int sliceLowerIndex, int sliceUpperIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, windowBeforeCount, windowAfterCount, sliceLowerIndex, sliceUpperIndex);
        setCheckTracks(tracks);
    }

    public SiGetTracksResponse(String clientID, int startIndex, int endIndex, List<SiTrack> tracks, int total, String startString, int windowBeforeCount, int windowAfterCount, int sliceLowerIndex, int sliceUpperIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startString, windowBeforeCount, windowAfterCount, sliceLowerIndex, sliceUpperIndex);
        setCheckTracks(tracks);
    }

    public SiGetTracksResponse(String clientID, int startIndex, int endIndex, List<SiTrack> tracks, int total, String startString) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startString);
        setCheckTracks(tracks);
    }

    public SiGetTracksResponse(String clientID, int startIndex, int endIndex, List<SiTrack> tracks, int total) {
        this(clientID, startIndex, endIndex, tracks, total, null);
    }

    public SiGetTracksResponse(String clientID, List<SiTrack> tracks, int total) {
        // Passes -1 for the start and end index, as the other constructors without indices do.
        this(clientID, -1, -1, tracks, total, null);
    }

    public SiGetTracksResponse(String clientID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
    }

    public SiGetTracksResponse(String clientID, List<SiTrack> tracks, int total, String startString) {
        this(clientID, -1, -1, tracks, total, startString);
    }

    public SiGetTracksResponse(String clientID, int startIndex, int endIndex, String startString) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
    }

    public SiGetTracksResponse(String clientID, String startString) {
        this(clientID, -1, -1, startString);
    }

    // copy constructors
    public SiGetTracksResponse(SiGetTracksRequest req) {
        // Carries the request's client, range, start string and window into a response with no
        // tracks yet. Slice indices become -1, the track list stays null, and this class leaves
        // the count to the base class.
        this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), req.getStartString(), req.getWindowBeforeCount(),
                req.getWindowAfterCount(), -1, -1);
    }

    public SiGetTracksResponse(SiGetTracksResponse res) {
        // The new response shares the same track list object as res, so later changes to that list
        // show in both. Its count is recomputed from that list.
        this(res.getClientID(), res.getStartIndex(), res.getEndIndex(), res.getTracks(), res.getTotal(),
                res.getStartString(), res.getWindowBeforeCount(), res.getWindowAfterCount(), res.getSliceLowerIndex(), res.getSliceUpperIndex());
    }

    // constructor from xml string
    public SiGetTracksResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        // Parse failures from SiXmlUtils.parseXML propagate as the declared exceptions.
        this(SiXmlUtils.parseXML(xml));
    }

    // constructor from dom tree
    public SiGetTracksResponse(Document doc) throws MalformedURLException {

        // The base class reads its own fields from doc before the track elements are examined
        // here.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList nodes;
        nodes = doc.getElementsByTagName("n");

        // With no n element the track list stays null, so appendMiddle writes nothing and
        // setCheckTracks is never called.
        if (nodes.getLength() == 0) {
            return;
        }

        // Only the first n element is used; text that is not an integer throws
        // NumberFormatException.
        int count = Integer.parseInt(nodes.item(0).getTextContent());
        // getElementsByTagName searches the whole document, so every tr element at any depth
        // becomes a track.
        nodes = doc.getElementsByTagName("tr");
        // The declared count only sizes the list. For n=5 and 3 tr elements the capacity is 3, and
        // a negative n gives 0; every tr element is still added.
        List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++) {
            tracks.add(new SiTrack(nodes.item(i)));
        }
        // The stored count comes from the list actually built, not from the n text, so 3 parsed
        // tracks give a count of 3 even if n said 5.
        setCheckTracks(tracks);
    }

    public void setTracks(List<SiTrack> tracks) {
        setCheckTracks(tracks);
    }

    public List<SiTrack> getTracks() {
        return mTracks;
    }

    public int getWindowAfterCount() {
        return super.getWindowAfterCount();
    }

    public int getWindowBeforeCount() {
        return super.getWindowBeforeCount();
    }

    public void setWindow(int windowBefore, int windowAfter) {
        super.setWindow(windowBefore, windowAfter);
    }

    public String getStartString() {
        return super.getStartString();
    }

    public void setStartString(String startString) {
        super.setStartString(startString);
    }

    public int getSliceLowerIndex() {
        return super.getSliceLowerIndex();
    }

    public int getSliceUpperIndex() {
        return super.getSliceUpperIndex();
    }

    public void setSliceIndices(int lower, int upper) {
        super.setSliceIndices(lower, upper);
    }

    // private methods
    private void setCheckTracks(List<SiTrack> tracks) {
        // Stores the caller's list itself, not a copy, and keeps the base count in step with it.
        mTracks = tracks;
        setCount(tracks == null ? 0 : tracks.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {

        // With a total of 50 and two tracks, the body after the header reads
        // <tn>50</tn><n>2</n><col>, then the two track strings, then </col> before the footer.
        writeHeader(buffer, "<getTracks>");

        // write total num of tracks before packet begins
        buffer.write("<tn>");
        buffer.write(Integer.toString(getTotal()));
        buffer.write("</tn>");

        // write actual number of tracks
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");

        // Left open here and closed by appendEpilog, with the tracks written in between.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mTracks == null) {
            return;
        }
        for (SiTrack track : mTracks) {
            // Each track is written as its toString text; no escaping or separator is added here.
            buffer.write(track.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // Closes the col element opened in appendProlog, before the footer is written.
        buffer.write("</col>");
        writeFooter(buffer, "</getTracks>");
    }
}
