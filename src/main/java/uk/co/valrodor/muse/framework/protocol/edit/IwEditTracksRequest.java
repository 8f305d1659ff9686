/*
 * Carries a request to apply metadata edits to a group of tracks named by string IDs, and converts
 * it to and from XML inside a sireq wrapper. Instances come from explicit values, from another
 * request or a matching response, or from a parsed DOM document or XML string. The base class
 * calls the three append hooks in turn to write an editTracks header, then the ids list with one
 * tredit per edit inside an edits element, then the footer. Neither list may be null at any setter
 * or constructor.
 */
package uk.co.valrodor.muse.framework.protocol.edit;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwEditTracksRequest extends IwAbstractClientMessage
{
    private List<String>        mIDs;
    private List<IwTrackEdit>   mEdits;

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    /**
     * Leaves the IDs and edits null, so both setters must run before the message is serialised.
     */
    public IwEditTracksRequest()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwEditTracksRequest(String                  clientID,
                               List<String>            ids,
                               List<IwTrackEdit>       edits)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckIDs(ids);
        setCheckEdits(edits);
    }

    /**
     * Shares the source's list objects rather than copying them, so a later change to either list
     * shows in both messages.
     */
    public IwEditTracksRequest(IwEditTracksRequest request)
    {
        this(request.getClientID(),
             request.getIDs(),
             request.getEdits());
    }

    public IwEditTracksRequest(IwEditTracksResponse response)
    {
        this(response.getClientID(),
             response.getIDs(),
             response.getEdits());
    }

    public IwEditTracksRequest(Document doc) throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        List<String> ids =
                        SiXmlUtils.parseNodeList(doc, "ids", "id");
        setCheckIDs(ids);

        // Only the first edits element is used, and the document must contain one.
        // getElementsByTagName then matches tredit elements at any depth below it.
        NodeList nodes = doc.getElementsByTagName("edits");
        nodes =
            ((Element)nodes.item(0)).getElementsByTagName("tredit");

        List<IwTrackEdit> edits =
                                new ArrayList<IwTrackEdit>(nodes.getLength());

        // An edits element with no tredit children yields an empty list, which still passes the
        // null check.
        for(int j = 0; j < nodes.getLength(); j++)
        {
             edits.add(new IwTrackEditImpl(nodes.item(j)) );
        }
        setCheckEdits(edits);
    }

    public IwEditTracksRequest(String xml)
                throws MalformedURLException,
                       ParserConfigurationException,
                       SAXException,
                       IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    // --------------- IwEditTracksRequest ---------------

    public void setIDs(List<String> ids)
    {
        setCheckIDs(ids);
    }

    public void setEdits(List<IwTrackEdit> edits)
    {
        setCheckEdits(edits);
    }

    public List<String> getIDs()
    {
        return mIDs;
    }

    public List<IwTrackEdit> getEdits()
    {
        return mEdits;
    }

    private void setCheckIDs(List<String> ids)
    {
        if(ids == null)
        {
            throw new IllegalArgumentException("ids cannot be null!");
        }
        mIDs = ids;
    }

    private void setCheckEdits(List<IwTrackEdit> edits)
    {
        if(edits == null)
        {
            throw new IllegalArgumentException("edits cannot be null!");
        }
        mEdits = edits;
    }

    // --------------- IwAbstractMessage ---------------

    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<editTracks>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        // Writes the IDs as an ids element with one id child each, ahead of the edits block.
        SiXmlUtils.write(buffer, "<ids>", "<id>", "</id>", mIDs, "</ids>");
        buffer.write("<edits>");
        for(IwTrackEdit edit : mEdits)
        {
            // Every edit in the list must be an IwTrackEditImpl, because this cast throws
            // ClassCastException for any other IwTrackEdit.
            IwTrackEditImpl editImpl = (IwTrackEditImpl)edit;
            editImpl.toXML(buffer);
        }
        buffer.write("</edits>");
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {
        writeFooter(buffer, "</editTracks>");
    }

}
