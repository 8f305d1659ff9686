/*
 * Builds and parses the reply carrying a slice of albums, wrapped in siresp and getAlbums with a
 * total, a count and a col list of album elements. Constructors forward the list metadata (client
 * id, range, total, start string, window and slice indices) to IwAbstractGetListResponse and keep
 * the albums here. Every path that sets the albums goes through setCheckAlbums, which keeps the
 * base count equal to the list size. appendProlog writes the header, total, count and opening col,
 * appendMiddle writes each album, and appendEpilog closes col and getAlbums, so the three must run
 * in that order for well-formed output.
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

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response to a request for a range of albums.
 * 
 * <p/>
 * 
 * <b>&lt;siresp&gt;</b><br/>
 * &nbsp;&nbsp;&lt;getAlbums&gt;<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;tn&gt;<i>total list count</i>&lt;/tn&gt;<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;n&gt;<i>count</i>&lt;/n&gt;<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;col&gt;<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;al&gt;...&lt;/al&gt;*<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;/col&gt;<br/>
 * &nbsp;&nbsp;&lt;/getAlbums&gt;<br/>
 * <b>&lt;/siresp&gt;</b><br/>
 * 
 * @see SiGetAlbumsRequest
 * @see SiGetAlbumsResponse2
 * @see IwAbstractGetListResponse
 */
public class SiGetAlbumsResponse extends IwAbstractGetListResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Held by reference; null when no albums were supplied or parsed.
	 */
	private List<SiAlbum> mAlbums;
	
	public SiGetAlbumsResponse()
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}
	
	public SiGetAlbumsResponse( String clientID, int startIndex, int endIndex, List<SiAlbum> albums,
		int total, String startString, int lowerIndex, int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total,
			startString, lowerIndex, upperIndex );
		setCheckAlbums( albums );
	}
	
	public SiGetAlbumsResponse( String clientID, List<SiAlbum> albums, int total, String startString,
		int beforeCount, int afterCount, int lowerIndex, int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, total, startString,
			beforeCount, afterCount, lowerIndex, upperIndex );
		setCheckAlbums( albums );
	}
	
	public SiGetAlbumsResponse( String clientID, int startIndex, int endIndex, List<SiAlbum> albums,
		int total, String startString, int beforeCount, int afterCount, int lowerIndex, int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total,
			startString, beforeCount, afterCount, lowerIndex, upperIndex );
		setCheckAlbums( albums );
	}
	
	public SiGetAlbumsResponse( String clientID, int startIndex, int endIndex,
		List<SiAlbum> albums, String startString, int beforeCount, int afterCount, int lowerIndex,
		int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString,
			beforeCount, afterCount, lowerIndex, upperIndex );
		setCheckAlbums( albums );
	}
	
	public SiGetAlbumsResponse( String clientID, List<SiAlbum> albums, String startString,
		int beforeCount, int afterCount, int lowerIndex, int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString, beforeCount,
			afterCount, lowerIndex, upperIndex );
		setCheckAlbums( albums );
	}
	
	/**
	 * Sets no albums, so mAlbums stays null and appendMiddle writes an empty col list.
	 */
	public SiGetAlbumsResponse( String clientID, int startIndex, int endIndex, String startString,
		int beforeCount, int afterCount, int lowerIndex, int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString,
			beforeCount, afterCount, lowerIndex, upperIndex );
	}
	
	public SiGetAlbumsResponse( String clientID, int startIndex, int endIndex, List<SiAlbum> albums,
		int total )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total );
		setCheckAlbums( albums );
	}
	
	/**
	 * Passes -1 for both indices and routes through the eight-argument constructor that sets the
	 * albums.
	 */
	public SiGetAlbumsResponse( String clientID, List<SiAlbum> albums, int total,
		String startString, int lowerIndex, int upperIndex )
	{
		this( clientID, -1, -1, albums, total, startString, lowerIndex, upperIndex );
	}
	
	public SiGetAlbumsResponse( String clientID, int startIndex, int endIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );
	}
	
	public SiGetAlbumsResponse( String clientID, int startIndex, int endIndex, String startString,
		int lowerIndex, int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString,
			lowerIndex, upperIndex );
	}
	
	public SiGetAlbumsResponse( String clientID, String startString, int lowerIndex, int upperIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString, lowerIndex,
			upperIndex );
	}
	
	public SiGetAlbumsResponse( String clientID, List<SiAlbum> albums, int total )
	{
		this( clientID, -1, -1, albums, total );
	}
	
	/**
	 * Starts a reply from a request: range, start string and window are copied, slice indices are
	 * -1 and no albums are set.
	 */
	public SiGetAlbumsResponse( SiGetAlbumsRequest request )
	{
		this( request.getClientID(), request.getStartIndex(), request.getEndIndex(),
			request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount(),
			-1, -1 );
	}
	
	/**
	 * Shares the same album list object as the source rather than copying its elements, so changes
	 * to one list show in both responses.
	 */
	public SiGetAlbumsResponse( SiGetAlbumsResponse response )
	{
		this( response.getClientID(), response.getStartIndex(), response.getEndIndex(),
			response.getAlbums(), response.getTotal(), response.getStartString(),
			response.getWindowBeforeCount(), response.getWindowAfterCount(),
			response.getSliceLowerIndex(), response.getSliceUpperIndex() );
	}
	
	public SiGetAlbumsResponse( String xml ) throws MalformedURLException,
	ParserConfigurationException, SAXException, IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}
	
	/**
	 * The declared MalformedURLException can only come from the base constructor or from SiAlbum,
	 * the only calls here that may throw it.
	 */
	public SiGetAlbumsResponse( Document doc ) throws MalformedURLException
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
		
		// <getAlbums>
		// <n>count</n>
		NodeList nodes = doc.getElementsByTagName( "n" );
		// Without an n element the albums are never set: mAlbums stays null and the count is
		// whatever the base constructor read.
		if( nodes.getLength() == 0 )
			return;
		// A non-numeric count throws NumberFormatException out of the constructor.
		int count = Integer.parseInt( nodes.item( 0 ).getTextContent() );
		
		// <col>
		// <al>
		nodes = doc.getElementsByTagName( "al" );
		
		// The count only sizes the list: with n of 5 and 3 al elements the capacity is 3, and a
		// negative n gives 0.
		List<SiAlbum> albs = new ArrayList<SiAlbum>( Math.max( 0, Math.min( count, nodes.getLength() ) ) );
		
		for( int i = 0; i < nodes.getLength(); i++ )
		{
			albs.add( new SiAlbum( nodes.item( i ) ) );
		}
		
		// Resets the count to the number of albums actually parsed, so with n of 2 and 3 al
		// elements the count becomes 3.
		setCheckAlbums( albs );
	}
	
	/**
	 * These overrides only delegate to the base implementation and add no behaviour.
	 */
	@Override
	public int getWindowAfterCount()
	{
		return super.getWindowAfterCount();
	}
	
	@Override
	public int getWindowBeforeCount()
	{
		return super.getWindowBeforeCount();
	}
	
	@Override
	public void setWindow( int beforeCount, int afterCount )
	{
		super.setWindow( beforeCount, afterCount );
	}
	
	@Override
	public String getStartString()
	{
		return super.getStartString();
	}
	
	@Override
	public void setStartString( String startString )
	{
		super.setStartString( startString );
	}
	
	@Override
	public int getSliceLowerIndex()
	{
		return super.getSliceLowerIndex();
	}
	
	@Override
	public int getSliceUpperIndex()
	{
		return super.getSliceUpperIndex();
	}
	
	@Override
	public void setSliceIndices( int lower, int upper )
	{
		super.setSliceIndices( lower, upper );
	}
	
	public void setAlbums( List<SiAlbum> albums )
	{
		setCheckAlbums( albums );
	}
	
	public List<SiAlbum> getAlbums()
	{
		return mAlbums;
	}
	
	/**
	 * Keeps the base count equal to the list size, or 0 for null; adding to the list later leaves
	 * the count stale until setAlbums is called again.
	 */
	private void setCheckAlbums( List<SiAlbum> albums )
	{
		mAlbums = albums;
		setCount( albums == null ? 0 : albums.size() );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendProlog( Writer buffer ) throws IOException
	{
		writeHeader( buffer, "<getAlbums>" );
		
		// <tn>total</tn>
		buffer.write( "<tn>" );
		// The total is written as held in the base class and is not checked against the count.
		buffer.write( Integer.toString( getTotal() ) );
		buffer.write( "</tn>" );
		
		// <n>count</n>
		buffer.write( "<n>" );
		buffer.write( Integer.toString( getCount() ) );
		buffer.write( "</n>" );
		
		// <col>
		buffer.write( "<col>" );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendMiddle( Writer buffer ) throws IOException
	{
		// A null list still yields an empty but well-formed col element, since the prolog and
		// epilog write its tags.
		if( mAlbums == null )
			return;
		
		for( SiAlbum album : mAlbums )
		{
			// Relies on each album's toString producing the al element that the Document
			// constructor reads back.
			buffer.write( album.toString() );
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendEpilog( Writer buffer ) throws IOException
	{
		// </col>
		buffer.write( "</col>" );
		
		// Closes getAlbums and the siresp root opened by writeHeader in appendProlog.
		writeFooter( buffer, "</getAlbums>" );
	}
}
