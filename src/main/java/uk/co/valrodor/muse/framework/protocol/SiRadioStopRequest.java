/*
 * Builds and parses the sireq request that stops radio playback on one or more players. Those
 * players are named by a client ID and player IDs held in IwAbstractPlayerMessage. Serializing
 * writes only the inherited header carrying a radioStop element, then the matching footer;
 * appendMiddle adds nothing.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioStopRequest extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;

	public SiRadioStopRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiRadioStopRequest(String clientID, String playerID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	public SiRadioStopRequest(String clientID, List<String> playerIDs)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	public SiRadioStopRequest(SiRadioStopRequest request)
	{
		// Copies only the client ID and player IDs, so a request can be built from an earlier
		// request or from a SiRadioStopResponse.
		this(request.getClientID(), request.getPlayerIDs());
	}

	public SiRadioStopRequest(SiRadioStopResponse response)
	{
		this(response.getClientID(), response.getPlayerIDs());
	}

	public SiRadioStopRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiRadioStopRequest(Document doc)
	{
		// All reading of the parsed document is left to the superclass constructor.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, "<radioStop>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</radioStop>");
	}
}
