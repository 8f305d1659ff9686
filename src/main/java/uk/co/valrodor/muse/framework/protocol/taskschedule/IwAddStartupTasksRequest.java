/*
 * Builds and parses the request that adds startup playback tasks: an sireq element wrapping
 * addStartupTasks with one serialized task per entry. Tasks come from the list constructor, the
 * copy constructor, setStartupTasks, or the Document constructor, which builds a
 * StartupPlaybackTask from each stt element through createInstance. appendProlog opens the
 * element, appendMiddle writes each task's toXMLString and appendEpilog closes it, so the three
 * must be called in that order.
 */
package uk.co.valrodor.muse.framework.protocol.taskschedule;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.SiClientID;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddStartupTasksRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
		
	/**
	 * Null is allowed and means no tasks are written. The list is kept by reference, so edits to
	 * the caller's list show up in the next serialization.
	 */
	private List<StartupPlaybackTask> mStartupTasks;
	
	public IwAddStartupTasksRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddStartupTasksRequest(SiClientID clientID)
	{
		// clientID must be non-null, because getId is called on it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
	}
	
	public IwAddStartupTasksRequest(SiClientID clientID, List<StartupPlaybackTask> tasks)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
		setCheckTasks(tasks);
	}
	
	public IwAddStartupTasksRequest(IwAddStartupTasksResponse res)
	{
		// The response holds no tasks, so only the client id is carried over and the task list
		// stays null.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID());
	}
	
	public IwAddStartupTasksRequest(IwAddStartupTasksRequest req)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
		setCheckTasks(req.getStartupTasks());
	}
	
	public IwAddStartupTasksRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwAddStartupTasksRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Matches stt elements anywhere in the document, not only direct children of the root, in
		// document order.
		NodeList nodes = doc.getElementsByTagName("stt");
		int count = nodes.getLength();
		if(count == 0)
		{
			// Returning early leaves the list null; appendMiddle treats that the same as an empty
			// list.
			return;
		}
		
		List<StartupPlaybackTask> tasks = new ArrayList<StartupPlaybackTask>(count);
		for(int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			tasks.add(StartupPlaybackTask.createInstance(node));
		}
		
		setCheckTasks(tasks);
	}
	
	public List<StartupPlaybackTask> getStartupTasks()
	{
		return mStartupTasks;
	}
	
	public void setStartupTasks(List<StartupPlaybackTask> tasks)
	{
		setCheckTasks(tasks);
	}

	/****************************************/
	/****** Appendable implementation ********/
	/****************************************/
	
	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		//open the doc
		writeHeader(buffer, "<addStartupTasks>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if(mStartupTasks == null)
		{
			return;
		}
		
		for(StartupPlaybackTask task : mStartupTasks)
		{
			buffer.write(task.toXMLString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		//close the doc
		writeFooter(buffer, "</addStartupTasks>");
	}
	
	/****************************************/
	/*************private methods************/
	/****************************************/
	
	private void setCheckTasks(List<StartupPlaybackTask> tasks)
	{
		// No validation: any list, or null, is stored as given.
		mStartupTasks = tasks;
	}
}
