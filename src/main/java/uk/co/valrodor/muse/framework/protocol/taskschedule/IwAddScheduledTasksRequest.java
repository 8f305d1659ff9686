/*
 * Builds and parses the request that adds scheduled playback tasks: an sireq element wrapping
 * addScheduledTasks with one serialized task per entry. Tasks arrive through the list constructor,
 * the copy constructor, setScheduledTasks, or the Document constructor, which turns each sct
 * element into a ScheduledPlaybackTask through createInstance. appendProlog writes the header,
 * appendMiddle writes each task's toXMLString and appendEpilog writes the footer, so they must run
 * in that order.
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

public class IwAddScheduledTasksRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
		
	/**
	 * May be null, since nothing rejects null, and appendMiddle then writes no tasks. The list is
	 * held by reference, not copied.
	 */
	private List<ScheduledPlaybackTask> mScheduledTasks;
	
	public IwAddScheduledTasksRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddScheduledTasksRequest(SiClientID clientID)
	{
		// clientID must be non-null, because getId is called on it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
	}
	
	public IwAddScheduledTasksRequest(SiClientID clientID, List<ScheduledPlaybackTask> tasks)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
		setCheckTasks(tasks);
	}
	
	public IwAddScheduledTasksRequest(IwAddScheduledTasksResponse res)
	{
		// A response carries no tasks, so the new request keeps only the client id and its task
		// list stays null.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID());
	}
	
	public IwAddScheduledTasksRequest(IwAddScheduledTasksRequest req)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
		setCheckTasks(req.getScheduledTasks());
	}
	
	public IwAddScheduledTasksRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwAddScheduledTasksRequest(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// getElementsByTagName searches the whole document, so sct elements are collected at any
		// depth, in document order.
		NodeList nodes = doc.getElementsByTagName("sct");
		int count = nodes.getLength();
		if(count == 0)
		{
			// With no sct elements the list stays null rather than empty; appendMiddle writes
			// nothing in both cases.
			return;
		}
		
		List<ScheduledPlaybackTask> tasks = new ArrayList<ScheduledPlaybackTask>(count);
		for(int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			tasks.add(ScheduledPlaybackTask.createInstance(node));
		}
		
		setCheckTasks(tasks);
	}
	
	public List<ScheduledPlaybackTask> getScheduledTasks()
	{
		return mScheduledTasks;
	}
	
	public void setScheduledTasks(List<ScheduledPlaybackTask> tasks)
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
		writeHeader(buffer, "<addScheduledTasks>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if(mScheduledTasks == null)
		{
			return;
		}
		
		for(ScheduledPlaybackTask task : mScheduledTasks)
		{
			buffer.write(task.toXMLString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		//close the doc
		writeFooter(buffer, "</addScheduledTasks>");
	}
	
	/****************************************/
	/*************private methods************/
	/****************************************/
	
	private void setCheckTasks(List<ScheduledPlaybackTask> tasks)
	{
		// Stores the argument as given, null included, with no check.
		mScheduledTasks = tasks;
	}
}
