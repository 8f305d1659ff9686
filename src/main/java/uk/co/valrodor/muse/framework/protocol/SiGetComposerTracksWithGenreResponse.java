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

/**
 * SiGetComposerTracksWithGenreResponse allows a client to receive a list of
 * SiTrack object that belongs to a given composer and are classified in a given
 * genre.
 *
 */
public class SiGetComposerTracksWithGenreResponse extends IwAbstractGetResponse {

	/**
	 * Root tags shared by every response message; the base class wraps the body in them.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mComposerID;
	private String mGenreID;
	private List<SiTrack> mTracks;

	/**
	 * Constructs an empty SiGetComposerTracksWithGenreResponse. Use setTracks() to
	 * add tracks.
	 */
	public SiGetComposerTracksWithGenreResponse() {
		// Leaves the composer ID, genre ID and tracks null until they are set. appendProlog
		// rejects a null composer ID.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructs the <code>SiGetComposerTracksWithGenreResponse</code> response
	 * from the passed arguments.
	 * 
	 * @param clientID   unique identifier of client session
	 * @param composerID composer identifier
	 * @param genreID    genre identifier
	 * @param startIndex index in a result set from which the external search
	 *                   algorithm should start
	 * @param endIndex   index in a result set at which the external search
	 *                   algorithm should stop
	 * @param tracks     list of requested SiTrack objects
	 * @param total      total amount of SiTrack tracks that can be played by a
	 *                   specific client for a specific composer and genre
	 * @throws NullPointerException if composer or genre identifier is null
	 */
	public SiGetComposerTracksWithGenreResponse(String clientID, String composerID, String genreID, int startIndex,
			int endIndex, List<SiTrack> tracks, int total) {
		// The base class takes the client, range and total first, so the checks below run on a
		// constructed base. A null composer ID throws before the tracks are stored.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckComposerID(composerID);
		// Also sets the count from the list size, so count always matches the stored list.
		setCheckTracks(tracks);
		setCheckGenreID(genreID);
	}

	/**
	 * Constructs the <code>SiGetComposerTracksWithGenreResponse</code> response
	 * from the passed arguments.
	 * 
	 * @param clientID   unique identifier of client session
	 * @param composerID composer identifier
	 * @param genreID    genre identifier
	 * @param tracks     list of requested SiTrack objects
	 * @param total      total amount of SiTrack tracks that can be played by a
	 *                   specific client for a specific composer and genre
	 * @throws NullPointerException if composer or genre identifier is null
	 */
	public SiGetComposerTracksWithGenreResponse(String clientID, String composerID, String genreID, List<SiTrack> tracks,
			int total) {
		// A start and end index of -1 mark a response with no explicit range.
		this(clientID, composerID, genreID, -1, -1, tracks, total);
	}

	/**
	 * Constructs the <code>SiGetComposerTracksWithGenreResponse</code> response
	 * from the passed arguments.
	 * 
	 * @param clientID   unique identifier of client session
	 * @param composerID composer identifier
	 * @param genreID    genre identifier
	 * @param startIndex index in a result set from which the external search
	 *                   algorithm should start
	 * @param endIndex   index in a result set at which the external search
	 *                   algorithm should stop
	 * @throws NullPointerException if composer or genre identifier is null
	 */
	public SiGetComposerTracksWithGenreResponse(String clientID, String composerID, String genreID, int startIndex,
			int endIndex) {
		// No tracks are stored, so getTracks returns null until setTracks is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckComposerID(composerID);
		setCheckGenreID(genreID);
	}

	/**
	 * Constructs the <code>SiGetComposerTracksWithGenreResponse</code> response
	 * from the passed SiGetComposerTracksWithGenreRequest request.
	 * 
	 * @param req SiGetComposerTracksWithGenreRequest object that must be echo-ed
	 * @throws NullPointerException if request is null
	 */
	public SiGetComposerTracksWithGenreResponse(SiGetComposerTracksWithGenreRequest req) {
		// Echoes the request's IDs and range so the reply can be matched to it. The request's IDs
		// must not be null.
		this(req.getClientID(), req.getComposerID(), req.getGenreID(), req.getStartIndex(), req.getEndIndex());
	}

	/**
	 * Constructs the <code>SiGetComposerTracksWithGenreResponse</code> response
	 * from the passed SiGetComposerTracksWithGenreResponse response.
	 * 
	 * @param response SiGetComposerTracksWithGenreResponse object that must be
	 *                 echo-ed
	 * @throws NullPointerException if response is null
	 */
	public SiGetComposerTracksWithGenreResponse(SiGetComposerTracksWithGenreResponse response) {
		// The track list is shared by reference with the source response, not copied.
		this(response.getClientID(), response.getComposerID(), response.getGenreID(), response.getStartIndex(),
				response.getEndIndex(), response.getTracks(), response.getTotal());
	}

	/**
	 * Constructs the <code>SiGetComposerTracksWithGenreResponse</code> response
	 * from its string representation. The string must contain valid XML document
	 * with the <siresp> root tag.
	 * 
	 * @param xml string representation of XML
	 * @throws MalformedURLException        if one of the message's attributes
	 *                                      contains invalid URL
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws NumberFormatException        if one of the message's attributes
	 *                                      fails to be converted into number
	 */
	public SiGetComposerTracksWithGenreResponse(String xml)
			throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructs the <code>SiGetComposerTracksWithGenreResponse</code> response
	 * from a parsed XML document with the <siresp> root tag.
	 * 
	 * @param doc parsed XML document
	 * @throws MalformedURLException if one of the message's attributes contains
	 *                               invalid URL
	 * @throws NumberFormatException if one of the message's attributes fails to be
	 *                               converted into number
	 * @throws NullPointerException  if document is null
	 */
	public SiGetComposerTracksWithGenreResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// composer id
		List<String> its = parseList(doc, "id");
		// An empty list from parseList makes get(0) throw IndexOutOfBoundsException when the
		// composer <id> is missing.
		setCheckComposerID(its.get(0));

		// genre id
		NodeList nodes = doc.getElementsByTagName("grid");

		// A missing genre is reported as IllegalArgumentException, not as the null check's
		// NullPointerException.
		if (nodes == null || nodes.getLength() == 0 || nodes.item(0) == null) {
			throw new IllegalArgumentException("genre id is missing!");
		}

		// getElementsByTagName returns elements in document order, so this is the first <grid>,
		// which appendProlog writes before <col>.
		setCheckGenreID(nodes.item(0).getTextContent());

		// total
		its = parseList(doc, "tn");
		// Without <tn> the message carries no total, count or tracks. The tracks stay null and the
		// total keeps the value set by the base class.
		if (its.isEmpty()) {
			return;
		}

		setTotal(Integer.parseInt(its.get(0)));

		// count
		its = parseList(doc, "n");
		// Once <tn> is present, <n> is required; an empty list makes get(0) throw.
		int count = Integer.parseInt(its.get(0));

		// tracks
		nodes = doc.getElementsByTagName("tr");
		// <n> is only a capacity hint and is clamped to the range 0..node count. For example, n=50
		// with 3 <tr> elements gives capacity 3, and n=-1 gives 0 instead of an
		// IllegalArgumentException from ArrayList.
		List<SiTrack> trks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));

		// Every <tr> in the document becomes a track, whatever <n> says.
		for (int i = 0; i < nodes.getLength(); i++) {
			trks.add(new SiTrack(nodes.item(i)));
		}

		// Replaces the parsed <n> with the real list size.
		setCheckTracks(trks);
	}

	/**
	 * Copies the specified composer ID into this object.
	 * 
	 * @param id composer identifier
	 * @throws NullPointerException if id is null
	 */
	public void setComposerID(String id) {
		setCheckComposerID(id);
	}

	/**
	 * Copies the specified tracks into this object.
	 * 
	 * @param tracks list of requested SiTrack objects
	 */
	public void setTracks(List<SiTrack> tracks) {
		setCheckTracks(tracks);
	}

	/**
	 * Returns the SiTrack objects associated with request
	 * 
	 * @return list of requested SiTrack objects, or null if none were set.
	 */
	public List<SiTrack> getTracks() {
		return mTracks;
	}

	/**
	 * Copies the specified genre ID into this object.
	 * 
	 * @param id genre identifier
	 * @throws NullPointerException if id is null
	 */
	public void setGenreID(String id) {
		setCheckGenreID(id);
	}

	/**
	 * Returns genre ID that this message pertains to.
	 * 
	 * @return genre ID
	 */
	public String getGenreID() {
		return mGenreID;
	}

	/**
	 * Returns composer ID that this message pertains to.
	 * 
	 * @return composer ID
	 */
	public String getComposerID() {
		return mComposerID;
	}

	private void setCheckComposerID(String id) {
		if (id == null) {
			throw new NullPointerException("composer id cannot be null!");
		}

		mComposerID = id;
	}

	private void setCheckGenreID(String id) {
		if (id == null) {
			throw new NullPointerException("genre id cannot be null!");
		}

		mGenreID = id;
	}

	/**
	 * Null is accepted and counts as 0 tracks. The count is taken once, so later changes to the
	 * caller's list are not reflected in it.
	 */
	private void setCheckTracks(List<SiTrack> tracks) {
		mTracks = tracks;
		setCount(tracks == null ? 0 : tracks.size());
	}

	/**
	 * Writes the first part of the message body (protocol prolog) into the given
	 * writer.
	 * 
	 * @throws NullPointerException if composer ID is null
	 * @throws IOException          if an error occurred while writing to I/O stream.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if (getComposerID() == null)
			throw new NullPointerException("composer id should not be null!");

		writeHeader(buffer, "<getComposerTracksWithGenre>");

		buffer.write("<id>");
		// IDs are escaped so that characters such as '<' or '&' cannot break the XML.
		buffer.write(SiXmlUtils.encodeXMLEntities(getComposerID()));
		buffer.write("</id>");

		buffer.write("<grid>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</grid>");

		// The element order here (id, grid, indices, tn, n, col) is the wire layout.
		writeIndices(buffer);

		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");

		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");

		// <col> stays open: appendMiddle writes the tracks inside it and appendEpilog closes it.
		buffer.write("<col>");
	}

	/**
	 * Writes the second part of the message body (protocol middle) into the given
	 * writer.
	 * 
	 * @throws IOException if an error occurred while writing to I/O stream.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// With no tracks the body still carries an empty <col></col>.
		if (mTracks == null) {
			return;
		}

		for (SiTrack track : mTracks)
			buffer.write(track.toString());
	}

	/**
	 * Writes the last part of the message body (protocol epilog) into the given
	 * writer.
	 * 
	 * @throws IOException if an error occurred while writing to I/O stream.
	 */
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</getComposerTracksWithGenre>");
	}

}
