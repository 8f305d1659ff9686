/*
 * Carries the reply to a track edit request: the track IDs and the edits that apply to them, read
 * from and written as XML inside a siresp wrapper. A response can be built from values, echoed
 * straight from a request, copied from another response, or parsed from a DOM document or XML
 * string. When serialising, the base class calls prolog, middle and epilog in order, producing an
 * editTracks element that holds an ids list and an edits element with one tredit per edit. The ID
 * and edit lists must never be null.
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

public class IwEditTracksResponse extends IwAbstractClientMessage
{
    private List<String>        mIDs;
    private List<IwTrackEdit>   mEdits;

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    /**
     * Both lists start out null here and must be set before appendMiddle is reached.
     */
    public IwEditTracksResponse()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwEditTracksResponse(String                  clientID,
                                List<String>            ids,
                                List<IwTrackEdit>       edits)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckIDs(ids);
        setCheckEdits(edits);
    }

    /**
     * Reuses the request's own list objects without copying, so the response and request stay
     * linked through them.
     */
    public IwEditTracksResponse(IwEditTracksRequest request)
    {
        this(request.getClientID(),
             request.getIDs(),
             request.getEdits());
    }

    public IwEditTracksResponse(IwEditTracksResponse response)
    {
        this(response.getClientID(),
             response.getIDs(),
             response.getEdits());
    }

    public IwEditTracksResponse(String xml)
                throws MalformedURLException,
                       ParserConfigurationException,
                       SAXException,
                       IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwEditTracksResponse(Document doc) throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        List<String> ids =
                        SiXmlUtils.parseNodeList(doc, "ids", "id");
        setCheckIDs(ids);

        NodeList nodes = doc.getElementsByTagName("edits");
        // Reads tredit elements beneath only the first edits element, which the document must
        // contain. Nested matches at any depth are included.
        nodes =
            ((Element)nodes.item(0)).getElementsByTagName("tredit");

        // The list is sized to the node count, and zero nodes give an empty but valid list.
        List<IwTrackEdit> edits = new ArrayList<IwTrackEdit>(nodes.getLength());
        for(int j = 0; j < nodes.getLength(); j++)
        {
             edits.add(new IwTrackEditImpl(nodes.item(j)) );
        }
        setCheckEdits(edits);
    }

    // --------------- IwEditTracksResponse ---------------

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
        // Writes the ID list first, each ID in its own id element inside ids, and then the edits.
        SiXmlUtils.write(buffer, "<ids>", "<id>", "</id>", mIDs, "</ids>");
        buffer.write("<edits>");

        for(IwTrackEdit edit : mEdits)
        {
            // The cast requires each stored edit to be an IwTrackEditImpl; any other
            // implementation throws ClassCastException here.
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
