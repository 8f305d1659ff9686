/*
 * Builds and parses the request for a range of albums in the same way as SiGetAlbumsRequest,
 * differing only in the element name, getAlbums2, which is held in the two REQUEST tag constants.
 * All constructors forward the shared sireq root tags and buffer size to IwAbstractGetListRequest,
 * which keeps the client id, index range, start string and window counts. appendProlog writes the
 * opening getAlbums2 tag and appendEpilog the closing one; the element carries no body.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Requests a range of albums; same as SiGetAlbumsRequest, but uses the getAlbums2 element.
 * 
 * <p/>
 * <b>&lt;sireq&gt;</b><br/>
 * &nbsp;&nbsp;&lt;getAlbums2&gt;<br/>
 * &nbsp;&nbsp;&lt;/getAlbums2&gt;<br/>
 * <b>&lt;/sireq&gt;</b><br/>
 * 
 * @see SiGetAlbumsResponse2
 * @see SiGetAlbumsRequest
 * @see IwAbstractGetListRequest
 */
public class SiGetAlbumsRequest2 extends IwAbstractGetListRequest
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	/**
	 * Used only by appendProlog and appendEpilog, so changing the element name here changes both
	 * ends of the output together.
	 */
	private static final String REQUEST_START_TAG = "<getAlbums2>";
	private static final String REQUEST_END_TAG = "</getAlbums2>";
	private static final int BUFF_SIZE = 512;
	
	public SiGetAlbumsRequest2()
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}
	
	public SiGetAlbumsRequest2( String clientID, int startIndex, int endIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );
	}
	
	public SiGetAlbumsRequest2( String clientID, int startIndex, int endIndex, String startString )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString );
	}
	
	public SiGetAlbumsRequest2( String clientID, int startIndex, int endIndex, String startString,
		int beforeCount, int afterCount )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString,
			beforeCount, afterCount );
	}
	
	/**
	 * Passes -1 for both indices in place of a numeric range, leaving the start string to select
	 * the albums.
	 */
	public SiGetAlbumsRequest2( String clientID, String startString )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString );
	}
	
	public SiGetAlbumsRequest2( String clientID, String startString, int beforeCount, int afterCount )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString, beforeCount,
			afterCount );
	}
	
	/**
	 * Copies via the six-argument constructor, which reads every field through the base getters,
	 * including the window counts.
	 */
	public SiGetAlbumsRequest2( SiGetAlbumsRequest2 request )
	{
		this( request.getClientID(), request.getStartIndex(), request.getEndIndex(),
			request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount() );
	}
	
	/**
	 * Turns a getAlbums2 response back into a request for the same client, range, start string and
	 * window; the response's slice indices, match index and albums are dropped.
	 */
	public SiGetAlbumsRequest2( SiGetAlbumsResponse2 response )
	{
		this( response.getClientID(), response.getStartIndex(), response.getEndIndex(),
			response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount() );
	}
	
	/**
	 * Parses the text with SiXmlUtils and delegates to the Document constructor; a malformed
	 * string raises SAXException before any field is set.
	 */
	public SiGetAlbumsRequest2( String xml ) throws ParserConfigurationException, SAXException,
	IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}
	
	public SiGetAlbumsRequest2( Document doc )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendProlog( Writer buffer ) throws IOException
	{
		writeHeader( buffer, REQUEST_START_TAG );
	}
	
	/**
	 * getAlbums2 has no children in a request, so nothing goes between its tags.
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
		writeFooter( buffer, REQUEST_END_TAG );
	}
}
