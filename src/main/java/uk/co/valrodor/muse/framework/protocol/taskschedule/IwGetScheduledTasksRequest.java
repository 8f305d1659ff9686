/*
 * Builds and parses the request that asks for the scheduled tasks: an sireq element around an
 * empty getScheduledTasks element. Constructors pass only a client id, taken from an SiClientID,
 * another request or a response, or a Document to the superclass. The class holds no fields of its
 * own, and serialization writes only the header in appendProlog and the footer in appendEpilog.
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

public class IwGetScheduledTasksRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	public IwGetScheduledTasksRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetScheduledTasksRequest(SiClientID clientID)
	{
		// clientID must be non-null, because getId is called on it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
	}
	
	public IwGetScheduledTasksRequest(IwGetScheduledTasksRequest req)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, req.getClientID());
	}
	
	public IwGetScheduledTasksRequest(IwGetScheduledTasksResponse res)
	{
		// Builds a request from a response by reusing only its client id.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, res.getClientID());
	}
	
	public IwGetScheduledTasksRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetScheduledTasksRequest(Document doc)
	{
		// The request has no body, so nothing beyond what the superclass reads is taken from the
		// document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	/****************************************/
	/****** Appendable implementation ********/
	/****************************************/
	
	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		//open the doc
		writeHeader(buffer, "<getScheduledTasks>");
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
		writeFooter(buffer, "</getScheduledTasks>");
	}
}
