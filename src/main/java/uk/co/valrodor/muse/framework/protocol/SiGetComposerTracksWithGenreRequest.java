package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The SiGetComposerTracksWithGenreRequest message is used to request a list of tracks for a composer with a particular genre, the composer ID and genre ID should be provided in order to select the correct tracks.
 */
public
class SiGetComposerTracksWithGenreRequest extends
		IwAbstractGetMessage
{
	/**
	 * Requests are wrapped in sireq, while the matching response class uses siresp.
	 */
	private static final String XML_START_TAG = "<sireq>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</sireq>"; //$NON-NLS-1$

	private static final int BUFF_SIZE =512;

	/** the composers ID */
	private String				mComposerID;

	/** the genre ID */
	private String				mGenreID;

	// ////////////////////////////////////////////////////////////////////
	//
	//    Class constructors
	//
	// ////////////////////////////////////////////////////////////////////

	/**
	 * Constructor. Creates a new SiGetComposerTracksWithGenreRequest.
	 * 
	 */
	public
	SiGetComposerTracksWithGenreRequest()
	{
		// Leaves the composer and genre IDs null. setComposerID must be called before writing, or
		// appendProlog throws.
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}

	/**
	 * Create a new SiGetComposerTracksWithGenreRequest message, containing the given composer and genre IDs
	 * 
	 * @param clientID
	 *            a client ID
	 * @param composerID
	 *            the composer ID to look for
	 * @param genreID
	 *            the genre ID to look for
	 * 
	 * @param startIndex
	 *            the start index
	 * @param endIndex
	 *            the end index
	 */
	public
	SiGetComposerTracksWithGenreRequest( final String clientID, final String composerID, final String genreID, final int startIndex, final int endIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );

		this.setCheckComposerID( composerID );
		this.setCheckGenreID( genreID );
	}

	/**
	 * Create a new SiGetComposerTracksWithGenreRequest message, containing the given composer and genre IDs
	 * 
	 * @param clientID
	 *            a client ID
	 * @param composerID
	 *            the composer ID to look for
	 * @param genreID
	 *            the genre ID to look for
	 * 
	 */
	public
	SiGetComposerTracksWithGenreRequest( final String clientID, final String composerID, final String genreID )
	{
		// Passes -1 for both start and end index when no range is given.
		this( clientID, composerID, genreID, -1, -1 );
	}

	/**
	 * Copy Constructor
	 * 
	 * @param t
	 *            a SiGetComposerTracksWithGenreRequest
	 */
	public
	SiGetComposerTracksWithGenreRequest( final SiGetComposerTracksWithGenreRequest t )
	{
		this( t.getClientID(), t.getComposerID(), t.getGenreID(), t.getStartIndex(), t.getEndIndex() );
	}

	/**
	 * Constructor to create a SiGetComposerTracksWithGenreRequest from a SiGetComposerTracksWithGenreResponse
	 * 
	 * @param desc
	 *            a SiGetComposerTracksWithGenreResponse
	 */
	public
	SiGetComposerTracksWithGenreRequest( final SiGetComposerTracksWithGenreResponse desc )
	{
		// Copies the client ID, both IDs and the indices only. Any track data in the response is
		// not used.
		this( desc.getClientID(), desc.getComposerID(), desc.getGenreID(), desc.getStartIndex(), desc.getEndIndex() );
	}

	/**
	 * Constructor to get a SiGetComposerTracksWithGenreRequest from an XML description.
	 * 
	 * @param xml
	 *            the xml describing the request
	 * 
	 * @throws ParserConfigurationException
	 *             if there is an error parsing the request
	 * 
	 * @throws SAXException
	 *             if there is an error parsing the request
	 * 
	 * @throws IOException
	 *             if there is an error parsing the request
	 */
	public
	SiGetComposerTracksWithGenreRequest( final String xml ) throws ParserConfigurationException, SAXException, IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}

	/**
	 * Constructor to get a SiGetComposerTracksWithGenreRequest from an XML description.
	 * 
	 * @param doc
	 *            the xml document describing the request
	 * 
	 */
	public
	SiGetComposerTracksWithGenreRequest( final Document doc )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

		// Only the first id element is read. A missing id raises NullPointerException.
		final List<String> ids = parseList( doc, "id" ); //$NON-NLS-1$

		// no composer?
		if( ids == null || ids.isEmpty() )
			throw new NullPointerException( "did not find an album id!" ); //$NON-NLS-1$

		this.setCheckComposerID( ids.get(0) );
		
		// get genre ID...
		final NodeList genring = doc.getElementsByTagName( "grid" ); //$NON-NLS-1$
		// getElementsByTagName searches the whole document, so the first grid element anywhere is
		// taken. A missing genre raises IllegalArgumentException rather than NullPointerException.
		if( genring == null || genring.getLength() == 0 || genring.item( 0 ) == null )
			throw new IllegalArgumentException( "genre id is missing!" ); //$NON-NLS-1$

		// getTextContent keeps any whitespace around the ID, so padded text is stored unchanged.
		this.setCheckGenreID( genring.item( 0 ).getTextContent() );
	}

	/**
	 * Set the composer ID for this request
	 * 
	 * @param composerID
	 *            a composer ID
	 */
	public
	void setComposerID( final String composerID )
	{
		this.setCheckComposerID( composerID );
	}
	
	/**
	 * Set the genre ID for this request
	 * 
	 * @param genreID
	 *            a genre ID
	 */
	public
	void setGenreID( final String genreID )
	{
		this.setCheckGenreID( genreID );
	}


	/**
	 * Get the genre ID for this request
	 * 
	 * @return a genre ID
	 */
	public
	String getGenreID()
	{
		return mGenreID;
	}

	/**
	 * Get the composer ID for this request
	 * 
	 * @return a composer ID
	 */
	public
	String getComposerID()
	{
		return mComposerID;
	}

	/**
	 * Constructors use these private checks instead of the public setters, so a subclass
	 * overriding a setter is not called during construction. Null is rejected, but an empty string
	 * is accepted.
	 */
	private void
	setCheckComposerID( final String composerID )
	{
		if( composerID == null ) throw new NullPointerException( "composer id cannot be null!" ); //$NON-NLS-1$

		mComposerID = composerID;
	}
	
	private void
	setCheckGenreID( final String genreID )
	{
		if( genreID == null ) throw new NullPointerException( "genre id cannot be null!" ); //$NON-NLS-1$

		mGenreID = genreID;
	}

	/**
	 * Process any XML attributes for the message
	 * 
	 * @param buffer
	 *            where to append XML to
	 * 
	 * @throws IOException
	 */
	@Override
	public
	void appendProlog( final Writer buffer ) throws IOException
	{
		// The setters never store null, so this only fires for an instance made with the
		// no-argument constructor that never had a composer ID set.
		if( this.getComposerID() == null )
			throw new NullPointerException( "composer ID should not be null!" ); //$NON-NLS-1$

		this.writeHeader( buffer, "<getComposerTracksWithGenre>" ); //$NON-NLS-1$

		buffer.write( "<id>" ); //$NON-NLS-1$
		buffer.write( SiXmlUtils.encodeXMLEntities( this.getComposerID() ) );
		buffer.write( "</id>" ); //$NON-NLS-1$
		
		// The genre element follows the composer id and precedes the indices, the same order used
		// by the matching response.
		buffer.write( "<grid>" ); //$NON-NLS-1$
		buffer.write( SiXmlUtils.encodeXMLEntities( this.getGenreID() ) );
		buffer.write( "</grid>" ); //$NON-NLS-1$

		this.writeIndices( buffer );
	}

	/**
	 * Process any XML response to the message
	 * 
	 * @param buffer
	 *            where to append XML to
	 * 
	 * @throws IOException
	 */
	@Override
	public
	void appendMiddle( final Writer buffer ) throws IOException
	{
	}

	/**
	 * Close any XML structures in the response message
	 * 
	 * @param buffer
	 *            where to append XML to
	 * 
	 * @throws IOException
	 */
	@Override
	public
	void appendEpilog( final Writer buffer ) throws IOException
	{
		// Must close the element opened by writeHeader in appendProlog.
		this.writeFooter( buffer, "</getComposerTracksWithGenre>" ); //$NON-NLS-1$
	}
}
