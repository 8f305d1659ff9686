package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request message for getting Deezer artist's top tracks list.
 */
public class IwGetDeezerArtistTopTracksRequest extends IwAbstractStreamingGetMessage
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
     * Null only after the default constructor, until setArtistID is called. All other paths reject
     * null through setCheckArtistID.
     */
    private String              mArtistID;

    /**
     * Default constructor.
     */
    public IwGetDeezerArtistTopTracksRequest()
    {
        // Leaves the artist ID null, so encoding throws until setArtistID is called.
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }

    /**
     * Constructor with artist's ID, user ID and client ID.
     * 
     * @param clientID
     *            - client ID
     * @param userID
     *            - user ID
     * @param artistID
     *            - artist ID to retrieve tracks list of
     * @param startIndex
     *            - base index
     * @param endIndex
     *            - final index
     */
    public IwGetDeezerArtistTopTracksRequest( String clientID, String userID, String artistID, int startIndex, int endIndex )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex );
        // Runs after the superclass constructor. A null artist ID throws NullPointerException, so
        // no instance is returned without one.
        this.setCheckArtistID( artistID );
    }

    /**
     * Constructor with artist's object request message (for chaining).
     * 
     * @param artistTopTracksRequest
     *            - object to copy
     */
    public IwGetDeezerArtistTopTracksRequest( IwGetDeezerArtistTopTracksRequest artistTopTracksRequest )
    {
        // Copying a request that came from the default constructor and never got an artist ID
        // throws here.
        this( artistTopTracksRequest.getClientID(), artistTopTracksRequest.getUserID(), artistTopTracksRequest.getArtistID(),
                artistTopTracksRequest.getStartIndex(), artistTopTracksRequest.getEndIndex() );
    }

    /**
     * Constructor with artist's object response message (for chaining).
     * 
     * @param artistTopTracksResponse
     *            - object to copy
     */
    public IwGetDeezerArtistTopTracksRequest( IwGetDeezerArtistTopTracksResponse artistTopTracksResponse )
    {
        // Builds the next request from a response. Only IDs and the index range are copied, not
        // the tracks.
        this( artistTopTracksResponse.getClientID(), artistTopTracksResponse.getUserID(), artistTopTracksResponse.getArtistID(),
                artistTopTracksResponse.getStartIndex(), artistTopTracksResponse.getEndIndex() );
    }

    /**
     * Constructor with XML payload.
     * 
     * @param xml
     *            - XML message
     * @throws ParserConfigurationException
     *             Thrown on parsing errors
     * @throws SAXException
     *             Thrown on parsing errors
     * @throws IOException
     *             Thrown on IO errors
     */
    public IwGetDeezerArtistTopTracksRequest( String xml ) throws ParserConfigurationException, SAXException, IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    /**
     * Constructor with XML Document.
     * 
     * @param doc
     *            - XML Document
     */
    public IwGetDeezerArtistTopTracksRequest( Document doc )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
        // Only the first value parseList returns for "id" is used; a null value is rejected by
        // setCheckArtistID.
        this.setCheckArtistID( IwGetDeezerArtistTopTracksRequest.parseList( doc, "id" ).get( 0 ) );
    }

    /**
     * Sets artist ID.
     * 
     * @param artistID
     *            - the artist ID associated with this request
     */
    public void setArtistID( String artistID )
    {
        this.setCheckArtistID( artistID );
    }

    /**
     * Gets artist ID.
     * 
     * @return the artistID
     */
    public String getArtistID()
    {
        return this.mArtistID;
    }

    /**
     * Sets the artist ID with NULL check.
     * 
     * @param artistID
     *            - the artist ID
     * @throws NullPointerException
     *             Thrown on null pointer
     */
    private void setCheckArtistID( String artistID )
    {
        // Refusing null keeps mArtistID set on every instance not built by the default
        // constructor.
        if ( artistID == null )
        {
            throw new NullPointerException( "artist id cannot be null!" );
        }
        this.mArtistID = artistID;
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
        if ( this.getArtistID() == null )
        {
            // Only an instance from the default constructor whose artist ID was never set can
            // reach this.
            throw new NullPointerException( "artistID should not be null!" );
        }

        // Write the header
        this.writeHeader( buffer, "<getDeezerArtistTopTracks>" );

        // Write the user ID
        this.writeUserID( buffer );

        // Write the artist ID
        buffer.write( "<id>" );
        // Entity-encoding the ID keeps characters such as < or & from breaking the <id> element.
        // The surrounding tag literals are written raw.
        buffer.write( SiXmlUtils.encodeXMLEntities( this.getArtistID() ) );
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
        this.writeFooter( buffer, "</getDeezerArtistTopTracks>" );
    }
}
