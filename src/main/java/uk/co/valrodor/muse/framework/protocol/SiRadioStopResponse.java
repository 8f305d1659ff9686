/*
 * Builds and parses the siresp response to a radio stop request. It carries the same client ID and
 * player IDs, held in IwAbstractPlayerMessage. Serializing writes only the inherited header with a
 * radioStop element and the matching footer; appendMiddle adds nothing.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioStopResponse extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	private static final int    BUFF_SIZE     = 512;

	public SiRadioStopResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiRadioStopResponse(String clientID, String playerID)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	public SiRadioStopResponse(String clientID, List<String> playerIDs)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	public SiRadioStopResponse(SiRadioStopRequest request)
	{
		// Copies only the client ID and player IDs, so a response can be built straight from the
		// request it answers.
		this(request.getClientID(), request.getPlayerIDs());
	}

	public SiRadioStopResponse(SiRadioStopResponse response)
	{
		this(response.getClientID(), response.getPlayerIDs());
	}

	public SiRadioStopResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiRadioStopResponse(Document doc)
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
