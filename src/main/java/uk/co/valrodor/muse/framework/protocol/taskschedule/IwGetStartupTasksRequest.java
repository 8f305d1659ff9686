/*
 * Builds the request that asks for startup tasks. It holds no data of its own beyond the client ID
 * passed to the superclass, so its body is an empty getStartupTasks element, and the superclass is
 * given the sireq start and end tags. The constructors differ only in where the client ID comes
 * from: an SiClientID, another request, a response, or parsed XML.
 */
package uk.co.valrodor.muse.framework.protocol.taskschedule;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.SiClientID;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetStartupTasksRequest extends IwAbstractClientMessage
{
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    /* Constructors
    /**************************************************************/

    public IwGetStartupTasksRequest()
    {
        super(IwGetStartupTasksRequest.BUFF_SIZE, IwGetStartupTasksRequest.XML_START_TAG,
                IwGetStartupTasksRequest.XML_END_TAG);
    }

    public IwGetStartupTasksRequest(SiClientID clientID)
    {
        super(IwGetStartupTasksRequest.BUFF_SIZE, IwGetStartupTasksRequest.XML_START_TAG,
                IwGetStartupTasksRequest.XML_END_TAG, clientID.getId());
    }

    public IwGetStartupTasksRequest(IwGetStartupTasksRequest req)
    {
        super(IwGetStartupTasksRequest.BUFF_SIZE, IwGetStartupTasksRequest.XML_START_TAG,
                IwGetStartupTasksRequest.XML_END_TAG, req.getClientID());
    }

    /**
     * Only the client ID is taken from the response; its startup task list is ignored.
     */
    public IwGetStartupTasksRequest(IwGetStartupTasksResponse res)
    {
        super(IwGetStartupTasksRequest.BUFF_SIZE, IwGetStartupTasksRequest.XML_START_TAG,
                IwGetStartupTasksRequest.XML_END_TAG, res.getClientID());
    }

    public IwGetStartupTasksRequest(String xml)
    throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Nothing is read from the document beyond what the superclass takes, because the request has
     * no fields to fill.
     */
    public IwGetStartupTasksRequest(Document doc)
    {
        super(IwGetStartupTasksRequest.BUFF_SIZE, IwGetStartupTasksRequest.XML_START_TAG,
                IwGetStartupTasksRequest.XML_END_TAG, doc);
    }


    /* Public Methods
    /**************************************************************/

    @Override
    public void appendProlog(Writer buffer)
    throws IOException
    {
        writeHeader(buffer, "<getStartupTasks>");
    }

    /**
     * Writes nothing: with no payload, the prolog and epilog alone make up the getStartupTasks
     * element.
     */
    @Override
    public void appendMiddle(Writer buffer)
    throws IOException
    {
    }

    @Override
    public void appendEpilog(Writer buffer)
    throws IOException
    {
        writeFooter(buffer, "</getStartupTasks>");
    }
}
