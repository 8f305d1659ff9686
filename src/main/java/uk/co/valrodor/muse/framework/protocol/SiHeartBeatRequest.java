/*
 * A keep-alive request with no content. Its prolog and epilog write only the bare <sireq> start
 * and end tags, with no client ID and no body between them.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;

public class SiHeartBeatRequest extends IwAbstractMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 32;

    public SiHeartBeatRequest() {
        super( BUFF_SIZE, XML_START_TAG, XML_END_TAG );
    }


    /**
     * Each constructor ignores its argument because there is no state to copy or parse. Any String
     * or Document yields the same message.
     */
    public SiHeartBeatRequest( SiHeartBeatRequest request ) {
        this();
    }


    public SiHeartBeatRequest( String xml ) {
        this();
    }


    public SiHeartBeatRequest( Document doc ) {
        this();
    }

    @Override
    public void appendProlog( Writer buffer ) throws IOException {
        buffer.write( XML_START_TAG );
    }

    @Override
    public void appendMiddle( Writer buffer ) throws IOException {

    }

    @Override
    public void appendEpilog( Writer buffer ) throws IOException {
        buffer.write( XML_END_TAG );
    }
}
