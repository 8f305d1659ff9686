/*
 * Builds and parses the XML request for a playlist search, which holds only the client and user
 * IDs, query and start and end indices kept by the superclass. It can be made from field values,
 * copied from another request, taken from a playlist search response, or parsed from XML text or a
 * DOM document. Writing goes prolog, middle, epilog: the prolog writes the header, user ID,
 * indices and query, the middle adds nothing, and the epilog writes the closing footer.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.search;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.IwMessageDataImpl;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerPlaylistsSearchRequest extends IwAbstractDeezerSearchMessage
{
    private static final String XML_START_TAG       = "<sireq>";
    private static final String XML_END_TAG         = "</sireq>";
    private static final int    BUFF_SIZE           = 512;
    private static final IwMessageData MESSAGE_DATA =
        new IwMessageDataImpl(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    
    
    
    /**
     * Passes the raw buffer size and tags instead of MESSAGE_DATA and sets no field values.
     */
    public IwDeezerPlaylistsSearchRequest()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwDeezerPlaylistsSearchRequest
    (
        final String clientID,
        final String userID,
        final String query,
        final int    startIndex,
        final int    endIndex
    )
    {
        super(MESSAGE_DATA, clientID, userID, query, startIndex, endIndex);
    }

    public IwDeezerPlaylistsSearchRequest(final IwDeezerPlaylistsSearchRequest request)
    {
        this
        (
            request.getClientID (),
            request.getUserID   (),
            request.getQuery    (),
            request.getStartIndex(),
            request.getEndIndex ()
        );
    }

    /**
     * Copies only the shared fields; the response's playlist list is not carried over.
     */
    public IwDeezerPlaylistsSearchRequest(final IwDeezerPlaylistsSearchResponse response)
    {
        this
        (
            response.getClientID (),
            response.getUserID   (),
            response.getQuery    (),
            response.getStartIndex(),
            response.getEndIndex ()
        );
    }

    /**
     * The text is parsed by SiXmlUtils and handed to the Document constructor; parse failures
     * leave as the declared exceptions.
     */
    public IwDeezerPlaylistsSearchRequest(final String xml)
        throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwDeezerPlaylistsSearchRequest(final Document document)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, document);
    }


    
    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<searchDeezerPlaylists>");
        writeUserID(buffer);
        writeIndices(buffer);
        writeQuery(buffer);
    }

    /**
     * Empty because a request has no item collection to write.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {
        // The tag passed must match the one opened in appendProlog.
        writeFooter(buffer, "</searchDeezerPlaylists>");
    }
}
