package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * SiGetComposersByGenreRequest allows the client to receive a list of all SiComposer
 * objects classified in a particular genre.
 *
 */
public class SiGetComposersByGenreRequest extends IwAbstractGetMessage {

	/**
	 * The request root tag differs from the <siresp> used by responses.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
    private String mGenreID;
    
    /**
     * Constructs an empty SiGetComposersByGenreRequest
     */
    public SiGetComposersByGenreRequest() {
		// Leaves the genre ID null, so appendProlog throws until setGenreID is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

    /**
     * Constructs the SiGetComposersByGenreRequest from the passed arguments.
     * 
     * @param clientID who the request is from
     * @param genreID identifies the genre that the resulting SiComposer
     *                objects must be classified in
     * @param startIndex index in a result set from which the external search
     *                   algorithm should start
     * @param endIndex index in a result set at which the external search
     *                 algorithm should stop
     * @throws NullPointerException if genre ID is null
     */
     public SiGetComposersByGenreRequest(String clientID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}

	/**
     * Constructs the SiGetComposersByGenreRequest from the passed arguments.
     * 
     * @param clientID who the request is from
     * @param genreID identifies the genre that the resulting SiComposer
     *                objects must be classified in
     * @throws NullPointerException if genre ID is null
     */
     public SiGetComposersByGenreRequest(String clientID, String genreID) {
		// A start and end index of -1 mark a request with no explicit range.
		this(clientID, genreID, -1, -1);
	}

     /**
     * Constructs the SiGetComposersByGenreRequest from the passed
     * SiGetComposersByGenreRequest message.
     * 
     * @param msg SiGetComposersByGenreRequest object that must be echo-ed
     * @throws NullPointerException if msg is null
     */
     public SiGetComposersByGenreRequest(SiGetComposersByGenreRequest msg) {
		this(msg.getClientID(), msg.getGenreID(), msg.getStartIndex(), msg.getEndIndex());
	}

	/**
	 * Constructs the SiGetComposersByGenreRequest request from the passed
	 * SiGetComposersByGenreResponse message.
	 *
	 * @param msg SiGetComposersByGenreResponse object that must be echo-ed
	 * @throws NullPointerException
	 *             if msg is null
	 */
	public SiGetComposersByGenreRequest(SiGetComposersByGenreResponse msg) {
		// Builds a follow-up request with the same client, genre and range as a received response.
		this(msg.getClientID(), msg.getGenreID(), msg.getStartIndex(), msg.getEndIndex());
	}

  /**
   * Constructs the SiGetComposersByGenreRequest request from its string representation.
   * The string must contain valid XML document with the <sireq> root tag
   *
   * @param xml - string representation of XML
   * @throws NumberFormatException - if one of the message's attributes fails
   * to be converted into number
   * @throws NullPointerException
   *           if an input string is null or malformed
   */
  public SiGetComposersByGenreRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
	this(SiXmlUtils.parseXML(xml));
  }

  /**
   * Constructs the SiGetComposersByGenreRequest request from a parsed
   * XML document with the <sireq> root tag
   *
   * @param doc - parsed document
   * @throws NumberFormatException - if one of the message's attributes fails
   * to be converted into number
   * @throws NullPointerException
   *           if the document is null or contains no genre id
   */
  public SiGetComposersByGenreRequest(Document doc) {
	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	List<String> ids = parseList(doc, "id");
	// Reports a missing genre as NullPointerException, as the constructor's contract states,
	// rather than letting get(0) throw IndexOutOfBoundsException.
	if (ids == null || ids.isEmpty()) {
		throw new NullPointerException("did not find a genre id!");
	}
	// Only the first <id> is used; any others are ignored.
	setCheckGenreID(ids.get(0));
  }

  /**
   * Copies the specified genre ID into this object.
   *
   * @param id
   *              genre identifier
   * @throws NullPointerException
   *           if id is null
   */
  public void setGenreID(String id) { setCheckGenreID(id); }

  /**
   * Returns the genre ID this request pertains to.
   *
   * @return genre ID
   */
  public String getGenreID() { return mGenreID; }

  private void setCheckGenreID(String id) {
    if (id == null) {
      throw new NullPointerException("genre id cannot be null!");
    }

	  mGenreID = id;
  }

  /**
   * Writes the first part of the message body (protocol prolog) into
   * the given writer.
   *
   * @throws NullPointerException if genre ID is null
   * @throws IOException if an error occurred while writing to I/O stream.
   */
  public void appendProlog(Writer buffer) throws IOException {
    // This guard matters for instances built with the empty constructor, whose genre ID is still
    // null.
    if (getGenreID() == null)
      throw new NullPointerException("genre id should not be null!");

    writeHeader(buffer, "<getComposersByGenre>");

    buffer.write("<id>");
    buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
    buffer.write("</id>");

	  // A request carries only the genre and range; it has no <tn>, <n> or <col> and writes no
	  // middle part.
	  writeIndices(buffer);
  }

  /**
   * Writes the second part of the message body (protocol middle) into
   * the given writer.
   *
   * @throws IOException if an error occurred while writing to I/O stream.
   */
  public void appendMiddle(Writer buffer) throws IOException {
  	// do nothing
  }

  /**
   * Writes the last part of the message body (protocol epilog) into
   * the given writer.
   *
   * @throws IOException if an error occurred while writing to I/O stream.
   */
  public void appendEpilog(Writer buffer) throws IOException {
    writeFooter(buffer, "</getComposersByGenre>");
  }

}
