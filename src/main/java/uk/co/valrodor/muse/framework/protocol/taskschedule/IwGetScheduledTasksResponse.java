/*
 * Holds a list of ScheduledPlaybackTask objects for an XML response, and rebuilds that list from
 * XML it receives. A constructor can take the tasks directly, share them with another response, or
 * collect them from sct elements in a DOM tree. The String constructor parses the text first and
 * then takes the DOM path. On output, the prolog opens a getScheduledTasks element, the middle
 * writes each task's own XML, and the epilog closes the element, so the body is well formed only
 * when all three are written in that order. The task list is the only state and may be null.
 */
package uk.co.valrodor.muse.framework.protocol.taskschedule;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.SiClientID;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetScheduledTasksResponse extends IwAbstractClientMessage
{
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    /**
     * Every constructor passes this value, together with the siresp start and end tags, to the
     * superclass. All forms of this response are therefore built with the same settings.
     */
    private static final int BUFF_SIZE = 512;

    /**
     * Stores the list it is given by reference, not as a copy, so later changes to that list
     * appear in the next serialisation. It is null when no tasks were given or none were parsed.
     */
    private List<ScheduledPlaybackTask> mScheduledTasks;

    public IwGetScheduledTasksResponse()
    {
        super(IwGetScheduledTasksResponse.BUFF_SIZE, IwGetScheduledTasksResponse.XML_START_TAG,
                IwGetScheduledTasksResponse.XML_END_TAG);
    }

    /**
     * clientID.getId() runs before the superclass constructor, so a null clientID throws
     * NullPointerException.
     */
    public IwGetScheduledTasksResponse(SiClientID clientID)
    {
        super(IwGetScheduledTasksResponse.BUFF_SIZE, IwGetScheduledTasksResponse.XML_START_TAG,
                IwGetScheduledTasksResponse.XML_END_TAG, clientID.getId());
    }

    public IwGetScheduledTasksResponse(SiClientID clientID, List<ScheduledPlaybackTask> tasks)
    {
        super(IwGetScheduledTasksResponse.BUFF_SIZE, IwGetScheduledTasksResponse.XML_START_TAG,
                IwGetScheduledTasksResponse.XML_END_TAG, clientID.getId());

        setCheckTasks(tasks);
    }

    /**
     * Takes only the client ID from the request, and the task list stays null until it is set.
     * Callers must fill in the tasks before the response is written.
     */
    public IwGetScheduledTasksResponse(IwGetScheduledTasksRequest req)
    {
        super(IwGetScheduledTasksResponse.BUFF_SIZE, IwGetScheduledTasksResponse.XML_START_TAG,
                IwGetScheduledTasksResponse.XML_END_TAG, req.getClientID());
    }

    public IwGetScheduledTasksResponse(IwGetScheduledTasksResponse res)
    {
        super(IwGetScheduledTasksResponse.BUFF_SIZE, IwGetScheduledTasksResponse.XML_START_TAG,
                IwGetScheduledTasksResponse.XML_END_TAG, res.getClientID());

        // The source's list object is shared, not copied, so adding to it through either response
        // changes both.
        setCheckTasks(res.getScheduledTasks());
    }

    public IwGetScheduledTasksResponse(String xml)
    throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetScheduledTasksResponse(Document doc)
    {
        super(IwGetScheduledTasksResponse.BUFF_SIZE, IwGetScheduledTasksResponse.XML_START_TAG,
                IwGetScheduledTasksResponse.XML_END_TAG, doc);

        // getElementsByTagName finds sct elements at any depth in the document, not only direct
        // children, and returns them in document order.
        NodeList nodes = doc.getElementsByTagName("sct");
        int numNodes = nodes.getLength();
        // With no matches the field stays null instead of becoming an empty list.
        // getScheduledTasks therefore returns null for a response that listed no tasks.
        if (numNodes == 0)
        {
            return;
        }

        List<ScheduledPlaybackTask> tasks = new ArrayList<>(numNodes);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            // Each node is turned into a task by ScheduledPlaybackTask.createInstance. An
            // exception there aborts the whole constructor, so no partial list is kept.
            tasks.add(ScheduledPlaybackTask.createInstance(nodes.item(i)));
        }

        setCheckTasks(tasks);
    }

    /* Getters & Setters
    /**************************************************************/

    public List<ScheduledPlaybackTask> getScheduledTasks()
    {
        return mScheduledTasks;
    }

    public void setScheduledTasks(List<ScheduledPlaybackTask> tasks)
    {
        setCheckTasks(tasks);
    }

    /* Public Methods
    /**************************************************************/

    @Override
    public void appendProlog(Writer buffer)
    throws IOException
    {
        writeHeader(buffer, "<getScheduledTasks>");
    }

    @Override
    public void appendMiddle(Writer buffer)
    throws IOException
    {
        // A null list writes nothing, and so does an empty list. Either way the output is an empty
        // getScheduledTasks element.
        if (mScheduledTasks == null)
        {
            return;
        }

        for (ScheduledPlaybackTask task : mScheduledTasks)
        {
            buffer.write(task.toXMLString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer)
    throws IOException
    {
        writeFooter(buffer, "</getScheduledTasks>");
    }

    /* Private Methods
    /**************************************************************/

    private void setCheckTasks(List<ScheduledPlaybackTask> tasks)
    {
        mScheduledTasks = tasks;
    }
}
