/*
 * Builds and parses the sireq request that registers a client for events from one or more players,
 * named by the client ID and player IDs held in IwAbstractPlayerMessage. Serializing writes the
 * inherited header with a regForEvents element and the matching footer. appendMiddle adds nothing.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRegisterForEventsRequest extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;

	public SiRegisterForEventsRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiRegisterForEventsRequest(String clientID, String playerID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	public SiRegisterForEventsRequest(String clientID, List<String> playerIDs)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	public SiRegisterForEventsRequest(SiRegisterForEventsRequest request)
	{
		// Copies only the client ID and player IDs, so a request can be rebuilt from an earlier
		// request or from its response.
		this(request.getClientID(), request.getPlayerIDs());
	}

	public SiRegisterForEventsRequest(SiRegisterForEventsResponse response)
	{
		this(response.getClientID(), response.getPlayerIDs());
	}

	public SiRegisterForEventsRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiRegisterForEventsRequest(Document doc)
	{
		// All reading of the parsed document is left to the superclass constructor.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Checked before the header is written, so a message without player IDs fails with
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
