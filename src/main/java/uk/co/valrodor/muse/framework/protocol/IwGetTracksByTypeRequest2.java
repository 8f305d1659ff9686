/*
 * Models a query for tracks of one IwTrackType in one IwTrackSortType order and converts it to and
 * from XML. The base IwAbstractGetMessage holds the paging values: index range, start string and
 * before/after window. The constructors come in pairs, with and without a sortType argument; those
 * without one keep the TRACK default. Requests can be copied from another request or an
 * IwGetTracksByTypeResponse2, or parsed from a document that must contain both a type and a sort
 * element. appendProlog writes the header, type, sort, indices and slice, appendMiddle adds
 * nothing, and appendEpilog closes getTracksByType2.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwTrackSortType;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Retrieve tracks by type.
 * 
 */
public class IwGetTracksByTypeRequest2 extends IwAbstractGetMessage
{
    private static final String XML_START_TAG     = "<sireq>";
    private static final String XML_END_TAG       = "</sireq>";
    private static final String REQUEST_START_TAG = "<getTracksByType2>";
    private static final String REQUEST_END_TAG   = "</getTracksByType2>";
    private static final int    BUFF_SIZE         = 512;


    /**
     * Field initialisers run right after the super call and before the rest of any constructor
     * body. So a constructor that takes no sort type leaves TRACK, and the no-argument constructor
     * keeps both defaults. A track type passed in replaces AUDIOFILE.
     */
    private IwTrackType mTrackType = IwTrackType.AUDIOFILE;
    private IwTrackSortType mSortType = IwTrackSortType.TRACK;


    public IwGetTracksByTypeRequest2()
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }

    /**
     * As in every constructor without a sortType parameter, the sort stays at the TRACK default.
     */
    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, int startIndex, int endIndex, String startString )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString );

        setCheckTrackType( trackType );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, IwTrackSortType sortType, int startIndex, int endIndex, String startString )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString );

        setCheckTrackType( trackType );
        setCheckSortType( sortType );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, int startIndex, int endIndex )
    {
        this( clientID, trackType, startIndex, endIndex, (String) null );
    }

    /**
     * Chains to the index-based constructor, which leaves TRACK as the sort, and then replaces it
     * with the argument after the null check.
     */
    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, IwTrackSortType sortType, int startIndex, int endIndex )
    {
        this( clientID, trackType, startIndex, endIndex, (String) null );
        setCheckSortType( sortType );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, int startIndex, int endIndex,
                                     String startString, int beforeCount, int afterCount )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
                startIndex, endIndex, startString, beforeCount, afterCount );

        setCheckTrackType( trackType );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, IwTrackSortType sortType, int startIndex, int endIndex,
                                      String startString, int beforeCount, int afterCount )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
                startIndex, endIndex, startString, beforeCount, afterCount );

        setCheckTrackType( trackType );
        setCheckSortType( sortType );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, String startString, int beforeCount, int afterCount )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
                startString, beforeCount, afterCount );

        setCheckTrackType( trackType );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, IwTrackSortType sortType, String startString, int beforeCount, int afterCount )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
                startString, beforeCount, afterCount );

        setCheckTrackType( trackType );
        setCheckSortType( sortType );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, String startString )
    {
        this( clientID, trackType, -1, -1, startString );
    }

    public IwGetTracksByTypeRequest2( String clientID, IwTrackType trackType, IwTrackSortType sortType, String startString )
    {
        // The sort is applied after chaining, so a null sortType throws only once the rest of the
        // request has been built.
        this( clientID, trackType, -1, -1, startString );
        setCheckSortType( sortType );
    }

    public IwGetTracksByTypeRequest2( IwGetTracksByTypeRequest2 request )
    {
        // Uses the eight-argument form so that the sort type is copied along with the type,
        // indices, start string and window counts.
        this( request.getClientID(), request.getTrackType(), request.getSortType(), request.getStartIndex(), request.getEndIndex(),
              request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount() );
    }

    public IwGetTracksByTypeRequest2( IwGetTracksByTypeResponse2 response )
    {
        // Takes every query value, including the sort type, from a response into a new request.
        this( response.getClientID(), response.getTrackType(), response.getSortType(), response.getStartIndex(), response.getEndIndex(),
              response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount() );
    }

    public IwGetTracksByTypeRequest2( String xml ) throws ParserConfigurationException, SAXException, IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    public IwGetTracksByTypeRequest2( Document doc )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        NodeList trackTypeNodes = doc.getElementsByTagName( "type" );
        // Takes the first child's text of the first type element, such as "5" from <type>5</type>.
        // A missing or empty element throws NullPointerException, and text that is not a plain
        // integer throws NumberFormatException.
        final String trackType = trackTypeNodes.item( 0 ).getFirstChild().getTextContent();
        setCheckTrackType( IwTrackType.get( Integer.parseInt( trackType ) ) );

        // A sort element is also required; when it is missing or empty, item(0) or getFirstChild
        // is null and NullPointerException follows.
        NodeList sortTypeNodes = doc.getElementsByTagName( "sort" );
        final String sortType = sortTypeNodes.item( 0 ).getFirstChild().getTextContent();
        // Unlike the type, the sort text goes to IwTrackSortType.get unparsed. If get returns null
        // for it, setCheckSortType throws IllegalArgumentException.
        setCheckSortType( IwTrackSortType.get( sortType ) );
    }


    public IwTrackType getTrackType()
    {
        return this.mTrackType;
    }

    public void setTrackType( IwTrackType trackType )
    {
        setCheckTrackType( trackType );
    }

    public IwTrackSortType getSortType() { return this.mSortType; }

    public void setSortType( IwTrackSortType sortType )
    {
        setCheckSortType( sortType );
    }

    /**
     * The window and start-string overrides only delegate to the base class; the copy constructors
     * read through them.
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
    public void appendProlog( Writer buffer ) throws IOException
    {
        // All body content is written here, in a fixed order: header, type code, sort code, then
        // the base indices and slice. With the defaults, the type element holds AUDIOFILE's code
        // and the sort element holds TRACK's code.
        super.writeHeader( buffer, REQUEST_START_TAG );

        SiXmlUtils.write( buffer,
                          "<type>",
                          "</type>",
                          this.mTrackType.getCode() );

        SiXmlUtils.write( buffer,
                          "<sort>",
                          "</sort>",
                          this.mSortType.getCode() );

        writeIndices( buffer );

        writeSlice( buffer );
    }

    @Override
    public void appendMiddle( Writer buffer ) throws IOException
    {
        // No need to do anything since we already did stuff during prologue
    }

    @Override
    public void appendEpilog( Writer buffer ) throws IOException
    {
        // Closes getTracksByType2. appendMiddle writes nothing, so this tag directly follows the
        // slice written in appendProlog.
        writeFooter( buffer, REQUEST_END_TAG );
    }

    private void setCheckTrackType( IwTrackType trackType )
    {
        if( trackType == null )
        {
            // Rejecting null keeps getCode safe to call in appendProlog and covers an unknown code
            // from the document constructor.
            throw new IllegalArgumentException( "track type cannot be null" );
        }

        this.mTrackType = trackType;
    }

    private void setCheckSortType( IwTrackSortType sortType )
    {
        if( sortType == null )
        {
            // Same guard for the sort, so mSortType, which starts as TRACK, is never set to null.
            throw new IllegalArgumentException( "sort type cannot be null" );
        }

        this.mSortType = sortType;
    }
}
