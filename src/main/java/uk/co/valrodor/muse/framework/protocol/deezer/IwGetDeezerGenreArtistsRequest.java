package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request message for getting Deezer genre's artist list.
 * 
 */
public class IwGetDeezerGenreArtistsRequest extends IwAbstractStreamingGetMessage
{
    /**
     * Requests use the <sireq> envelope; the paired response uses <siresp> with the same buffer
     * size.
     */
    private static final String XML_START_TAG   = "<sireq>";
    private static final String XML_END_TAG     = "</sireq>";
    /**
     * 0x200 is 512, matching the paired response class.
     */
    private static final int    BUFF_SIZE       = 0x200;

    /**
     * Null only after the default constructor, until setGenreID is called; every other path
     * rejects null.
     */
    private String              mGenreID;

    /**
     * Default constructor.
     */
    public IwGetDeezerGenreArtistsRequest()
    {
        // Leaves the genre ID null, so appendProlog throws until setGenreID is called.
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }

    /**
     * Constructor with genre ID.
     * 
     * @param userID
     *            - the user ID
     * @param clientID
     *            - the client ID
     * @param genreID
     *            - the genre ID
     */
    public IwGetDeezerGenreArtistsRequest( String clientID, String userID, String genreID, int startIndex, int endIndex )
    {
        // Arguments reach the superclass in client ID, then user ID order, matching the other
        // constructors here.
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex );
        // A null genre ID throws NullPointerException, so no instance is returned without one.
        this.setCheckGenreID( genreID );
    }

    /**
     * Constructor with request object (for chaining).
     * 
     * @param request
     *            - object to copy
     */
    public IwGetDeezerGenreArtistsRequest( IwGetDeezerGenreArtistsRequest request )
    {
        // Copying a request from the default constructor that never got a genre ID throws here.
        this( request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex() );
    }

    /**
     * Constructor with response object (for chaining).
     * 
     * @param response
     *            - object to copy
     */
    public IwGetDeezerGenreArtistsRequest( IwGetDeezerGenreArtistsResponse response )
    {
        // Only IDs and the index range are taken from the response, not its artists.
        this( response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex() );
    }

    /**
     * Constructor with XML payload.
     * 
     * @param xml
     *            - the XML message
     */
    public IwGetDeezerGenreArtistsRequest( String xml ) throws ParserConfigurationException, SAXException, IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    /**
     * Constructor with XML Document.
     * 
     * @param doc
     *            - the XML Document
     */
    public IwGetDeezerGenreArtistsRequest( Document doc )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
        // Only the first value parseList returns for "id" is used; a null is rejected by
        // setCheckGenreID.
        this.setCheckGenreID( IwGetDeezerGenreArtistsRequest.parseList( doc, "id" ).get( 0 ) );
    }

    /**
     * Sets genre ID.
     * 
     * @param genreID
     *            - the genre ID
     */
    public void setGenreID( String genreID )
    {
        this.setCheckGenreID( genreID );
    }

    /**
     * Gets genre ID.
     * 
     * @return the genreID
     */
    public String getGenreID()
    {
        return this.mGenreID;
    }

    /**
     * Sets the genreID with null check.
     * 
     * @param genreID
     *            - the genre ID to set
     * @throws NullPointerException
     *             Thrown on null pointer
     */
    private void setCheckGenreID( String genreID )
    {
        // Refusing null keeps mGenreID set on every instance not built by the default constructor.
        if ( genreID == null )
        {
            throw new NullPointerException( "genre id cannot be null!" );
        }
        this.mGenreID = genreID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage#appendProlog(java.io.Writer)
     */
    @Override
    public void appendProlog( Writer buffer ) throws IOException
    {
        // Check for proper state before encoding
        if ( this.getGenreID() == null )
        {
            // Reachable only from a default-constructed instance whose genre ID was never set.
            throw new NullPointerException( "genreID should not be null!" );
        }

        // Write the header
        this.writeHeader( buffer, "<getDeezerGenreArtists>" );

        // Write the user ID
        this.writeUserID( buffer );

        // Write the genre ID
        buffer.write( "<id>" );
        // Entity-encoding the ID stops characters such as < or & from breaking the <id> element;
        // the tag literals are written raw.
        buffer.write( SiXmlUtils.encodeXMLEntities( this.getGenreID() ) );
        buffer.write( "</id>" );

        // Write the indices
        this.writeIndices( buffer );
    }

    /*
     * (non-Javadoc)
     * 
     * @see uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage#appendMiddle(java.io.Writer)
     */
    @Override
    public void appendMiddle( Writer buffer ) throws IOException
    {
        // Nothing to do..
    }

    /*
     * (non-Javadoc)
     * 
     * @see uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage#appendEpilog(java.io.Writer)
     */
    @Override
    public void appendEpilog( Writer buffer ) throws IOException
    {
        // Write the footer
        this.writeFooter( buffer, "</getDeezerGenreArtists>" );
    }
}
