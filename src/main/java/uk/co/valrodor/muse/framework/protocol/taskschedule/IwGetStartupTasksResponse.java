/*
 * Holds a list of StartupPlaybackTask objects for an XML response, and rebuilds that list from XML
 * it receives. A constructor can take the tasks directly, share them with another response, or
 * collect them from stt elements in a DOM tree. The String constructor parses the text first and
 * then takes the DOM path. On output, the prolog opens a getStartupTasks element, the middle
 * writes each task's own XML, and the epilog closes it. This is the same inner element the
 * matching request writes; the two differ in the siresp tags passed to the superclass.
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

public class IwGetStartupTasksResponse extends IwAbstractClientMessage
{
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    /**
     * Stores the caller's list by reference, not as a copy, so later changes to it show up when
     * the response is written. It is null unless tasks were supplied or parsed.
     */
    private List<StartupPlaybackTask> mStartupTasks;

    public IwGetStartupTasksResponse()
    {
        super(IwGetStartupTasksResponse.BUFF_SIZE, IwGetStartupTasksResponse.XML_START_TAG,
                IwGetStartupTasksResponse.XML_END_TAG);
    }

    /**
     * The client ID is read before the superclass constructor runs, so a null clientID throws
     * NullPointerException.
     */
    public IwGetStartupTasksResponse(SiClientID clientID)
    {
        super(IwGetStartupTasksResponse.BUFF_SIZE, IwGetStartupTasksResponse.XML_START_TAG,
                IwGetStartupTasksResponse.XML_END_TAG, clientID.getId());
    }

    public IwGetStartupTasksResponse(SiClientID clientID, List<StartupPlaybackTask> tasks)
    {
        super(IwGetStartupTasksResponse.BUFF_SIZE, IwGetStartupTasksResponse.XML_START_TAG,
                IwGetStartupTasksResponse.XML_END_TAG, clientID.getId());

        setCheckTasks(tasks);
    }

    /**
     * Takes only the client ID from the request. The task list stays null until setStartupTasks is
     * called.
     */
    public IwGetStartupTasksResponse(IwGetStartupTasksRequest req)
    {
        super(IwGetStartupTasksResponse.BUFF_SIZE, IwGetStartupTasksResponse.XML_START_TAG,
                IwGetStartupTasksResponse.XML_END_TAG, req.getClientID());
    }

    public IwGetStartupTasksResponse(IwGetStartupTasksResponse res)
    {
        super(IwGetStartupTasksResponse.BUFF_SIZE, IwGetStartupTasksResponse.XML_START_TAG,
                IwGetStartupTasksResponse.XML_END_TAG, res.getClientID());

        // The source's list object is shared, not copied, so both responses then write the same
        // tasks.
        setCheckTasks(res.getStartupTasks());
    }

    public IwGetStartupTasksResponse(String xml)
    throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetStartupTasksResponse(Document doc)
    {
        super(IwGetStartupTasksResponse.BUFF_SIZE, IwGetStartupTasksResponse.XML_START_TAG,
                IwGetStartupTasksResponse.XML_END_TAG, doc);

        // getElementsByTagName finds stt elements at any depth in the document, in document order.
        NodeList nodes = doc.getElementsByTagName("stt");
        int numNodes = nodes.getLength();
        // With no stt elements the field stays null, not an empty list. Callers of getStartupTasks
        // must allow for null.
        if (numNodes == 0)
        {
            return;
        }

        List<StartupPlaybackTask> tasks = new ArrayList<>(numNodes);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            // Each node is converted by StartupPlaybackTask.createInstance. If it throws, the
            // constructor fails and no partial list is stored.
            tasks.add(StartupPlaybackTask.createInstance(nodes.item(i)));
        }

        setCheckTasks(tasks);
    }

    /* Getters & Setters
    /**************************************************************/

    public List<StartupPlaybackTask> getStartupTasks()
    {
        return mStartupTasks;
    }

    public void setStartupTasks(List<StartupPlaybackTask> tasks)
    {
        setCheckTasks(tasks);
    }

    /* Public Methods
    /**************************************************************/

    @Override
    public void appendProlog(Writer buffer)
    throws IOException
    {
        writeHeader(buffer, "<getStartupTasks>");
    }

    @Override
    public void appendMiddle(Writer buffer)
    throws IOException
    {
        // A null list and an empty list both give an empty getStartupTasks element.
        if (mStartupTasks == null)
        {
            return;
        }

        for (StartupPlaybackTask task : mStartupTasks)
        {
            buffer.write(task.toXMLString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer)
    throws IOException
    {
        writeFooter(buffer, "</getStartupTasks>");
    }

    /* Private Methods
    /**************************************************************/

    private void setCheckTasks(List<StartupPlaybackTask> tasks)
    {
        mStartupTasks = tasks;
    }
}
