/*
 * Models a request for the service artwork status of one player and converts it to and from XML.
 * The player id comes from the constructor arguments, from another request, or from the first id
 * element of a parsed document. Writing uses three hooks. appendProlog opens a
 * getServiceArtworkStatus element through writeHeader, appendMiddle writes the escaped id as an id
 * element, and appendEpilog closes the element through writeFooter. The markup nests correctly
 * only when the hooks run in that order.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Retrieve the service artwork status.
 * 
 */
public class IwGetServiceArtworkStatusRequest extends IwAbstractGetMessage
{
    private static final String XML_START_TAG     = "<sireq>";
    private static final String XML_END_TAG       = "</sireq>";
    private static final int    BUFF_SIZE         = 512;
    
    private String mPlayerID;

    
    public IwGetServiceArtworkStatusRequest()
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );

        // This is the only path that leaves the player id null; every other constructor and
        // setPlayerID go through setCheckPlayerID, which rejects null.
        this.mPlayerID = null;
    }

    public IwGetServiceArtworkStatusRequest( String clientID, String playerID )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID );

        setCheckPlayerID( playerID );
    }

    public IwGetServiceArtworkStatusRequest( IwGetServiceArtworkStatusRequest request )
    {
        this( request.getClientID(), request.getPlayerID() );
    }

    public IwGetServiceArtworkStatusRequest( String xml ) throws ParserConfigurationException, SAXException, IOException
    {
        this( SiXmlUtils.parseXML( xml ) );
    }

    public IwGetServiceArtworkStatusRequest( Document doc )
    {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        // Uses the first id element anywhere in the document; with none, item(0) returns null and
        // getTextContent throws NullPointerException.
        NodeList itemNode = doc.getElementsByTagName( "id" );
        setCheckPlayerID( itemNode.item( 0 ).getTextContent() );
    }

    public void setPlayerID( String id )
    {
        setCheckPlayerID( id );
    }

    private void setCheckPlayerID( String id )
    {
        if( id == null ) throw new NullPointerException( "player id cannot be null!" );

        this.mPlayerID = id;
    }

    public String getPlayerID()
    {
        return this.mPlayerID;
    }

    @Override
    public void appendProlog( Writer buffer ) throws IOException
    {
        writeHeader( buffer, "<getServiceArtworkStatus>" );
    }

    @Override
    public void appendMiddle( Writer buffer ) throws IOException
    {
        buffer.write( "<id>" );
        // Entity encoding stops characters such as < or & in the id from breaking the surrounding
        // markup.
        buffer.write( SiXmlUtils.encodeXMLEntities( this.mPlayerID ) );
        buffer.write( "</id>" );
    }

    @Override
    public void appendEpilog( Writer buffer ) throws IOException
    {
        writeFooter( buffer, "</getServiceArtworkStatus>" );
    }
}
