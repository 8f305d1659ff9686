/*
 * Builds a request naming scheduled tasks to remove, by their string IDs, and rebuilds it from
 * XML. The IDs are written as sctid elements inside a removeScheduledTasks element. The Document
 * constructor reads them back through SiXmlUtils.parseNodeList using the same two names, so
 * reading and writing must keep those names in step. The copy constructors from a request or a
 * response take both the client ID and the same ID list object.
 */
package uk.co.valrodor.muse.framework.protocol.taskschedule;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.SiClientID;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwRemoveScheduledTasksRequest extends IwAbstractClientMessage
{
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    /**
     * Stores the caller's list by reference, not as a copy. It is null after the no-argument
     * constructor until setTaskIds is called.
     */
    private List<String> mScheduledTaskIds;

    /* Constructors
    /**************************************************************/

    public IwRemoveScheduledTasksRequest()
    {
        super(IwRemoveScheduledTasksRequest.BUFF_SIZE, IwRemoveScheduledTasksRequest.XML_START_TAG,
                IwRemoveScheduledTasksRequest.XML_END_TAG);
    }

    public IwRemoveScheduledTasksRequest(SiClientID clientID, List<String> taskIds)
    {
        super(IwRemoveScheduledTasksRequest.BUFF_SIZE, IwRemoveScheduledTasksRequest.XML_START_TAG,
                IwRemoveScheduledTasksRequest.XML_END_TAG, clientID.getId());

        setCheckTaskIds(taskIds);
    }

    /**
     * Wraps the response's raw client ID in a new SiClientID so the two-argument constructor can
     * be reused. The ID list object is shared with the response, not copied.
     */
    public IwRemoveScheduledTasksRequest(IwRemoveScheduledTasksResponse res)
    {
        this(new SiClientID(res.getClientID()), res.getTaskIds());
    }

    public IwRemoveScheduledTasksRequest(IwRemoveScheduledTasksRequest req)
    {
        // The ID list object is shared with the source request, not copied, so later changes to it
        // affect both requests.
        this(new SiClientID(req.getClientID()), req.getTaskIds());
    }

    public IwRemoveScheduledTasksRequest(String xml)
    throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwRemoveScheduledTasksRequest(Document doc)
    {
        super(IwRemoveScheduledTasksRequest.BUFF_SIZE, IwRemoveScheduledTasksRequest.XML_START_TAG,
                IwRemoveScheduledTasksRequest.XML_END_TAG, doc);

        // The parent name removeScheduledTasks and child name sctid must match what appendProlog
        // and appendMiddle write. If they differ, IDs written by this class would not be found
        // when read back.
        List<String> taskIds = SiXmlUtils.parseNodeList(doc, "removeScheduledTasks", "sctid");
        setCheckTaskIds(taskIds);
    }

    /* Getters & Setters
    /**************************************************************/

    public List<String> getTaskIds()
    {
        return mScheduledTaskIds;
    }

    public void setTaskIds(List<String> taskIds)
    {
        setCheckTaskIds(taskIds);
    }

    /* Public Methods
    /**************************************************************/

    @Override
    public void appendProlog(Writer buffer)
    throws IOException
    {
        writeHeader(buffer, "<removeScheduledTasks>");
    }

    @Override
    public void appendMiddle(Writer buffer)
    throws IOException
    {
        // Passes the sctid open and close tags, together with the whole ID list, to
        // SiXmlUtils.write, which writes them between the prolog and the epilog.
        SiXmlUtils.write(buffer, "<sctid>", "</sctid>", mScheduledTaskIds);
    }

    @Override
    public void appendEpilog(Writer buffer)
    throws IOException
    {
        writeFooter(buffer, "</removeScheduledTasks>");
    }

    /* Private Methods
    /**************************************************************/

    private void setCheckTaskIds(List<String> taskIds)
    {
        mScheduledTaskIds = taskIds;
    }
}
