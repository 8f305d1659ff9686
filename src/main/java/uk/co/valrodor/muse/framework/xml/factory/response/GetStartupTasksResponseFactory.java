/*
 * Turns a stream of XML events into an IwGetStartupTasksResponse holding the client ID and each
 * startup task found before the closing getStartupTasks element. createResponse feeds events one
 * by one to processEvent, which updates the response and returns true only at that end tag; task
 * elements are handed, with the same reader, to one shared StartupTaskParser.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetStartupTasksResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.StartupTaskParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetStartupTasksResponseFactory implements AbstractMessageFactory
{
	/** Static instance of the parser reponsible for handling startup task data */
	private static final StartupTaskParser STARTUP_TASK_PARSER = new StartupTaskParser();

	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		final IwGetStartupTasksResponse response = new IwGetStartupTasksResponse();
		response.setStartupTasks(new ArrayList<>());

		while (reader.hasNext())
		{
			final XMLEvent event = reader.nextEvent();
			if (processEvent(reader, event, response))
			{
				return response;
			}
		}

		return null;
	}

	private boolean processEvent(final XMLEventReader reader, final XMLEvent event, final IwGetStartupTasksResponse response) throws XMLStreamException
	{
		boolean finished = false;

		if (IwXmlUtils.startElementEquals(event, "cid"))
		{
			response.setClientID(IwXmlUtils.getCharacterData(reader.nextEvent()));
		}
		else if (IwXmlUtils.startElementEquals(event, STARTUP_TASK_PARSER.getRootElementName()))
		{
			// The element name matched here comes from the parser itself, so this check and the
			// parser's own reading stay tied to one name.
			response.getStartupTasks().add(STARTUP_TASK_PARSER.parseItem(reader));
		}
		else if (IwXmlUtils.endElemendEquals(event, "getStartupTasks"))
		{
			finished = true;
		}

		// Any other event, such as an unrecognised element or whitespace, leaves the response
		// unchanged and keeps the loop going.
		return finished;
	}
}
