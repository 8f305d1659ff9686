/*
 * Models a query for tracks of one IwTrackType and converts it to and from XML. The base
 * IwAbstractGetMessage keeps the paging values: index range, start string and before/after window.
 * Constructors set those values directly, copy them from another request or an
 * IwGetTracksByTypeResponse, or read them from a parsed document whose first type element supplies
 * the numeric type code. appendProlog writes all the content: the header, the type code, then the
 * base class's indices and slice. appendMiddle adds nothing, and appendEpilog closes the
 * getTracksByType element.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Retrieve tracks by type.
 * 
 */
public class IwGetTracksByTypeRequest extends IwAbstractGetMessage
{
    private static final String XML_START_TAG     = "<sireq>";
    private static final String XML_END_TAG       = "</sireq>";
    private static final String REQUEST_START_TAG = "<getTracksByType>";
    private static final String REQUEST_END_TAG   = "</getTracksByType>";
    private static final int    BUFF_SIZE         = 512;


    private IwTrackType mTrackType;


    public IwGetTracksByTypeRequest()
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );

        // The no-argument form defaults to AUDIOFILE. Every other assignment goes through
        // setCheckTrackType, so mTrackType is never null.
        this.mTrackType = IwTrackType.AUDIOFILE;
    }


    public IwGetTracksByTypeRequest( String clientID, IwTrackType trackType, int startIndex, int endIndex, String startString )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString );

        setCheckTrackType( trackType );
    }

    public IwGetTracksByTypeRequest( String clientID, IwTrackType trackType, int startIndex, int endIndex )
    {
        this( clientID, trackType, startIndex, endIndex, (String) null );
    }

    public IwGetTracksByTypeRequest( String clientID, IwTrackType trackType, int startIndex, int endIndex,
                                     String startString, int beforeCount, int afterCount )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
                startIndex, endIndex, startString, beforeCount, afterCount );

        setCheckTrackType( trackType );
    }

    public IwGetTracksByTypeRequest( String clientID, IwTrackType trackType, String startString, int beforeCount, int afterCount )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
                startString, beforeCount, afterCount );

        setCheckTrackType( trackType );
    }

    public IwGetTracksByTypeRequest( String clientID, IwTrackType trackType, String startString )
    {
        // Fixes both indices at -1 and delegates to the five-argument constructor, so no window
        // counts are passed to the base class.
        this( clientID, trackType, -1, -1, startString );
    }

    public IwGetTracksByTypeRequest( IwGetTracksByTypeRequest request )
    {
        // Copies the client id, type, indices, start string and window counts through the
        // seven-argument constructor.
        this( request.getClientID(), request.getTrackType(), request.getStartIndex(), request.getEndIndex(),
              request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount() );
    }

    public IwGetTracksByTypeRequest( IwGetTracksByTypeResponse response )
    {
        // Builds a new request from the client id, type, indices, start string and window counts
        // that a response reports.
        this( response.getClientID(), response.getTrackType(), response.getStartIndex(), response.getEndIndex(),
              response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount() );
    }

    public IwGetTracksByTypeRequest( String xml ) throws ParserConfigurationException, SAXException, IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    public IwGetTracksByTypeRequest( Document doc )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        NodeList trackTypeNodes = doc.getElementsByTagName( "type" );
        // Reads the text of the first type element's first child, so <type>5</type> gives "5". An
        // empty element makes getFirstChild null, and a missing one makes item(0) null; either
        // throws NullPointerException.
        final String trackType = trackTypeNodes.item( 0 ).getFirstChild().getTextContent();

        // Integer.parseInt does not trim, so " 5" throws NumberFormatException. If IwTrackType.get
        // returns null for an unknown code, setCheckTrackType rejects it with
        // IllegalArgumentException.
        setCheckTrackType( IwTrackType.get( Integer.parseInt( trackType ) ) );
    }


    public IwTrackType getTrackType()
    {
        return this.mTrackType;
    }

    public void setTrackType( IwTrackType trackType )
    {
        setCheckTrackType( trackType );
    }

    /**
     * These overrides hand straight to the base class; the copy constructors read the window and
     * start string through them.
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
        // Everything inside the request element is written here, in the order header, type code,
        // indices, slice. That is why appendMiddle is empty.
        super.writeHeader( buffer, REQUEST_START_TAG );

        SiXmlUtils.write( buffer,
                          "<type>",
                          "</type>",
                          this.mTrackType.getCode() );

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
        // Closes getTracksByType before the base class's closing sireq tag is added.
        writeFooter( buffer, REQUEST_END_TAG );
    }

    private void setCheckTrackType( IwTrackType trackType )
    {
        if( trackType == null )
        {
            // Throwing here keeps the invariant that appendProlog can always call getCode on the
            // stored type.
            throw new IllegalArgumentException( "track type cannot be null" );
        }

        this.mTrackType = trackType;
    }
}
