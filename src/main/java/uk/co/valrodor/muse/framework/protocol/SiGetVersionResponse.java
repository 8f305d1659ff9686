/*
 * Carries the server version back to the client inside <siresp>, written as a <getVersion> element
 * that wraps the SiServerVersion XML. mVersion starts as a default SiServerVersion. Every
 * assignment after that goes through setCheckVersion, which rejects null. So the constructors that
 * take no version, and documents without a <version> element, keep the default. appendProlog opens
 * <getVersion> and writes the version, and appendEpilog closes it through writeFooter.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetVersionResponse extends  IwAbstractClientMessage {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    private SiServerVersion mVersion = new SiServerVersion();

    public SiGetVersionResponse( ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }


    public SiGetVersionResponse( SiClientID clientID ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId() );
    }


    public SiGetVersionResponse( SiClientID clientID, SiServerVersion version ) {
        // clientID must not be null, because getId() is called on it.
        this( clientID.getId(), version );
    }


    public SiGetVersionResponse( String clientID, SiServerVersion version ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID );
        setCheckVersion( version );
    }


    public SiGetVersionResponse( SiGetVersionRequest req ) {
        // Only the client ID is echoed. The version stays the default until setVersion is called.
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID() );
    }


    public SiGetVersionResponse( SiGetVersionResponse res ) {
        // The version object is shared with the source response, not copied.
        this( res.getClientID(), res.getVersion() );
    }


    public SiGetVersionResponse( String xml ) throws ParserConfigurationException, SAXException, IOException {
        this( SiXmlUtils.parseXML( xml ) );
    }


    public SiGetVersionResponse( Document doc ) {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
        NodeList ns = doc.getElementsByTagName( "version" );
        if( ns.getLength() == 0 ) {
			// No version element; keep the default version.
            return;
        }
        // Only the first version element is parsed; any later ones are ignored.
        setCheckVersion( new SiServerVersion(ns.item( 0 )) );
    }


    // //////////////////////////
    // Public Get/Set Methods
    // //////////////////////////

    public SiServerVersion getVersion() {
        return mVersion;
    }


    public void setVersion( SiServerVersion version ) {
        setCheckVersion( version );
    }



    // ///////////////////////////////////////////////
    // Overrides from IwAbstractClientMessage
    // ///////////////////////////////////////////////

    @Override
    public void appendProlog( Writer buffer ) throws IOException {
        if (mVersion == null)
            throw new NullPointerException( "serverVersion obj cannot be null!" );

        writeHeader( buffer, "<getVersion>" );
        // The version XML goes inside the still-open <getVersion>, which is closed only by
        // appendEpilog.
        mVersion.toXML( buffer );
    }

    @Override
    public void appendMiddle( Writer buffer ) throws IOException {
        // Nothing to do here

    }

    @Override
    public void appendEpilog( Writer buffer ) throws IOException {
        writeFooter( buffer, "</getVersion>" );
    }

    // //////////////////////////////////////////
    // Private validation methods
    // //////////////////////////////////////////

    private void setCheckVersion( SiServerVersion version ) {
        // Rejecting null here keeps appendProlog from meeting a null version through any
        // constructor or setter.
        if( version == null )
            throw new NullPointerException( "version cannot be null!" );
        mVersion = version;
    }
}
