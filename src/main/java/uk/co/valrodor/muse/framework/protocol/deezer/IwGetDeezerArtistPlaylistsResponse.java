package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response message for getting Deezer artist's playlists list.
 * 
 */
public class IwGetDeezerArtistPlaylistsResponse extends IwAbstractStreamingResponse
{
    /**
     * Responses use the <siresp> envelope and requests <sireq>. The buffer size 0x200 (512)
     * matches the request.
     */
    private static final String XML_START_TAG   = "<siresp>";
    private static final String XML_END_TAG     = "</siresp>";
    private static final int    BUFF_SIZE       = 0x200;

    /**
     * Same rule as the request: null only after the default constructor, until setArtistID is
     * called.
     */
    private String              mArtistID;
    /**
     * May be null. Every assignment goes through setCheckPlaylists, which also sets the count to
     * the list size, or 0 for null.
     */
    private List<SiPlaylist>    mPlaylists;

    /**
     * Default constructor.
     */
    public IwGetDeezerArtistPlaylistsResponse()
    {
        // Artist ID and playlists both stay null, and appendProlog throws until setArtistID is
        // called.
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }

    /**
     * Constructor with source info.
     * 
     * @param clientID
     *            - the client ID
     * @param userID
     *            - the user ID
     * @param artistID
     */
    public IwGetDeezerArtistPlaylistsResponse( String clientID, String userID, String artistID, int startIndex, int endIndex )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex );
        // Playlists stay null, so this response encodes an empty <col></col> unless setPlaylists
        // is called.
        this.setCheckArtistID( artistID );
    }

    /**
     * Constructor with playlists.
     * 
     * @param clientID
     *            - the client ID
     * @param userID
     *            - the user ID
     * @param playlists
     *            - the playlist list
     */
    public IwGetDeezerArtistPlaylistsResponse( String clientID, String userID, String artistID, int startIndex, int endIndex,
            List<SiPlaylist> playlists )
    {
        this( clientID, userID, artistID, startIndex, endIndex );
        // The count is taken from the list size at this moment, not tracked afterwards.
        this.setCheckPlaylists( playlists );
    }

    /**
     * Constructor with artist's object request message (for chaining).
     * 
     * @param artistRequest
     *            - object to copy
     */
    public IwGetDeezerArtistPlaylistsResponse( IwGetDeezerArtistPlaylistsRequest artistRequest )
    {
        // Answers a request by copying its IDs and index range, with no playlists yet.
        this( artistRequest.getClientID(), artistRequest.getUserID(), artistRequest.getArtistID(), artistRequest.getStartIndex(),
                artistRequest.getEndIndex() );
    }

    /**
     * Constructor with artist's object response message (for chaining).
     * 
     * @param artistResponse
     *            - object to copy
     */
    public IwGetDeezerArtistPlaylistsResponse( IwGetDeezerArtistPlaylistsResponse artistResponse )
    {
        // The new response shares the source's list instance rather than a copy. Later changes to
        // the list show in both, while each count stays at the size seen when it was set.
        this( artistResponse.getClientID(), artistResponse.getUserID(), artistResponse.getArtistID(), artistResponse.getStartIndex(),
                artistResponse.getEndIndex(), artistResponse.getPlaylists() );
    }

    /**
     * Constructor with XML payload.
     * 
     * @param xml
     *            - the XML message
     * @throws MalformedURLException
     *             Thrown on XML parsing error
     * @throws ParserConfigurationException
     *             Thrown on XML parsing error
     * @throws SAXException
     *             Thrown on XML parsing error
     * @throws IOException
     *             Thrown on I/O error
     */
    public IwGetDeezerArtistPlaylistsResponse( String xml ) throws MalformedURLException, ParserConfigurationException, SAXException,
            IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    /**
     * Constructor with XML Document.
     * 
     * @param doc
     *            - XML Document
     * @throws MalformedURLException
     *             Thrown on XML parsing error
     */
    public IwGetDeezerArtistPlaylistsResponse( Document doc ) throws MalformedURLException
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        // Get the ID
        this.setCheckArtistID( IwGetDeezerArtistPlaylistsResponse.parseList( doc, "id" ).get( 0 ) );

        // Get the count
        NodeList list = doc.getElementsByTagName( "n" );
        // Without an <n> element the list stays null, any <pl> elements are ignored, and the count
        // is not set here.
        if ( list.getLength() == 0 )
        {
            return;
        }
        // Integer.parseInt throws NumberFormatException unless the text is a plain decimal
        // integer; surrounding whitespace is not trimmed.
        int len = Integer.parseInt( list.item( 0 ).getTextContent() );

        // Get the playlist list
        list = doc.getElementsByTagName( "pl" );
        // The capacity is only a sizing hint, clamped between 0 and the number of <pl> elements,
        // so a negative or inflated <n> cannot throw or over-allocate. For example, n = 50 with 3
        // elements gives 3, and n = -1 gives 0.
        List<SiPlaylist> playlists = new ArrayList<SiPlaylist>( Math.max( 0, Math.min( len, list.getLength() ) ) );
        // Every <pl> in the document is added in document order, wherever it is nested; <n> does
        // not limit how many.
        for ( int i = 0; i < list.getLength(); i++ )
        {
            playlists.add( new SiPlaylist( list.item( i ) ) );
        }
        // The count becomes the parsed list's size, not the <n> value: n = 50 with 3 <pl> elements
        // yields a count of 3.
        this.setCheckPlaylists( playlists );
    }

    /**
     * Sets the artistID.
     * 
     * @param artistID
     *            - The artist ID
     */
    public void setArtistID( String artistID )
    {
        this.setCheckArtistID( artistID );
    }

    /**
     * Gets the artist ID.
     * 
     * @return the artist ID
     */
    public String getArtistID()
    {
        return this.mArtistID;
    }

    /**
     * Sets the artistID with null check.
     * 
     * @param artistID
     *            - the artist ID
     * @throws NullPointerException
     *             Thrown on null pointer
     */
    private void setCheckArtistID( String artistID )
    {
        if ( artistID == null )
        {
            throw new NullPointerException( "artist id cannot be null!" );
        }
        this.mArtistID = artistID;
    }

    /**
     * Sets the playlist list.
     * 
     * @param playlists
     *            - list of playlists
     */
    public void setPlaylists( List<SiPlaylist> playlists )
    {
        this.setCheckPlaylists( playlists );
    }

    /**
     * Gets the playlist list.
     * 
     * @return the playlist list
     */
    public List<SiPlaylist> getPlaylists()
    {
        return this.mPlaylists;
    }

    /**
     * Sets the playlist list and updates the count.
     * 
     * @param playlists
     *            - the list of playlists for this artist
     */
    private void setCheckPlaylists( List<SiPlaylist> playlists )
    {
        this.mPlaylists = playlists;
        // A null list counts as 0, so <n>0</n> is written for it.
        this.setCount( playlists == null ? 0 : playlists.size() );
    }

    /*
     * (non-Javadoc)
     * 
     * @see uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse#appendProlog(java.io.Writer)
     */
    @Override
    public void appendProlog( Writer buffer ) throws IOException
    {
        // Check for proper state before encoding
        if ( this.getArtistID() == null )
        {
            throw new NullPointerException( "artistID should not be null!" );
        }

        // Write the header
        this.writeHeader( buffer, "<getDeezerArtistPlaylists>" );

        // Write the user ID
        this.writeUserID( buffer );

        // Write the artist ID
        buffer.write( "<id>" );
        buffer.write( SiXmlUtils.encodeXMLEntities( this.getArtistID() ) );
        buffer.write( "</id>" );

        // Write the indices
        this.writeIndices( buffer );

        // Write the count
        buffer.write( "<n>" );
        // Reflects the list size when setCheckPlaylists last ran; items added to the same list
        // later are not counted.
        buffer.write( Integer.toString( this.getCount() ) );
        buffer.write( "</n>" );

        // Begin playlist list to appendMiddle for processing
        buffer.write( "<col>" );
    }

    /*
     * (non-Javadoc)
     * 
     * @see uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse#appendMiddle(java.io.Writer)
     */
    @Override
    public void appendMiddle( Writer buffer ) throws IOException
    {
        // No playlists, finish
        if ( this.mPlaylists == null )
        {
            // appendProlog opens <col> and appendEpilog always closes it, so a null list still
            // gives an empty <col></col>.
            return;
        }

        // Write the playlists
        for ( SiPlaylist playlist : this.mPlaylists )
        {
            // Each playlist is written through its toString, so a null element in the list throws
            // NullPointerException.
            buffer.write( playlist.toString() );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse#appendEpilog(java.io.Writer)
     */
    @Override
    public void appendEpilog( Writer buffer ) throws IOException
    {
        // Write the playlist list footer
        buffer.write( "</col>" );

        // Write the footer
        this.writeFooter( buffer, "</getDeezerArtistPlaylists>" );
    }
}
