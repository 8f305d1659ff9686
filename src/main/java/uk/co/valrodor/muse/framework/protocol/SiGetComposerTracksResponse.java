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
 * The SiGetComposerTracksResponse response is sent by a server to a SiGetComposerTracksRequest.
 * 
 * A SiGetComposerTracksRequest to request a list of tracks for a composer, the composer ID should be provided to select the correct composer.
 */
public
class SiGetComposerTracksResponse extends
		IwAbstractGetResponse
{
	private static final String XML_START_TAG = "<siresp>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</siresp>"; //$NON-NLS-1$

	private static final int BUFF_SIZE =512;

	/** the composer ID */
	private String			  mComposerID;

	/** the list of tracks for this composer */
	private List<SiTrack>	  mTracks;

	// ////////////////////////////////////////////////////////////////////
	//
	//    Class constructors
	//
	// ////////////////////////////////////////////////////////////////////

	/**
	 * Constructor. Creates a new SiGetComposerTracksResponse.
	 * 
	 */
	public
	SiGetComposerTracksResponse()
	{
		// Leaves the composer ID and track list null, and appendProlog throws until a composer ID
		// is set.
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}

	/**
	 * Create a new SiGetComposerTracksResponse message, containing a list of tracks from the starting index up to and including the end index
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
	 * 
	 * @param totalCount
	 *            the total count for the request, note this might not be the count of tracks returned
	 * @param tracks
	 *            a list of tracks (for a composerID)
	 */
	public
	SiGetComposerTracksResponse( final String clientID, final String composerID, final int startIndex, final int endIndex, final List<SiTrack> tracks, final int totalCount )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, totalCount );

		this.setCheckComposerID( composerID );
		// Also sets the count to the list size, so the count follows the tracks given and never
		// the totalCount.
		this.setCheckTracks( tracks );
	}

	/**
	 * Create a new SiGetComposerTracksResponse message, containing a list of tracks from the starting index up to and including the end index
	 * 
	 * @param clientID
	 *            a client ID
	 * @param composerID
	 *            the composer ID to look for
	 * 
	 * @param tracks
	 *            a list of tracks (for a composerID)
	 * 
	 * @param totalCount
	 *            the total count for the request, note this might not be the count of tracks returned
	 */
	public
	SiGetComposerTracksResponse( final String clientID, final String composerID, final List<SiTrack> tracks, final int totalCount )
	{
		// Passes -1 for both indices when no range is given.
		this( clientID, composerID, -1, -1, tracks, totalCount );
	}

	/**
	 * Create a new SiGetComposerTracksResponse message, containing an empty list of tracks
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
	SiGetComposerTracksResponse( final String clientID, final String composerID, final int startIndex, final int endIndex )
	{
		// No track list is stored. mTracks stays null, this class sets no count, and appendMiddle
		// writes an empty collection.
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );

		this.setCheckComposerID( composerID );
	}

	/**
	 * Constructor to generate a SiGetComposerTracksResponse response to the given request. The response will contain an empty tracks list.
	 * 
	 * @param desc
	 *            a SiGetComposerTracksRequest
	 */
	public
	SiGetComposerTracksResponse( final SiGetComposerTracksRequest desc )
	{
		this( desc.getClientID(), desc.getComposerID(), desc.getStartIndex(), desc.getEndIndex() );
	}

	/**
	 * Copy Constructor
	 * 
	 * @param t
	 *            a SiGetComposerTracksResponse
	 */
	public
	SiGetComposerTracksResponse( final SiGetComposerTracksResponse t )
	{
		// The new response shares t's track list object, so a change to one list shows in both.
		this( t.getClientID(), t.getComposerID(), t.getStartIndex(), t.getEndIndex(), t.getTracks(), t.getTotal() );
	}

	/**
	 * Constructor to get a SiGetComposerTracksResponse from an XML description.
	 * 
	 * @param xml
	 *            the xml describing the response
	 * 
	 * @throws ParserConfigurationException
	 *             if there is an error parsing the response
	 * 
	 * @throws SAXException
	 *             if there is an error parsing the response
	 * 
	 * @throws IOException
	 *             if there is an error parsing the response
	 * 
	 * @throws MalformedURLException
	 *             if there is an error parsing the response
	 */
	public
	SiGetComposerTracksResponse( final String xml ) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}

	/**
	 * Constructor to get a SiGetComposerTracksResponse from an XML document.
	 * 
	 * @param doc
	 *            the xml document describing the response
	 * 
	 * @throws MalformedURLException
	 *             if there is an error parsing the response
	 */
	public
	SiGetComposerTracksResponse( final Document doc ) throws MalformedURLException
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

		// Only the first id element is used.
		this.setCheckComposerID( parseList( doc, "id" ).get(0) ); //$NON-NLS-1$

		// the total number of tracks...
		final List<String> its = parseList( doc, "tn" ); //$NON-NLS-1$
		// Without a tn element, parsing stops here. mTracks stays null and no total or count is
		// set by this class.
		if( its.isEmpty() )
			return;

		// The total is parsed before n. Non-numeric text in either raises NumberFormatException.
		this.setTotal( Integer.parseInt( its.get(0) ) );

		final int count = Integer.parseInt( parseList( doc, "n" ).get(0) ); //$NON-NLS-1$

		// ...and the tracks...
		final NodeList nodes = doc.getElementsByTagName( "tr" ); //$NON-NLS-1$
		// n only sizes the list. It is clamped to the range from 0 to the node count so that a
		// negative n cannot make ArrayList throw. For example, n=5 with 2 tr elements gives
		// capacity 2, and n=-3 gives 0.
		final List<SiTrack> trks = new ArrayList<SiTrack>( Math.max( 0, Math.min( count, nodes.getLength() ) ) );

		// Every tr element in the document is parsed, however many n claims.
		for( int i = 0; i < nodes.getLength(); i++ ) trks.add( new SiTrack( nodes.item( i ) ) );

		// Resets the count to the number of parsed tracks, replacing the n value read above.
		this.setCheckTracks( trks );
	}

	/**
	 * Set the composer ID for this response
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
	 * Set the list of tracks for this response
	 * 
	 * @param tracks
	 *            a list of tracks
	 */
	public
	void setTracks( final List<SiTrack> tracks )
	{
		this.setCheckTracks( tracks );
	}

	/**
	 * Get the list of tracks for this response
	 * 
	 * @return a list of tracks
	 */
	public
	List<SiTrack> getTracks()
	{
		return mTracks;
	}

	/**
	 * Get the composer ID for this response
	 * 
	 * @return a composer ID
	 */
	public
	String getComposerID()
	{
		return mComposerID;
	}

	private void
	setCheckComposerID( final String composerID )
	{
		if( composerID == null ) throw new NullPointerException( "composer id cannot be null!" ); //$NON-NLS-1$

		mComposerID = composerID;
	}

	private void
	setCheckTracks( final List<SiTrack> tracks )
	{
		// The list is stored by reference, not copied. A null list is allowed and gives a count of
		// 0.
		mTracks = tracks;
		this.setCount( tracks == null ? 0 : tracks.size() );
	}

	/**
	 * Process any XML attributes for the response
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
		if( this.getComposerID() == null )
			throw new NullPointerException( "composer id should not be null!" ); //$NON-NLS-1$

		this.writeHeader( buffer, "<getComposerTracks>" ); //$NON-NLS-1$

		buffer.write( "<id>" ); //$NON-NLS-1$
		buffer.write( SiXmlUtils.encodeXMLEntities( this.getComposerID() ) );
		buffer.write( "</id>" ); //$NON-NLS-1$

		this.writeIndices( buffer );

		// tn is the total for the whole request and n the number of tracks in this message. For
		// example, tn=120 and n=20 for one page.
		buffer.write( "<tn>" ); //$NON-NLS-1$
		buffer.write( Integer.toString( this.getTotal() ) );
		buffer.write( "</tn>" ); //$NON-NLS-1$

		buffer.write( "<n>" ); //$NON-NLS-1$
		buffer.write( Integer.toString( this.getCount() ) );
		buffer.write( "</n>" ); //$NON-NLS-1$

		// Opens the collection that appendMiddle fills and appendEpilog closes. The three methods
		// must run in that order for well-formed output.
		buffer.write( "<col>" ); //$NON-NLS-1$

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
		// A null list still yields an empty col element, because the prolog and epilog write its
		// tags.
		if( mTracks == null ) return;

		// write the tracks...
		for( final SiTrack trk : mTracks )
			buffer.write( trk.toString() );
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
		// Closes col before the footer, mirroring the order used in appendProlog.
		buffer.write( "</col>" ); //$NON-NLS-1$
		this.writeFooter( buffer, "</getComposerTracks>" ); //$NON-NLS-1$
	}
}
