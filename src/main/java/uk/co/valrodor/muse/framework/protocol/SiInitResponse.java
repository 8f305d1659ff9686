/*
 * The server's reply to an init request, inside <siresp>, listing the player IDs registered for
 * events under <init><regForEvents>. The same list is written by appendMiddle and read back by the
 * Document constructor. setCheckPlayerIds rejects null, yet the no-arg constructor and a document
 * lacking regForEvents leave the list null, which appendMiddle allows. The prolog and epilog open
 * and close the two wrapping elements around the <id> entries, so the three steps must run in
 * order.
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
 * The response to an SiInitRequest, carrying the player IDs registered for events.
 */
public class SiInitResponse extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    private List<String> mPlayerIds;


    public SiInitResponse() {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }


    public SiInitResponse( String clientID, List<String> playerIDs ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID );
        setCheckPlayerIds( playerIDs );
    }


    public SiInitResponse( SiInitRequest request ) {
        // Echoes the request's client ID and shares its ID list object, with no copy made.
        this( request.getClientID(), request.getPlayerIDs() );
    }


    public SiInitResponse( SiInitResponse response ) {
        // Copies by reference: both responses hold the same ID list.
        this( response.getClientID(), response.getPlayerIDs() );
    }



    public SiInitResponse( String xml ) throws ParserConfigurationException, SAXException, IOException {
        this( SiXmlUtils.parseXML( xml ) );
    }


    public SiInitResponse( Document doc ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );

        NodeList regNodes = doc.getElementsByTagName( "regForEvents" );
        // A missing regForEvents leaves the IDs null, without an error. Only the first such
        // element is read.
        if( regNodes.getLength() == 0 ) return;

        // Every child element's text is taken in order. Element names are not checked.
        NodeList pidNodes = regNodes.item( 0 ).getChildNodes();
        List<String> pids = new ArrayList<String>( pidNodes.getLength() );

        for( int i = 0; i < pidNodes.getLength(); i++ ) {
            // Text nodes such as indentation are skipped. For example,
            // <regForEvents>\n<id>p1</id>\n</regForEvents> gives [p1].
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
        // Any previous IDs are discarded in favour of this one-element list.
        ids.add( playerId );
        setCheckPlayerIds( ids );
    }


    public List<String> getPlayerIDs() {
        // The stored list is returned directly, so caller changes reach the next serialisation.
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
                // Encoding keeps IDs containing < or & from breaking the XML; parsing decodes them
                // again.
                buffer.write( SiXmlUtils.encodeXMLEntities( id ) );
                buffer.write( "</id>" );
            }
        }
    }


    @Override
    public void appendEpilog( Writer buffer ) throws IOException  {
        // </regForEvents> must precede the footer's </init> so the elements close in the order
        // they were opened.
        buffer.write( "</regForEvents>" );
        writeFooter( buffer, "</init>" );
    }
}
