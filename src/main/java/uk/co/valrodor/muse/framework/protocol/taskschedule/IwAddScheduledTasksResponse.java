/*
 * Builds and parses the response to an add-scheduled-tasks request: an siresp element around an
 * empty addScheduledTasks element. Every constructor passes only a client id, or a Document, to
 * the superclass, and no field of its own is kept. Because appendMiddle writes nothing, the body
 * is the header from appendProlog followed directly by the footer from appendEpilog.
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

public class IwAddScheduledTasksResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	public IwAddScheduledTasksResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddScheduledTasksResponse(SiClientID clientID)
	{
		// clientID must be non-null, because getId is called on it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
	}
	
	public IwAddScheduledTasksResponse(IwAddScheduledTasksResponse res)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID());
	}
	
	public IwAddScheduledTasksResponse(IwAddScheduledTasksRequest req)
	{
		// Echoes the request's client id but none of its tasks.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
	}
	
	public IwAddScheduledTasksResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwAddScheduledTasksResponse(Document doc)
	{
		// Reads nothing beyond what the superclass takes from the document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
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
		//NO-OP
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		//close the doc
		writeFooter(buffer, "</addScheduledTasks>");
	}
}
