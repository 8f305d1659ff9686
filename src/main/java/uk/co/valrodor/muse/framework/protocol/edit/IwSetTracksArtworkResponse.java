/*
 * Carries the reply to an artwork change: the affected track IDs and the artwork string, read from
 * and written as XML inside a siresp wrapper. It can be created from values, echoed from a
 * request, copied from another response, or parsed from a DOM document or XML string. The base
 * class calls the prolog, middle and epilog hooks in that order to produce a setArt element
 * holding an ids list and an art element. Every constructor and setter rejects a null ID list or
 * null artwork.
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

public class IwSetTracksArtworkResponse
                                      extends IwAbstractClientMessage
{
    private List<String>    mIDs;
    private String          mArtwork;

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    /**
     * Leaves both fields null, so setIDs and setArtwork must be called before the response is
     * serialised.
     */
    public IwSetTracksArtworkResponse()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwSetTracksArtworkResponse(String       clientID,
                                      List<String> ids,
                                      String       artwork)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckIDs(ids);
        setCheckArtwork(artwork);
    }

    /**
     * Echoes the request's values directly, so the response holds the same ID list object as the
     * request.
     */
    public IwSetTracksArtworkResponse(IwSetTracksArtworkRequest request)
    {
        this(request.getClientID(),
             request.getIDs(),
             request.getArtwork());
    }

    public IwSetTracksArtworkResponse(IwSetTracksArtworkResponse response)
    {
        this(response.getClientID(),
             response.getIDs(),
             response.getArtwork());
    }

    public IwSetTracksArtworkResponse(String xml) throws MalformedURLException,
                                                         ParserConfigurationException,
                                                         SAXException,
                                                         IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwSetTracksArtworkResponse(Document doc)
                                            throws MalformedURLException
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        List<String> ids = SiXmlUtils.parseNodeList(doc, "ids", "id");
        setCheckIDs(ids);

        // Reads the art content beneath the document's root element, and a null result makes the
        // constructor throw IllegalArgumentException.
        setCheckArtwork(SiXmlUtils.getContent(doc.getDocumentElement(), "art"));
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

    @Override
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<setArt>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException
    {
        // IDs go out first as id children of ids, then the artwork inside art, mirroring what the
        // document constructor extracts.
        SiXmlUtils.write(buffer, "<ids>", "<id>", "</id>", mIDs, "</ids>");
        SiXmlUtils.write(buffer, "<art>", "</art>", mArtwork);
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException
    {
        writeFooter(buffer, "</setArt>");
    }
}
