package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request message for getting Deezer artist's playlists list.
 */
public class IwGetDeezerArtistPlaylistsRequest extends IwAbstractStreamingGetMessage
{
    /**
     * Requests use the <sireq> envelope; the paired response class uses <siresp> with the same
     * buffer size.
     */
    private static final String XML_START_TAG   = "<sireq>";
    private static final String XML_END_TAG     = "</sireq>";
    /**
     * 0x200 is 512, the same value the paired response passes to its superclass.
     */
    private static final int    BUFF_SIZE       = 0x200;

    /**
     * Null only after the default constructor, until setArtistID is called. Every other path goes
     * through setCheckArtistID, which rejects null.
     */
    private String              mArtistID;

    /**
     * Default constructor.
     */
    public IwGetDeezerArtistPlaylistsRequest()
    {
        // Leaves the artist ID null, so appendProlog throws until setArtistID has been called.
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
     *            - artist ID to retrieve playlists list of
     * @param startIndex
     *            - base index
     * @param endIndex
     *            - final index
     */
    public IwGetDeezerArtistPlaylistsRequest( String clientID, String userID, String artistID, int startIndex, int endIndex )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex );
        // Runs after the superclass constructor. A null artist ID throws here, so no instance is
        // returned without one.
        this.setCheckArtistID( artistID );
    }

    /**
     * Constructor with artist's object request message (for chaining).
     * 
     * @param artistPlaylistsRequest
     *            - object to copy
     */
    public IwGetDeezerArtistPlaylistsRequest( IwGetDeezerArtistPlaylistsRequest artistPlaylistsRequest )
    {
        // Copying a request made with the default constructor, and never given an artist ID,
        // throws because the null ID reaches setCheckArtistID.
        this( artistPlaylistsRequest.getClientID(), artistPlaylistsRequest.getUserID(), artistPlaylistsRequest.getArtistID(),
                artistPlaylistsRequest.getStartIndex(), artistPlaylistsRequest.getEndIndex() );
    }

    /**
     * Constructor with artist's object response message (for chaining).
     * 
     * @param artistPlaylistsResponse
     *            - object to copy
     */
    public IwGetDeezerArtistPlaylistsRequest( IwGetDeezerArtistPlaylistsResponse artistPlaylistsResponse )
    {
        // Builds the follow-up request from a response. Only the IDs and index range carry over,
        // not the playlists.
        this( artistPlaylistsResponse.getClientID(), artistPlaylistsResponse.getUserID(), artistPlaylistsResponse.getArtistID(),
                artistPlaylistsResponse.getStartIndex(), artistPlaylistsResponse.getEndIndex() );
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
     *             Thrown on i/o errors
     */
    public IwGetDeezerArtistPlaylistsRequest( String xml ) throws ParserConfigurationException, SAXException, IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    /**
     * Constructor with XML Document.
     * 
     * @param doc
     *            - XML Document
     */
    public IwGetDeezerArtistPlaylistsRequest( Document doc )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
        // Only the first value parseList returns for "id" is used; a null there is rejected by
        // setCheckArtistID.
        this.setCheckArtistID( IwGetDeezerArtistPlaylistsRequest.parseList( doc, "id" ).get( 0 ) );
    }

    /**
     * Sets artist ID.
     * 
     * @param artistID
     *            - the artist ID
     */
    public void setArtistID( String artistID )
    {
        this.setCheckArtistID( artistID );
    }

    /**
     * Gets artist ID.
     * 
     * @return The artist ID
     */
    public String getArtistID()
    {
        return this.mArtistID;
    }

    /**
     * Sets the artist ID with null check.
     * 
     * @param artistID
     *            - The artist's ID
     * @throws NullPointerException
     *             on null pointer
     */
    private void setCheckArtistID( String artistID )
    {
        // Rejecting null here keeps mArtistID non-null for every instance not made by the default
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
            // Reachable only for an instance from the default constructor whose artist ID was
            // never set.
            throw new NullPointerException( "artistID should not be null!" );
        }

        // Write the header
        this.writeHeader( buffer, "<getDeezerArtistPlaylists>" );

        // Write the user ID
        this.writeUserID( buffer );

        // Write the artist ID
        buffer.write( "<id>" );
        // Entity-encoding the ID stops characters such as < or & from breaking the <id> element.
        // The tag literals around it are written as is.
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
        this.writeFooter( buffer, "</getDeezerArtistPlaylists>" );
    }
}
