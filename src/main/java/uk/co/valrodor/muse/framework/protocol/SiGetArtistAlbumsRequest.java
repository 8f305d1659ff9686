/*
 * Builds and parses the request for the albums of one artist: a sireq root holding getArtistAlbums
 * with the artist id followed by the index range. IwAbstractGetMessage keeps the client id and
 * indices, while this class keeps the artist id and refuses null through setCheckArtistID. The
 * Document constructor takes the first id found, and appendProlog writes the id, encoded for XML,
 * before the indices.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Requests the list of albums associated with a specific artist.
 * 
 * <p/>
 * 
 * <b>&lt;sireq&gt;</b><br/>
 * &nbsp;&nbsp;&lt;getArtistAlbums&gt;<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;id&gt;<i>artist id</i>&lt;/id&gt;<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;<i>indices</i><br/>
 * &nbsp;&nbsp;&lt;/getArtistAlbums&gt;<br/>
 * <b>&lt;/sireq&gt;</b><br/>
 * 
 * @see SiGetArtistAlbumsResponse
 * @see IwAbstractGetMessage
 */
public class SiGetArtistAlbumsRequest extends IwAbstractGetMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Stays null only after the no-argument constructor, until setArtistID is called.
	 */
	private String mArtistID;
	
	public SiGetArtistAlbumsRequest()
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}
	
	public SiGetArtistAlbumsRequest( String clientID, String artistID, int startIndex, int endIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );
		setCheckArtistID( artistID );
	}
	
	/**
	 * Passes -1 for both indices in place of a numeric range.
	 */
	public SiGetArtistAlbumsRequest( String clientID, String artistID )
	{
		this( clientID, artistID, -1, -1 );
	}
	
	public SiGetArtistAlbumsRequest( SiGetArtistAlbumsRequest request )
	{
		this( request.getClientID(), request.getArtistID(), request.getStartIndex(),
			request.getEndIndex() );
	}
	
	/**
	 * Builds a request for the same artist and range as a response; throws if the response's
	 * artist id is null.
	 */
	public SiGetArtistAlbumsRequest( SiGetArtistAlbumsResponse response )
	{
		this( response.getClientID(), response.getArtistID(), response.getStartIndex(),
			response.getEndIndex() );
	}
	
	public SiGetArtistAlbumsRequest( String xml ) throws ParserConfigurationException, SAXException,
	IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}
	
	/**
	 * Fails with NullPointerException when the document holds no id element, so an incomplete
	 * request cannot be built; only the first id is used.
	 */
	public SiGetArtistAlbumsRequest( Document doc )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
		
		// <getArtistAlbums>
		// <id>ID</id>
		List<String> ids = parseList( doc, "id" );
		if( ids == null || ids.isEmpty() )
			throw new NullPointerException( "did not find an album id!" );
		setCheckArtistID( ids.get( 0 ) );
	}
	
	public void setArtistID( String id )
	{
		setCheckArtistID( id );
	}
	
	public String getArtistID()
	{
		return mArtistID;
	}
	
	private void setCheckArtistID( String id )
	{
		// Null is refused here, so every constructor except the no-argument one leaves a non-null
		// id.
		if( id == null )
			throw new NullPointerException( "artist id cannot be null!" );
		
		mArtistID = id;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendProlog( Writer buffer ) throws IOException
	{
		// Catches a request made with the no-argument constructor and serialised before
		// setArtistID was called.
		if( getArtistID() == null )
			throw new NullPointerException( "artist id should not be null!" );
		
		writeHeader( buffer, "<getArtistAlbums>" );
		
		// <id>ID</id>
		buffer.write( "<id>" );
		// Entity encoding keeps characters such as ampersand or angle brackets in the id from
		// breaking the XML.
		buffer.write( SiXmlUtils.encodeXMLEntities( getArtistID() ) );
		buffer.write( "</id>" );
		
		// The indices follow the id inside getArtistAlbums, before appendEpilog closes it.
		writeIndices( buffer );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendMiddle( Writer buffer ) throws IOException
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendEpilog( Writer buffer ) throws IOException
	{
		writeFooter( buffer, "</getArtistAlbums>" );
	}
}
