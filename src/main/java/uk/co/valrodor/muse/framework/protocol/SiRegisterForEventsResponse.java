/*
 * Builds and parses the siresp response to an event registration request. It carries the same
 * client ID and player IDs, held in IwAbstractPlayerMessage. Serializing writes the inherited
 * header with a regForEvents element and the matching footer, and appendMiddle adds nothing.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRegisterForEventsResponse extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	private static final int    BUFF_SIZE     = 512;

	public SiRegisterForEventsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiRegisterForEventsResponse(String clientID, List<String> playerIDs)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	public SiRegisterForEventsResponse(String clientID, String playerID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	public SiRegisterForEventsResponse(SiRegisterForEventsRequest request)
	{
		// Copies only the client ID and player IDs, so a response can be built straight from the
		// request it answers.
		this(request.getClientID(), request.getPlayerIDs());
	}

	public SiRegisterForEventsResponse(SiRegisterForEventsResponse response)
	{
		this(response.getClientID(), response.getPlayerIDs());
	}

	public SiRegisterForEventsResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiRegisterForEventsResponse(Document doc)
	{
		// All reading of the parsed document is left to the superclass constructor.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Checked before the header is written, so a response without player IDs fails with
		// NullPointerException and leaves the writer untouched.
		if(getPlayerIDs() == null)
		{
			throw new NullPointerException("player ids cannot be null!");
		}

		writeHeader(buffer, "<regForEvents>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</regForEvents>");
	}
}
