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

import uk.co.valrodor.muse.framework.media.SiComposer;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * SiGetComposersByGenreResponse allows the client to receive a list of all SiComposer
 * objects classified in a particular genre.
 * 
 *
 */
public class SiGetComposersByGenreResponse extends IwAbstractGetResponse {

	/**
	 * Root tags shared by every response message; the base class wraps the body in them.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mGenreID;

	private List<SiComposer> mComposers;

	/**
	 * Constructs an empty SiGetComposersByGenreResponse. Use setComposers() to add
	 * composers.
	 */
	public SiGetComposersByGenreResponse() {
		// Leaves the genre ID and composers null until they are set. appendProlog rejects a null
		// genre ID.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructs the SiGetComposersByGenreResponse message from the passed
	 * arguments.
	 * 
	 * @param clientID
	 *            unique identifier of client session
	 * @param genreID
	 *            genre identifier
	 * @param startIndex
	 *            index in a result set from which the external search algorithm
	 *            should start
	 * @param endIndex
	 *            index in a result set at which the external search algorithm
	 *            should stop
	 * @param composers
	 *            list of SiComposer objects associated with request
	 * @param total
	 *            total amount of SiComposer composers in database
	 * @throws NullPointerException
	 *             if genreID is null
	 */
	public SiGetComposersByGenreResponse(String clientID, String genreID, int startIndex, int endIndex,
			List<SiComposer> composers, int total) {
		// A null genre ID throws before the composers are stored.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckGenreID(genreID);
		// Also sets the count from the list size, so count always matches the stored list.
		setCheckComposers(composers);
	}

	/**
	 * Constructs the SiGetComposersByGenreResponse message from the passed
	 * arguments.
	 * 
	 * @param clientID
	 *            unique identifier of client session
	 * @param genreID
	 *            genre identifier
	 * @param composers
	 *            list of SiComposer objects associated with request
	 * @param total
	 *            total amount of SiComposer composers in database
	 * @throws NullPointerException
	 *             if genreID is null
	 */
	public SiGetComposersByGenreResponse(String clientID, String genreID, List<SiComposer> composers, int total) {
		// A start and end index of -1 mark a response with no explicit range.
		this(clientID, genreID, -1, -1, composers, total);
	}

	/**
	 * Constructs the SiGetComposersByGenreResponse response from the passed
	 * arguments.
	 * 
	 * @param clientID
	 *            unique identifier of client session
	 * @param genreID
	 *            genre identifier
	 * @param startIndex
	 *            index in a result set from which the external search algorithm
	 *            should start
	 * @param endIndex
	 *            index in a result set at which the external search algorithm
	 *            should stop
	 * @throws NullPointerException
	 *             if genreID is null
	 */
	public SiGetComposersByGenreResponse(String clientID, String genreID, int startIndex, int endIndex) {
		// No composers are stored, so getComposers returns null until setComposers is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}

	/**
	 * Constructs the SiGetComposersByGenreResponse response from the passed SiGetComposersByGenreRequest request.
	 * 
	 * @param request SiGetComposersByGenreRequest object that must be echo-ed
	 * 
	 * @throws NullPointerException
	 *             if request is null
	 */
	public SiGetComposersByGenreResponse(SiGetComposersByGenreRequest request) {
		// Echoes the request's genre and range so the reply can be matched to it.
		this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}

	/**
	 * Constructs the SiGetComposersByGenreResponse response from the passed
	 * SiGetComposersByGenreResponse response.
	 * 
	 * @param resp
	 *            SiGetComposersByGenreResponse object that must be echo-ed
	 * 
	 * @throws NullPointerException
	 *             if resp is null
	 */
	public SiGetComposersByGenreResponse(SiGetComposersByGenreResponse resp) {
		// The composer list is shared by reference with the source response, not copied.
		this(resp.getClientID(), resp.getGenreID(), resp.getStartIndex(), resp.getEndIndex(), resp.getComposers(),
				resp.getTotal());
	}

	/**
	 * Constructs the SiGetComposersByGenreResponse response from its string
	 * representation. The string must contain valid XML document with the
	 * <siresp> root tag
	 * 
	 * @param xml
	 *            - string representation of XML
	 * @throws NumberFormatException
	 *             - if one of the message's attributes fails to be converted
	 *             into number
	 * @throws NullPointerException
	 *             if an input string is null or malformed
	 * @throws MalformedURLException
	 *             if one of the message's attributes contains invalid URL
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public SiGetComposersByGenreResponse(String xml)
			throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructs the SiGetComposersByGenreResponse response from a parsed XML
	 * document with the <siresp> root tag
	 * 
	 * @param doc
	 *            - parsed document
	 * @throws MalformedURLException
	 *             if one of the message's attributes contains invalid URL
	 * @throws NumberFormatException
	 *             if one of the message's attributes fails to be converted
	 *             into number
	 */
	public SiGetComposersByGenreResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// genre ID
		List<String> its = parseList(doc, "id");
		// An empty list from parseList makes get(0) throw IndexOutOfBoundsException when the genre
		// <id> is missing.
		setCheckGenreID(its.get(0));

		// total
		its = parseList(doc, "tn");
		// Without <tn> the message carries no total, count or composers. The composers stay null.
		if (its.isEmpty())
			return;

		setTotal(Integer.parseInt(its.get(0)));

		// count
		its = parseList(doc, "n");
		// Once <tn> is present, <n> is required; an empty list makes get(0) throw.
		int count = Integer.parseInt(its.get(0));

		// composers
		NodeList nodes = doc.getElementsByTagName("cp");
		// <n> is clamped to the range 0..node count for the capacity only. For example, n=-1 gives
		// 0 and n=10 with 4 <cp> elements gives 4. Every <cp> in the document is still read.
		List<SiComposer> cps = new ArrayList<SiComposer>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++) {
			cps.add(new SiComposer(nodes.item(i)));
		}
		// Replaces the parsed <n> with the real list size.
		setCheckComposers(cps);
	}

	/**
	 * Copies the specified genre ID into this object.
	 * 
	 * @param id
	 *            genre identifier
	 * @throws NullPointerException
	 *             if id is null
	 */
	public void setGenreID(String id) {
		setCheckGenreID(id);
	}

	/**
	 * Copies the specified composers into this object.
	 * 
	 * @param composers
	 *            list of SiComposer objects associated with request
	 */
	public void setComposers(List<SiComposer> composers) {
		setCheckComposers(composers);
	}

	/**
	 * Returns the list of SiComposer objects associated with request
	 * 
	 * @return list of composer objects
	 */
	public List<SiComposer> getComposers() {
		return mComposers;
	}

	/**
	 * Returns the genre ID this request pertains to.
	 * 
	 * @return genre ID
	 */
	public String getGenreID() {
		return mGenreID;
	}

	private void setCheckGenreID(String id) {
		if (id == null) {
			throw new NullPointerException("genre id cannot be null!");
		}

		mGenreID = id;
	}

	/**
	 * Null is accepted and counts as 0 composers. The count is taken once, so later changes to the
	 * caller's list are not reflected in it.
	 */
	private void setCheckComposers(List<SiComposer> composers) {
		mComposers = composers;
		setCount(composers == null ? 0 : composers.size());
	}

	/**
	 * Writes the first part of the message body (protocol prolog) into the
	 * given writer.
	 * 
	 * @throws NullPointerException
	 *             if genre ID is null
	 * @throws IOException
	 *             if an error occurred while writing to I/O stream.
	 */
	public void appendProlog(Writer buffer) throws IOException {
		if (getGenreID() == null)
			throw new NullPointerException("genre id should not be null!");

		writeHeader(buffer, "<getComposersByGenre>");

		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");

		// The element order here (id, indices, tn, n, col) is the wire layout.
		writeIndices(buffer);

		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");

		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");

		// <col> stays open: appendMiddle writes the composers inside it and appendEpilog closes
		// it.
		buffer.write("<col>");
	}

	/**
	 * Writes the second part of the message body (protocol middle) into the
	 * given writer.
	 * 
	 * @throws IOException
	 *             if an error occurred while writing to I/O stream.
	 */
	public void appendMiddle(Writer buffer) throws IOException {
		// With no composers the body still carries an empty <col></col>.
		if (this.mComposers == null) {
			return;
		}

		for (SiComposer composer : this.mComposers) {
			buffer.write(composer.toString());
		}
	}

	/**
	 * Writes the last part of the message body (protocol epilog) into the given
	 * writer.
	 * 
	 * @throws IOException
	 *             if an error occurred while writing to I/O stream.
	 */
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</getComposersByGenre>");
	}

}
