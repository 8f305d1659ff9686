package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The SiGetComposerTracksRequest message is used to request a list of tracks for a composer; the composer ID should be provided in order to select the correct tracks.
 */
public
class SiGetComposerTracksRequest extends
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

	// ////////////////////////////////////////////////////////////////////
	//
	//    Class constructors
	//
	// ////////////////////////////////////////////////////////////////////

	/**
	 * Constructor. Creates a new SiGetComposerTracksRequest.
	 * 
	 */
	public
	SiGetComposerTracksRequest()
	{
		// Leaves the composer ID null, so appendProlog throws until setComposerID is called.
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}

	/**
	 * Create a new SiGetComposerTracksRequest message, containing the given composer IDs
	 * 
	 * @param clientID
	 *            a client ID
	 * @param composerID
	 *            the composer ID to look for
	 * 
	 * @param startIndex
	 *            the start index
	 * @param endIndex
	 *            the end index
	 */
	public
	SiGetComposerTracksRequest( final String clientID, final String composerID, final int startIndex, final int endIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );

		this.setCheckComposerID( composerID );
	}

	/**
	 * Create a new SiGetComposerTracksRequest message, containing the given composer ID
	 * 
	 * @param clientID
	 *            a client ID
	 * @param composerID
	 *            the composer ID to look for
	 * 
	 */
	public
	SiGetComposerTracksRequest( final String clientID, final String composerID )
	{
		// Passes -1 for both start and end index when no range is given.
		this( clientID, composerID, -1, -1 );
	}

	/**
	 * Copy Constructor
	 * 
	 * @param t
	 *            a SiGetComposerTracksRequest
	 */
	public
	SiGetComposerTracksRequest( final SiGetComposerTracksRequest t )
	{
		this( t.getClientID(), t.getComposerID(), t.getStartIndex(), t.getEndIndex() );
	}

	/**
	 * Constructor to create a SiGetComposerTracksRequest from a SiGetComposerTracksResponse
	 * 
	 * @param desc
	 *            a SiGetComposerTracksResponse
	 */
	public
	SiGetComposerTracksRequest( final SiGetComposerTracksResponse desc )
	{
		// Copies the client ID, composer ID and indices only. The response's track list is not
		// used.
		this( desc.getClientID(), desc.getComposerID(), desc.getStartIndex(), desc.getEndIndex() );
	}

	/**
	 * Constructor to get a SiGetComposerTracksRequest from an XML description.
	 * 
	 * @param xml
	 *            the xml describing the request
	 * 
	 * @throws ParserConfigurationException
	 * 
	 * @throws SAXException
	 * 
	 * @throws IOException
	 */
	public
	SiGetComposerTracksRequest( final String xml ) throws ParserConfigurationException, SAXException, IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}

	/**
	 * Constructor to get a SiGetComposerTracksRequest from an XML description.
	 * 
	 * @param doc
	 *            the xml document describing the request
	 * 
	 */
	public
	SiGetComposerTracksRequest( final Document doc )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

		// Only the first id element is read. A missing id raises NullPointerException.
		final List<String> ids = parseList( doc, "id" ); //$NON-NLS-1$

		// no composer?
		if( ids == null || ids.isEmpty() )
			throw new NullPointerException( "did not find an composer id!" ); //$NON-NLS-1$

		this.setCheckComposerID( ids.get(0) );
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
	 * Constructors use this private check instead of the public setter, so a subclass override of
	 * setComposerID is not called during construction. Null is rejected, but an empty string is
	 * accepted.
	 */
	private void
	setCheckComposerID( final String composerID )
	{
		if( composerID == null ) throw new NullPointerException( "composer id cannot be null!" ); //$NON-NLS-1$

		mComposerID = composerID;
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
		// setComposerID never stores null, so this only fires after the no-argument constructor
		// when no ID was set.
		if( this.getComposerID() == null )
			throw new NullPointerException( "composer id should not be null!" ); //$NON-NLS-1$

		this.writeHeader( buffer, "<getComposerTracks>" ); //$NON-NLS-1$

		buffer.write( "<id>" ); //$NON-NLS-1$
		// The ID is entity-encoded so that characters such as < or & cannot break the id element.
		buffer.write( SiXmlUtils.encodeXMLEntities( this.getComposerID() ) );
		buffer.write( "</id>" ); //$NON-NLS-1$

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
		this.writeFooter( buffer, "</getComposerTracks>" ); //$NON-NLS-1$
	}
}
