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

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response message for getting Deezer genre's artist list.
 * 
 */
public class IwGetDeezerGenreArtistsResponse extends IwAbstractStreamingResponse
{
    /**
     * Responses use the <siresp> envelope and requests <sireq>; the 0x200 (512) buffer size
     * matches the request.
     */
    private static final String XML_START_TAG   = "<siresp>";
    private static final String XML_END_TAG     = "</siresp>";
    private static final int    BUFF_SIZE       = 0x200;

    /**
     * Null only after the default constructor, until setGenreID is called.
     */
    private String              mGenreID;
    /**
     * May be null. Every assignment goes through setCheckArtists, which sets the count to the list
     * size, or 0 for null.
     */
    private List<SiArtist>      mArtists;

    /**
     * Default constructor.
     */
    public IwGetDeezerGenreArtistsResponse()
    {
        // Genre ID and artists stay null, and appendProlog throws until setGenreID is called.
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }

    /**
     * Constructor with source info.
     * 
     * @param clientID
     *            - the client ID
     * @param userID
     *            - the user ID
     * @param genreID
     */
    public IwGetDeezerGenreArtistsResponse( String clientID, String userID, String genreID, int startIndex, int endIndex )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex );
        // Artists stay null, so the encoding has an empty <col></col> unless setArtists is called.
        this.setCheckGenreID( genreID );
    }

    /**
     * Constructor with artists.
     * 
     * @param clientID
     *            - the client ID
     * @param userID
     *            - the user ID
     * @param artists
     *            - the artist list
     */
    public IwGetDeezerGenreArtistsResponse( String clientID, String userID, String genreID, int startIndex, int endIndex,
            List<SiArtist> artists )
    {
        this( clientID, userID, genreID, startIndex, endIndex );
        // The count is fixed from the list size at this point.
        this.setCheckArtists( artists );
    }

    /**
     * Constructor with request object (for chaining).
     * 
     * @param request
     *            - object to copy
     */
    public IwGetDeezerGenreArtistsResponse( IwGetDeezerGenreArtistsRequest request )
    {
        // Answers a request with its IDs and index range, with no artists yet.
        this( request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex() );
    }

    /**
     * Constructor with response object (for chaining).
     * 
     * @param response
     *            - object to copy
     */
    public IwGetDeezerGenreArtistsResponse( IwGetDeezerGenreArtistsResponse response )
    {
        // Shares the source's artist list instead of copying it. Edits to that list show in both
        // responses, while each count keeps the size seen when it was set.
        this( response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(),
                response.getArtists() );
    }

    /**
     * Constructor with XML payload.
     * 
     * @param xml
     *            - XML message
     * @throws MalformedURLException
     *             Thrown on parsing errors
     * @throws ParserConfigurationException
     *             Thrown on parsing errors
     * @throws SAXException
     *             Thrown on parsing errors
     * @throws IOException
     *             Thrown on I/O errors
     */
    public IwGetDeezerGenreArtistsResponse( String xml ) throws MalformedURLException, ParserConfigurationException, SAXException,
            IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    /**
     * Constructor with XML Document.
     * 
     * @param doc
     *            - the XML Document
     * @throws MalformedURLException
     *             Thrown on parsing errors
     */
    public IwGetDeezerGenreArtistsResponse( Document doc ) throws MalformedURLException
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        // Get the ID
        this.setCheckGenreID( IwGetDeezerGenreArtistsResponse.parseList( doc, "id" ).get( 0 ) );

        // Get the count
        NodeList list = doc.getElementsByTagName( "n" );
        // Without an <n> element the artist list stays null, any <ar> elements are ignored, and
        // the count is not set here.
        if ( list.getLength() == 0 )
        {
            return;
        }
        // Integer.parseInt throws NumberFormatException unless the text is a plain decimal
        // integer; whitespace is not trimmed.
        int len = Integer.parseInt( list.item( 0 ).getTextContent() );

        // Get all the artists..
        list = doc.getElementsByTagName( "ar" );
        // The capacity hint is clamped between 0 and the number of <ar> elements, so a bad <n>
        // cannot throw or over-allocate. For example, n = 10 with 4 elements gives 4, and n = -1
        // gives 0.
        List<SiArtist> artists = new ArrayList<SiArtist>( Math.max( 0, Math.min( len, list.getLength() ) ) );
        // Every <ar> in the document is added in document order, however deeply nested; <n> does
        // not cap how many.
        for ( int i = 0; i < list.getLength(); i++ )
        {
            artists.add( new SiArtist( list.item( i ) ) );
        }
        // The count is the parsed list's size, not the <n> value: n = 10 with 4 <ar> elements
        // yields 4.
        this.setCheckArtists( artists );
    }

    /**
     * Sets the genreID.
     * 
     * @param genreID
     *            - The genre ID
     */
    public void setGenreID( String genreID )
    {
        this.setCheckGenreID( genreID );
    }

    /**
     * Gets the genre ID.
     * 
     * @return the genre ID
     */
    public String getGenreID()
    {
        return this.mGenreID;
    }

    /**
     * Sets the genreID with null check.
     * 
     * @param genreID
     *            - the genre ID
     * @throws NullPointerException
     *             Thrown on null pointer
     */
    private void setCheckGenreID( String genreID )
    {
        if ( genreID == null )
        {
            throw new NullPointerException( "genre id cannot be null!" );
        }
        this.mGenreID = genreID;
    }

    /**
     * Sets the artists list.
     * 
     * @param artists
     *            - list of artists
     */
    public void setArtists( List<SiArtist> artists )
    {
        this.setCheckArtists( artists );
    }

    /**
     * Gets the artist list.
     * 
     * @return the artist list
     */
    public List<SiArtist> getArtists()
    {
        return this.mArtists;
    }

    /**
     * Sets the artist list and updates the count.
     * 
     * @param artists
     *            - the list of artists for this genre
     */
    private void setCheckArtists( List<SiArtist> artists )
    {
        this.mArtists = artists;
        // A null list counts as 0, so <n>0</n> is written for it.
        this.setCount( artists == null ? 0 : artists.size() );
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
        if ( this.getGenreID() == null )
        {
            throw new NullPointerException( "genreID should not be null!" );
        }

        // Write the header
        this.writeHeader( buffer, "<getDeezerGenreArtists>" );

        // Write the user ID
        this.writeUserID( buffer );

        // Write the genre ID
        buffer.write( "<id>" );
        buffer.write( SiXmlUtils.encodeXMLEntities( this.getGenreID() ) );
        buffer.write( "</id>" );

        // Write the indices
        this.writeIndices( buffer );

        // Write the count
        buffer.write( "<n>" );
        // This is the list size when setCheckArtists last ran; artists added to the same list
        // afterwards are not counted.
        buffer.write( Integer.toString( this.getCount() ) );
        buffer.write( "</n>" );

        // Begin artist list to appendMiddle for processing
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
        // No artists, finish
        if ( this.mArtists == null )
        {
            // The <col> opened in appendProlog is always closed in appendEpilog, so a null list
            // still yields an empty <col></col>.
            return;
        }

        // Write the artists
        for ( SiArtist artist : this.mArtists )
        {
            // Each artist is written through its toString, so a null element in the list throws
            // NullPointerException.
            buffer.write( artist.toString() );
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
        // Write the artist list footer
        buffer.write( "</col>" );

        // Write the footer
        this.writeFooter( buffer, "</getDeezerGenreArtists>" );
    }
}
