/*
 * Models the reply to a service artwork status request and carries one IwServiceArtworkStatus
 * inside a getServiceArtworkStatus element. A reply can be built from a matching request, from an
 * existing status object, from another reply or from parsed XML. Building from a request seeds a
 * new status with that request's player id. When the reply is written, appendProlog and
 * appendEpilog open and close the element through the base class helpers, and appendMiddle inserts
 * the status object's own text between them.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Service artwork status response.
 * 
 */
public class IwGetServiceArtworkStatusResponse extends IwAbstractClientMessage
{
    private static final String     XML_START_TAG     = "<siresp>";
    private static final String     XML_END_TAG       = "</siresp>";
    private static final int        BUFF_SIZE         = 512;

    /**
     * Null after the no-argument constructor or setStatus(null); appendMiddle then writes nothing,
     * so the element is left empty.
     */
    private IwServiceArtworkStatus mStatus;

    public IwGetServiceArtworkStatusResponse()
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }

    public IwGetServiceArtworkStatusResponse( String clientID, IwServiceArtworkStatus status )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID );

        this.mStatus = status;
    }

    public IwGetServiceArtworkStatusResponse( String clientID, String playerID )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID );

        this.mStatus = new IwServiceArtworkStatus( playerID );
    }

    public IwGetServiceArtworkStatusResponse( IwGetServiceArtworkStatusRequest request )
    {
        this( request.getClientID(), request.getPlayerID() );
    }

    public IwGetServiceArtworkStatusResponse( IwGetServiceArtworkStatusResponse response )
    {
        // The new reply holds the same status object as the original rather than a duplicate, so
        // later changes to that object show in both.
        this( response.getClientID(), response.getStatus() );
    }

    public IwGetServiceArtworkStatusResponse( String xml ) throws MalformedURLException,
                                                        ParserConfigurationException,
                                                        SAXException, IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    public IwGetServiceArtworkStatusResponse( Document doc ) throws MalformedURLException,
                                                             ParserConfigurationException,
                                                             SAXException, IOException
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        // Only the player id is read from the document, from the first id element. Other status
        // fields stay as the status class's no-argument constructor leaves them.
        this.mStatus = new IwServiceArtworkStatus();
        NodeList nodes = doc.getElementsByTagName( "id" );
        this.mStatus.setPlayerId( nodes.item( 0 ).getTextContent() );
    }

    public void setStatus( IwServiceArtworkStatus status )
    {
        this.mStatus = status;
    }

    public IwServiceArtworkStatus getStatus()
    {
        return ( this.mStatus );
    }

    @Override
    public void appendProlog( Writer buffer ) throws IOException
    {
        writeHeader( buffer, "<getServiceArtworkStatus>" );
    }

    @Override
    public void appendMiddle( Writer buffer ) throws IOException
    {
        if( this.mStatus == null ) return;

        // The text is written as is, without entity encoding, so the status class's toString
        // decides the markup of the body.
        buffer.write( this.mStatus.toString() );
    }

    @Override
    public void appendEpilog( Writer buffer ) throws IOException
    {
        writeFooter( buffer, "</getServiceArtworkStatus>" );
    }
}
