/*
 * Builds and checks a client request for the server's version, wrapped in <sireq>. It holds no
 * data beyond the inherited client ID. The copy and response constructors only carry that ID over,
 * and the Document constructor accepts any document that contains a getVersion element.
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
 * Requests the version of the server. This request will allow the client to query server for its current version.
 */
public class SiGetVersionRequest extends IwAbstractClientMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    public SiGetVersionRequest( ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }


    public SiGetVersionRequest( SiClientID clientID ) {
        // clientID must not be null; only its getId() value is stored.
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId() );
    }


    public SiGetVersionRequest( SiGetVersionRequest req ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID() );
    }


    public SiGetVersionRequest( SiGetVersionResponse res ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID() );
    }


    public SiGetVersionRequest( String xml ) throws ParserConfigurationException, SAXException, IOException {
        this( SiXmlUtils.parseXML( xml ) );
    }


    public SiGetVersionRequest( Document doc ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
        // Only the presence of a getVersion element anywhere in the document is checked; its
        // content is ignored.
        NodeList ns = doc.getElementsByTagName( "getVersion" );
        if( ns.getLength() == 0 ) {
            throw new IllegalArgumentException( "Message is not a getVersion message!" );
        }
    }

	// ///////////////////////////////////////////////
	// Overrides from IwAbstractClientMessage
	// ///////////////////////////////////////////////

	@Override
	public void appendProlog( Writer buffer ) throws IOException {
		// The self-closing <getVersion/> is the whole request body, so appendEpilog uses
		// writeFooterNoFunc rather than passing a closing tag.
		writeHeader( buffer, "<getVersion/>" );
	}

	@Override
    public void appendMiddle( Writer buffer ) throws IOException {
        // Nothing to do here
    }

    @Override
    public void appendEpilog( Writer buffer ) throws IOException {
        writeFooterNoFunc( buffer );
    }

}
