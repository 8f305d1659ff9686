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

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The SiGetComposerAlbumsWithGenreResponse response is sent by a server to a SiGetComposerAlbumsWithGenreRequest.
 * 
 * A SiGetComposerAlbumsWithGenreRequest to request a list of albums for a composer with a specific genre, the composer and genre IDs should be provided to select the correct album.
 */
public
class SiGetComposerAlbumsWithGenreResponse extends
		IwAbstractGetResponse
{
	private static final String XML_START_TAG = "<siresp>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</siresp>"; //$NON-NLS-1$

	private static final int	BUFF_SIZE =512;

	/** the composers ID */
	private String				mComposerID;

	/** the genre ID */
	private String				mGenreID;

	/** the list of albums for this composer with this genre */
	private List<SiAlbum>		mAlbums;

	// ////////////////////////////////////////////////////////////////////
	//
	//    Class constructors
	//
	// ////////////////////////////////////////////////////////////////////

	/**
	 * Constructor. Creates a new SiGetComposerAlbumsWithGenreResponse.
	 * 
	 */
	public
	SiGetComposerAlbumsWithGenreResponse()
	{
		// Leaves both IDs and the album list null, and appendProlog throws until a composer ID is
		// set.
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}

	/**
	 * Create a new SiGetComposerAlbumsWithGenreResponse message, containing a list of albums from the starting index up to and including the end index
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
	 * 
	 * @param albums
	 *            a list of albums (by the composer with a particular genre id)
	 * @param totalCount
	 *            the total count for the request, note this might not be the count of albums returned
	 */
	public
	SiGetComposerAlbumsWithGenreResponse( final String clientID, final String composerID, final String genreID, final int startIndex, final int endIndex, final List<SiAlbum> albums, final int totalCount )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, totalCount );

		this.setCheckComposerID( composerID );
		this.setCheckGenreID( genreID );
		// Also sets the count to the list size, so the count always matches the list given here
		// and never the totalCount.
		this.setCheckAlbums( albums );
	}

	/**
	 * Create a new SiGetComposerAlbumsWithGenreResponse message, containing a list of albums from the starting index up to and including the end index
	 * 
	 * @param clientID
	 *            a client ID
	 * @param composerID
	 *            the composer ID to look for
	 * @param genreID
	 *            the genre ID to look for
	 * 
	 * @param albums
	 *            a list of albums (by the composer with a particular genre id)
	 * @param totalCount
	 *            the total count for the request, note this might not be the count of albums returned
	 */
	public
	SiGetComposerAlbumsWithGenreResponse( final String clientID, final String composerID, final String genreID, final List<SiAlbum> albums, final int totalCount )
	{
		// Passes -1 for both indices, as the request classes do when no range is given.
		this( clientID, composerID, genreID, -1, -1, albums, totalCount );
	}

	/**
	 * Create a new SiGetComposerAlbumsWithGenreResponse message, containing an empty list of albums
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
	SiGetComposerAlbumsWithGenreResponse( final String clientID, final String composerID, final String genreID, final int startIndex, final int endIndex )
	{
		// No album list is stored. mAlbums stays null, this class sets no count, and appendMiddle
		// writes an empty collection.
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );

		this.setCheckComposerID( composerID );
		this.setCheckGenreID( genreID );
	}

	/**
	 * Constructor to generate a SiGetComposerAlbumsWithGenreResponse response to the given request. The response will contain an empty album list.
	 * 
	 * @param desc
	 *            a SiGetComposerAlbumsWithGenreRequest
	 */
	public
	SiGetComposerAlbumsWithGenreResponse( final SiGetComposerAlbumsWithGenreRequest desc )
	{
		this( desc.getClientID(), desc.getComposerID(), desc.getGenreID(), desc.getStartIndex(), desc.getEndIndex() );
	}

	/**
	 * Copy Constructor
	 * 
	 * @param t
	 *            a SiGetComposerAlbumsWithGenreResponse
	 */
	public
	SiGetComposerAlbumsWithGenreResponse( final SiGetComposerAlbumsWithGenreResponse t )
	{
		// The new response shares t's album list object, so a change to one list shows in both.
		this( t.getClientID(), t.getComposerID(), t.getGenreID(), t.getStartIndex(), t.getEndIndex(), t.getAlbums(), t.getTotal() );
	}

	/**
	 * Constructor to get a SiGetComposerAlbumsWithGenreResponse from an XML description.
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
	SiGetComposerAlbumsWithGenreResponse( final String xml ) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}

	/**
	 * Constructor to get a SiGetComposerAlbumsWithGenreResponse from an XML document.
	 * 
	 * @param doc
	 *            the xml document describing the response
	 * 
	 * @throws MalformedURLException
	 *             if there is an error parsing the response
	 */
	public
	SiGetComposerAlbumsWithGenreResponse( final Document doc ) throws MalformedURLException
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

		// Only the first id element is used.
		this.setCheckComposerID( parseList( doc, "id" ).get(0) ); //$NON-NLS-1$

		// get genre ID...
		final NodeList genring = doc.getElementsByTagName( "grid" ); //$NON-NLS-1$
		if( genring == null || genring.getLength() == 0 || genring.item( 0 ) == null )
			throw new IllegalArgumentException( "genre id is missing!" ); //$NON-NLS-1$

		this.setCheckGenreID( genring.item( 0 ).getTextContent() );

		// the total number of albums...
		final List<String> its = parseList( doc, "tn" ); //$NON-NLS-1$
		// Without a tn element, parsing stops here. mAlbums stays null and no total or count is
		// set by this class.
		if( its.isEmpty() )
			return;

		// The total is parsed before n. Non-numeric text in either raises NumberFormatException.
		this.setTotal( Integer.parseInt( its.get(0) ) );

		final int count = Integer.parseInt( parseList( doc, "n" ).get(0) ); //$NON-NLS-1$

		// ...and the albums...
		final NodeList nodes = doc.getElementsByTagName( "al" ); //$NON-NLS-1$
		// n only sizes the list. It is clamped to the range from 0 to the node count so that a
		// negative n cannot make ArrayList throw. For example, n=10 with 3 al elements gives
		// capacity 3, and n=-1 gives 0.
		final List<SiAlbum> albs = new ArrayList<SiAlbum>( Math.max( 0, Math.min( count, nodes.getLength() ) ) );

		// Every al element in the document is parsed, however many n claims.
		for( int i = 0; i < nodes.getLength(); i++ ) albs.add( new SiAlbum( nodes.item( i ) ) );

		// Resets the count to the number of parsed albums, replacing the n value read above.
		this.setCheckAlbums( albs );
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
	 * Set the list of albums for this response
	 * 
	 * @param albums
	 *            a list of albums
	 */
	public
	void setAlbums( final List<SiAlbum> albums )
	{
		this.setCheckAlbums( albums );
	}

	/**
	 * Get the list of albums for this response
	 * 
	 * @return a list of albums
	 */
	public
	List<SiAlbum> getAlbums()
	{
		return mAlbums;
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

	/**
	 * Set the genre ID for this response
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
	 * Get the genre ID for this response
	 * 
	 * @return a genre ID
	 */
	public
	String getGenreID()
	{
		return mGenreID;
	}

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

	private void
	setCheckAlbums( final List<SiAlbum> albums )
	{
		// The list is stored by reference, not copied. A null list is allowed and gives a count of
		// 0.
		mAlbums = albums;
		this.setCount( albums == null ? 0 : albums.size() );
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

		this.writeHeader( buffer, "<getComposerAlbumsWithGenre>" ); //$NON-NLS-1$

		buffer.write( "<id>" ); //$NON-NLS-1$
		buffer.write( SiXmlUtils.encodeXMLEntities( this.getComposerID() ) );
		buffer.write( "</id>" ); //$NON-NLS-1$
		
		buffer.write( "<grid>" ); //$NON-NLS-1$
		buffer.write( SiXmlUtils.encodeXMLEntities( this.getGenreID() ) );
		buffer.write( "</grid>" ); //$NON-NLS-1$

		this.writeIndices( buffer );

		// tn is the total for the whole request and n the number of albums in this message. For
		// example, tn=40 and n=10 for one page of ten.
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
		if( mAlbums == null ) return;

		// write the albums...
		for( final SiAlbum album : mAlbums )
			buffer.write( album.toString() );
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
		this.writeFooter( buffer, "</getComposerAlbumsWithGenre>" ); //$NON-NLS-1$
	}
}
