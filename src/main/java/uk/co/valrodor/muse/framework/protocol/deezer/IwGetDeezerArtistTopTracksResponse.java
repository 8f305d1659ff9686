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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response message for getting Deezer artist's top tracks list.
 * 
 */
public class IwGetDeezerArtistTopTracksResponse extends IwAbstractStreamingResponse
{
    /**
     * Responses use the <siresp> envelope and requests <sireq>; the 0x200 (512) buffer size
     * matches the request.
     */
    private static final String XML_START_TAG   = "<siresp>";
    private static final String XML_END_TAG     = "</siresp>";
    private static final int    BUFF_SIZE       = 0x200;

    /**
     * Null only after the default constructor, until setArtistID is called.
     */
    private String              mArtistID;
    /**
     * May be null. Every assignment goes through setCheckTracks, which sets the count to the list
     * size, or 0 for null.
     */
    private List<SiTrack>       mTracks;

    /**
     * Default constructor.
     */
    public IwGetDeezerArtistTopTracksResponse()
    {
        // Artist ID and tracks stay null, and appendProlog throws until setArtistID is called.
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
    public IwGetDeezerArtistTopTracksResponse( String clientID, String userID, String artistID, int startIndex, int endIndex )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex );
        // Tracks stay null, so this response encodes an empty <col></col> unless setTracks is
        // called.
        this.setCheckArtistID( artistID );
    }

    /**
     * Constructor with tracks.
     * 
     * @param clientID
     *            - the client ID
     * @param userID
     *            - the user ID
     * @param tracks
     *            - the tracks list
     */
    public IwGetDeezerArtistTopTracksResponse( String clientID, String userID, String artistID, int startIndex, int endIndex,
            List<SiTrack> tracks )
    {
        this( clientID, userID, artistID, startIndex, endIndex );
        // The count is fixed from the list size at this point.
        this.setCheckTracks( tracks );
    }

    /**
     * Constructor with artist's object request message (for chaining).
     * 
     * @param artistRequest
     *            - object to copy
     */
    public IwGetDeezerArtistTopTracksResponse( IwGetDeezerArtistTopTracksRequest artistRequest )
    {
        // Answers a request by taking its IDs and index range, with no tracks yet.
        this( artistRequest.getClientID(), artistRequest.getUserID(), artistRequest.getArtistID(), artistRequest.getStartIndex(),
                artistRequest.getEndIndex() );
    }

    /**
     * Constructor with artist's object response message (for chaining).
     * 
     * @param artistResponse
     *            - object to copy
     */
    public IwGetDeezerArtistTopTracksResponse( IwGetDeezerArtistTopTracksResponse artistResponse )
    {
        // Shares the source's track list instance instead of copying it. Edits to the list show in
        // both responses, while each count keeps the size seen when it was set.
        this( artistResponse.getClientID(), artistResponse.getUserID(), artistResponse.getArtistID(), artistResponse.getStartIndex(),
                artistResponse.getEndIndex(), artistResponse.getTracks() );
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
    public IwGetDeezerArtistTopTracksResponse( String xml ) throws MalformedURLException, ParserConfigurationException, SAXException,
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
    public IwGetDeezerArtistTopTracksResponse( Document doc ) throws MalformedURLException
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        // Get the ID
        this.setCheckArtistID( IwGetDeezerArtistTopTracksResponse.parseList( doc, "id" ).get( 0 ) );

        // Get the count
        NodeList list = doc.getElementsByTagName( "n" );
        // Without an <n> element the track list stays null, any <tr> elements are ignored, and the
        // count is not set here.
        if ( list.getLength() == 0 )
        {
            return;
        }
        // Integer.parseInt throws NumberFormatException for anything but a plain decimal integer,
        // including text with surrounding whitespace.
        int len = Integer.parseInt( list.item( 0 ).getTextContent() );

        // Get the track list
        list = doc.getElementsByTagName( "tr" );
        // The capacity hint is clamped between 0 and the number of <tr> elements, so a negative or
        // oversized <n> cannot throw or over-allocate. For example, n = 20 with 5 elements gives
        // 5, and n = -3 gives 0.
        List<SiTrack> tracks = new ArrayList<SiTrack>( Math.max( 0, Math.min( len, list.getLength() ) ) );
        // Every <tr> in the document is added in document order, wherever it is nested; <n> does
        // not cap the count.
        for ( int i = 0; i < list.getLength(); i++ )
        {
            tracks.add( new SiTrack( list.item( i ) ) );
        }
        // The count is the parsed list's size, not the <n> value: n = 20 with 5 <tr> elements
        // yields 5.
        this.setCheckTracks( tracks );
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
     * Sets the track list.
     * 
     * @param tracks
     *            - list of tracks
     */
    public void setTracks( List<SiTrack> tracks )
    {
        this.setCheckTracks( tracks );
    }

    /**
     * Gets the track list.
     * 
     * @return the track list
     */
    public List<SiTrack> getTracks()
    {
        return this.mTracks;
    }

    /**
     * Sets the track list and updates the count.
     * 
     * @param tracks
     *            - the list of tracks for this artist
     */
    private void setCheckTracks( List<SiTrack> tracks )
    {
        this.mTracks = tracks;
        // A null list counts as 0, so <n>0</n> is written for it.
        this.setCount( tracks == null ? 0 : tracks.size() );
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
        this.writeHeader( buffer, "<getDeezerArtistTopTracks>" );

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
        // This is the list size when setCheckTracks last ran; tracks added to the same list later
        // are not counted.
        buffer.write( Integer.toString( this.getCount() ) );
        buffer.write( "</n>" );

        // Begin track list to appendMiddle for processing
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
        // No tracks, finish
        if ( this.mTracks == null )
        {
            // The <col> opened in appendProlog is always closed in appendEpilog, so a null list
            // still yields an empty <col></col>.
            return;
        }

        // Write the tracks
        for ( SiTrack track : this.mTracks )
        {
            // Each track is written through its toString, so a null element in the list throws
            // NullPointerException.
            buffer.write( track.toString() );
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
        // Write the track list footer
        buffer.write( "</col>" );

        // Write the footer
        this.writeFooter( buffer, "</getDeezerArtistTopTracks>" );
    }
}
