/*
 * Builds an IwGetScheduledTasksResponse from a stream of XML events, collecting the client ID and
 * each scheduled task until the closing getScheduledTasks element. createResponse pulls events one
 * at a time and hands each to processEvent, which fills the shared response and reports when that
 * end tag arrives; task elements go, with the same reader, to one shared ScheduledTaskParser.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetScheduledTasksResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.ScheduledTaskParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetScheduledTasksResponseFactory implements AbstractMessageFactory
{
	/** Static instance of the parser responsible for handling scheduled task data */
	private static final ScheduledTaskParser SCHEDULED_TASK_PARSER = new ScheduledTaskParser();

	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		final IwGetScheduledTasksResponse response = new IwGetScheduledTasksResponse();
		// Created up front because processEvent appends each parsed task straight onto this list.
		response.setScheduledTasks(new ArrayList<>());

		while (reader.hasNext())
		{
			final XMLEvent event = reader.nextEvent();
			if (processEvent(reader, event, response))
			{
				return response;
			}
		}

		// Reached only if the events run out before the closing element, so the caller gets null
		// rather than a partial response.
		return null;
	}

	private boolean processEvent(final XMLEventReader reader, final XMLEvent event, final IwGetScheduledTasksResponse response) throws XMLStreamException
	{
		boolean finished = false;

		if (IwXmlUtils.startElementEquals(event, "cid"))
		{
			response.setClientID(IwXmlUtils.getCharacterData(reader.nextEvent()));
		}
		else if (IwXmlUtils.startElementEquals(event, SCHEDULED_TASK_PARSER.getRootElementName()))
		{
			response.getScheduledTasks().add(SCHEDULED_TASK_PARSER.parseItem(reader));
		}
		else if (IwXmlUtils.endElemendEquals(event, "getScheduledTasks"))
		{
			finished = true;
		}

		return finished;
	}
}
