/*
 * Registers a client for events by sending a list of player IDs under <init><regForEvents>, and
 * rebuilds that list from parsed XML. Assignments go through setCheckPlayerIds, which rejects
 * null. The no-arg constructor and a document without regForEvents still leave the list null, so
 * appendMiddle checks for it. appendProlog opens both wrapping elements, appendMiddle writes one
 * <id> per player, and appendEpilog closes them in reverse order.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Marks the initialisation of a client on the server. Each instance holds a list of player IDs
 * to register for events.
 */
public class SiInitRequest extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private List<String> mPlayerIds;


    public SiInitRequest() {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }


    public SiInitRequest( String clientID, List<String> playerIDs ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID );
        setCheckPlayerIds( playerIDs );
    }


    public SiInitRequest( SiInitRequest request ) {
        // The ID list is shared with the source request, not copied.
        this( request.getClientID(), request.getPlayerIDs() );
    }


    public SiInitRequest( SiInitResponse response ) {
        // Builds a request from a response by reusing its client ID and sharing its ID list
        // object.
        this( response.getClientID(), response.getPlayerIDs() );
    }


    public SiInitRequest( String xml ) throws ParserConfigurationException, SAXException, IOException {
        this( SiXmlUtils.parseXML( xml ) );
    }


    public SiInitRequest( Document doc ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        NodeList regNodes = doc.getElementsByTagName( "regForEvents" );
        // If there is no regForEvents element, the IDs stay null and nothing is thrown. Only the
        // first such element is used.
        if( regNodes.getLength() == 0 ) return;

        // Every child element's text is taken in order. Element names are not checked.
        NodeList pidNodes = regNodes.item( 0 ).getChildNodes();
        List<String> pids = new ArrayList<String>( pidNodes.getLength() );

        for( int i = 0; i < pidNodes.getLength(); i++ ) {
            // Whitespace text between tags is skipped. For example, <regForEvents> <id>a</id>
            // <id>b&amp;c</id></regForEvents> yields [a, b&c].
            if( pidNodes.item( i ).getNodeType() != Node.ELEMENT_NODE ) continue;
            // The parser already reverses the entity encoding done in appendMiddle.
            pids.add( pidNodes.item( i ).getTextContent() );
        }

        setCheckPlayerIds( pids );
    }




    // //////////////////////////////////////////
    // Public Get/Set methods
    // //////////////////////////////////////////

    public void setPlayerIDs( List<String> playerIds ) {
        setCheckPlayerIds( playerIds );
    }


    public void setPlayerID( String playerId ) {
        List<String> ids = new ArrayList<String>( 1 );
        // This replaces the list rather than appending to it; any earlier IDs are dropped.
        ids.add( playerId );
        setCheckPlayerIds( ids );
    }


    public List<String> getPlayerIDs() {
        // Returns the stored list itself, so changes made by the caller change what appendMiddle
        // writes.
        return mPlayerIds;
    }


    // //////////////////////////////////////////
    // Validation methods
    // //////////////////////////////////////////

    private void setCheckPlayerIds( List<String> playerIds ) {
        if( playerIds == null )
            throw new NullPointerException( "itemIds cannot be null!" );

        mPlayerIds = playerIds;
    }


    // ///////////////////////////////////////////////
    // Overrides from IwAbstractClientMessage
    // ///////////////////////////////////////////////

    @Override
    public void appendProlog( Writer buffer ) throws IOException  {

        writeHeader( buffer, "<init>" );
        buffer.write( "<regForEvents>" );

    }


    @Override
    public void appendMiddle( Writer buffer ) throws IOException {
        if( mPlayerIds != null ) {
            for( String id : mPlayerIds ) {
                buffer.write( "<id>" );
                // IDs are entity-encoded so that characters such as < or & cannot break the
                // surrounding XML.
                buffer.write( SiXmlUtils.encodeXMLEntities( id ) );
                buffer.write( "</id>" );
            }
        }
    }


    @Override
    public void appendEpilog( Writer buffer ) throws IOException  {
        // The closing order mirrors appendProlog: </regForEvents> first, then </init> through
        // writeFooter.
        buffer.write( "</regForEvents>" );
        writeFooter( buffer, "</init>" );
    }
  }
