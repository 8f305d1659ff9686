/*
 * Builds and parses the XML request for a range of albums, wrapped in a sireq root and a getAlbums
 * element. Every constructor passes the same root tags and buffer size to
 * IwAbstractGetListRequest, which holds the client id, index range, start string and window
 * counts. The copy constructors read those values back through its getters. appendProlog opens
 * getAlbums and appendEpilog closes it, with nothing written between them.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Requests a range of albums.
 * 
 * <p/>
 * <b>&lt;sireq&gt;</b><br/>
 * &nbsp;&nbsp;&lt;getAlbums&gt;<br/>
 * &nbsp;&nbsp;&lt;/getAlbums&gt;<br/>
 * <b>&lt;/sireq&gt;</b><br/>
 * 
 * @see SiGetAlbumsResponse
 * @see SiGetAlbumsRequest2
 * @see IwAbstractGetListRequest
 */
public class SiGetAlbumsRequest extends IwAbstractGetListRequest
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	/**
	 * Passed unchanged to every base constructor together with the sireq root tags.
	 */
	private static final int BUFF_SIZE = 512;
	
	public SiGetAlbumsRequest()
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
	}
	
	public SiGetAlbumsRequest( String clientID, int startIndex, int endIndex )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex );
	}
	
	public SiGetAlbumsRequest( String clientID, int startIndex, int endIndex, String startString )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString );
	}
	
	public SiGetAlbumsRequest( String clientID, int startIndex, int endIndex, String startString, int beforeCount, int afterCount )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, beforeCount, afterCount );
	}
	
	/**
	 * Selects by start string alone: -1 is passed for both the start and end index in place of a
	 * numeric range.
	 */
	public SiGetAlbumsRequest( String clientID, String startString )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString );
	}
	
	public SiGetAlbumsRequest( String clientID, String startString, int beforeCount, int afterCount )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString, beforeCount, afterCount );
	}
	
	/**
	 * Copies through the six-argument constructor, so a request built with fewer arguments is
	 * copied with whatever values the base getters report for the fields it never set.
	 */
	public SiGetAlbumsRequest( SiGetAlbumsRequest request )
	{
		this( request.getClientID(), request.getStartIndex(), request.getEndIndex(),
			request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount() );
	}
	
	/**
	 * Builds a request for the same range, start string and window that a response describes; the
	 * response's total, slice indices and albums are not carried over.
	 */
	public SiGetAlbumsRequest( SiGetAlbumsResponse response )
	{
		this( response.getClientID(), response.getStartIndex(), response.getEndIndex(),
			response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount() );
	}
	
	/**
	 * Parses the text with SiXmlUtils and hands the resulting Document to the Document
	 * constructor; parser failures surface as the declared checked exceptions.
	 */
	public SiGetAlbumsRequest( String xml ) throws ParserConfigurationException, SAXException,
	IOException
	{
		this( SiXmlUtils.parseXML( xml ) );
	}
	
	public SiGetAlbumsRequest( Document doc )
	{
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendProlog( Writer buffer ) throws IOException
	{
		writeHeader( buffer, "<getAlbums>" );
	}
	
	/**
	 * getAlbums has no child elements of its own, so the body is left empty on purpose.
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
		writeFooter( buffer, "</getAlbums>" );
	}
}
