/*
 * Carries a request to set one artwork value on a group of tracks named by string IDs, and turns
 * it to and from XML inside a sireq wrapper. It can be built from values, copied from another
 * request or a response, or parsed from a DOM document or XML string. The base class drives output
 * through three append hooks: a setArt header, then the ids list followed by an art element, then
 * the closing footer. Neither the ID list nor the artwork may be null.
 */
package uk.co.valrodor.muse.framework.protocol.edit;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwSetTracksArtworkRequest extends IwAbstractClientMessage
{
    private List<String>    mIDs;
    private String          mArtwork;

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    /**
     * IDs and artwork stay null until their setters run, and appendMiddle needs both.
     */
    public IwSetTracksArtworkRequest()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwSetTracksArtworkRequest(String       clientID,
                                     List<String> ids,
                                     String       artwork)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckIDs(ids);
        setCheckArtwork(artwork);
    }

    /**
     * The new request shares the source's ID list rather than holding its own copy.
     */
    public IwSetTracksArtworkRequest(IwSetTracksArtworkRequest request)
    {
        this(request.getClientID(),
             request.getIDs(),
             request.getArtwork());
    }

    public IwSetTracksArtworkRequest(IwSetTracksArtworkResponse response)
    {
        this(response.getClientID(),
             response.getIDs(),
             response.getArtwork());
    }

    public IwSetTracksArtworkRequest(Document doc) throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        List<String> ids = SiXmlUtils.parseNodeList(doc, "ids", "id");
        setCheckIDs(ids);

        // Artwork is taken from the art content under the root element. If that lookup yields
        // null, the constructor throws IllegalArgumentException.
        setCheckArtwork(SiXmlUtils.getContent(doc.getDocumentElement(), "art"));
    }

    public IwSetTracksArtworkRequest(String xml) throws MalformedURLException,
                                                        ParserConfigurationException,
                                                        SAXException,
                                                        IOException 
    {
        this(SiXmlUtils.parseXML(xml));
    }
    
    public void setIDs(List<String> ids)
    {
        setCheckIDs(ids);
    }

    public void setArtwork(String artwork)
    {
        setCheckArtwork(artwork);
    }

    public List<String> getIDs()
    {
        return mIDs;
    }

    public String getArtwork()
    {
        return mArtwork;
    }

    private void setCheckIDs(List<String> ids)
    {
        if(ids == null)
        {
            throw new IllegalArgumentException("ids cannot be null!");
        }
        mIDs = ids;
    }

    private void setCheckArtwork(String artwork)
    {
        if(artwork == null)
        {
            throw new IllegalArgumentException("artwork cannot be null!");
        }
        mArtwork = artwork;
    }

    // --------------- IwAbstractMessage ---------------

    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<setArt>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        SiXmlUtils.write(buffer, "<ids>", "<id>", "</id>", mIDs, "</ids>");
        // Writes the artwork string between art tags after the ids list; this is the content the
        // document constructor reads back.
        SiXmlUtils.write(buffer, "<art>", "</art>", mArtwork);
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {
        writeFooter(buffer, "</setArt>");
    }
}
