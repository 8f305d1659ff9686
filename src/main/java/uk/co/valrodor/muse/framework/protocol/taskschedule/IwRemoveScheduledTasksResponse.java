/*
 * Builds the response to a request to remove scheduled tasks. It carries the task IDs and writes
 * them as sctid elements inside a removeScheduledTasks element, the same inner element the request
 * uses; the two differ in the siresp tags passed to the superclass. A response built from a
 * request takes that request's client ID and ID list, so it returns the same IDs that were sent. A
 * response built from XML reads the IDs back with SiXmlUtils.parseNodeList under those same names.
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

public class IwRemoveScheduledTasksResponse extends IwAbstractClientMessage
{
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    /**
     * Stores the list it is given by reference, not as a copy. It is null after the no-argument
     * constructor until setTaskIds is called.
     */
    private List<String> mTaskIds;

    /* Constructors
    /**************************************************************/

    public IwRemoveScheduledTasksResponse()
    {
        super(IwRemoveScheduledTasksResponse.BUFF_SIZE, IwRemoveScheduledTasksResponse.XML_START_TAG,
                IwRemoveScheduledTasksResponse.XML_END_TAG);
    }

    public IwRemoveScheduledTasksResponse(SiClientID clientID, List<String> taskIds)
    {
        super(IwRemoveScheduledTasksResponse.BUFF_SIZE, IwRemoveScheduledTasksResponse.XML_START_TAG,
                IwRemoveScheduledTasksResponse.XML_END_TAG, clientID.getId());

        setCheckTaskIds(taskIds);
    }

    public IwRemoveScheduledTasksResponse(IwRemoveScheduledTasksResponse res)
    {
        // Wraps the raw client ID in a new SiClientID so this constructor can delegate to the
        // two-argument one. The ID list object is shared, not copied.
        this(new SiClientID(res.getClientID()), res.getTaskIds());
    }

    public IwRemoveScheduledTasksResponse(IwRemoveScheduledTasksRequest req)
    {
        // Sends back the request's own ID list object, so a later change to the request's list
        // also changes what this response writes.
        this(new SiClientID(req.getClientID()), req.getTaskIds());
    }

    public IwRemoveScheduledTasksResponse(String xml)
    throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwRemoveScheduledTasksResponse(Document doc)
    {
        super(IwRemoveScheduledTasksResponse.BUFF_SIZE, IwRemoveScheduledTasksResponse.XML_START_TAG,
                IwRemoveScheduledTasksResponse.XML_END_TAG, doc);

        // Reads with the same removeScheduledTasks and sctid names that appendProlog and
        // appendMiddle write. Changing either side alone would stop the IDs from being read back.
        List<String> taskIds = SiXmlUtils.parseNodeList(doc, "removeScheduledTasks", "sctid");
        setCheckTaskIds(taskIds);
    }

    /* Getters & Setters
    /**************************************************************/

    public List<String> getTaskIds()
    {
        return mTaskIds;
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
        // Passes the sctid open and close tags, together with the stored ID list, to
        // SiXmlUtils.write, which writes them between the opening and closing removeScheduledTasks
        // tags.
        SiXmlUtils.write(buffer, "<sctid>", "</sctid>", mTaskIds);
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
        mTaskIds = taskIds;
    }
}
