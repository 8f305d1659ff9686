/*
 * Reads an "sch" element into an IwTaskSchedule. createItem supplies a new schedule, and each
 * child element sets one property on it. The hr and mn children are parsed as integers. The seven
 * weekday flags and the rep flag are parsed by SiBoolean. A failure anywhere in the element is
 * logged, and parseItem returns null for the whole schedule.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.taskschedule.IwTaskSchedule;
import uk.co.valrodor.muse.framework.utils.SiBoolean;

public class TaskScheduleParser extends AbstractXmlParser<IwTaskSchedule>
{
	private static final Logger LOGGER		= LoggerFactory.getLogger(TaskScheduleParser.class);
	
	private static final String TASK_SCHEDULE	= "sch";
	private static final String HOUR = "hr";
	private static final String MINUTE = "mn";
	private static final String MONDAY = "mon";
	private static final String TUESDAY = "tue";
	private static final String WEDNESDAY = "wed";
	private static final String THURSDAY = "thu";
	private static final String FRIDAY = "fri";
	private static final String SATURDAY = "sat";
	private static final String SUNDAY = "sun";
	private static final String REPEAT = "rep";
	
	/**
	 * The hour is not range-checked here, so a value like 25 reaches hourToRun unchanged.
	 */
	private static final Parser HOUR_PARSER = new AbstractElementParser<IwTaskSchedule>(HOUR) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			// Text that is not an integer throws NumberFormatException, which parseItem turns into
			// a null schedule.
			item.hourToRun(Integer.parseInt(parse(event, reader)));
		}

	};
	
	private static final Parser MINUTE_PARSER = new AbstractElementParser<IwTaskSchedule>(MINUTE) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			// The minute is handled the same way as the hour: parsed as an int, with no range
			// check and the same null result for non-numeric text.
			item.minuteToRun(Integer.parseInt(parse(event, reader)));
		}
	};
	
	/**
	 * Each day flag is set independently. A day whose element is missing keeps whatever value a
	 * new IwTaskSchedule starts with, so "mon" alone sets only Monday.
	 */
	private static final Parser MONDAY_PARSER = new AbstractElementParser<IwTaskSchedule>(MONDAY) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			item.runOnMonday(SiBoolean.parseBoolean(parse(event, reader)));
		}
	}; 
	
	private static final Parser TUESDAY_PARSER = new AbstractElementParser<IwTaskSchedule>(TUESDAY) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			item.runOnTuesday(SiBoolean.parseBoolean(parse(event, reader)));
		}
	}; 
	
	private static final Parser WEDNESDAY_PARSER = new AbstractElementParser<IwTaskSchedule>(WEDNESDAY) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			item.runOnWednesday(SiBoolean.parseBoolean(parse(event, reader)));
		}
	}; 
	
	private static final Parser THURSDAY_PARSER = new AbstractElementParser<IwTaskSchedule>(THURSDAY) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			item.runOnThursday(SiBoolean.parseBoolean(parse(event, reader)));
		}
	};
	
	private static final Parser FRIDAY_PARSER = new AbstractElementParser<IwTaskSchedule>(FRIDAY) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			item.runOnFriday(SiBoolean.parseBoolean(parse(event, reader)));
		}
	}; 
	
	private static final Parser SATURDAY_PARSER = new AbstractElementParser<IwTaskSchedule>(SATURDAY) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			item.runOnSaturday(SiBoolean.parseBoolean(parse(event, reader)));
		}
	}; 
	
	private static final Parser SUNDAY_PARSER = new AbstractElementParser<IwTaskSchedule>(SUNDAY) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			item.runOnSunday(SiBoolean.parseBoolean(parse(event, reader)));
		}
	};
	
	private static final Parser REPEAT_PARSER = new AbstractElementParser<IwTaskSchedule>(REPEAT) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTaskSchedule item) throws XMLStreamException
		{
			// The rep flag is parsed the same way as the day flags and passed to repeat.
			item.repeat(SiBoolean.parseBoolean(parse(event, reader)));
		}
	}; 

	/**
	 * The constructor registers each child parser under the same name it was built with. A child
	 * element with no registered name has no parser here.
	 */
	public TaskScheduleParser()
	{
		super(TASK_SCHEDULE);
		addElementParser(HOUR, HOUR_PARSER);
		addElementParser(MINUTE, MINUTE_PARSER);
		addElementParser(MONDAY, MONDAY_PARSER);
		addElementParser(TUESDAY, TUESDAY_PARSER);
		addElementParser(WEDNESDAY, WEDNESDAY_PARSER);
		addElementParser(THURSDAY, THURSDAY_PARSER);
		addElementParser(FRIDAY, FRIDAY_PARSER);
		addElementParser(SATURDAY, SATURDAY_PARSER);
		addElementParser(SUNDAY, SUNDAY_PARSER);
		addElementParser(REPEAT, REPEAT_PARSER);
	}

	@Override
	public IwTaskSchedule parseItem(XMLEventReader reader)
	{
		// Callers must handle null: any exception, including a NumberFormatException from hr or
		// mn, is logged and not rethrown.
		try {
			return super.parseItem(reader);
		} catch (Exception ex) {
			LOGGER.error(null, ex);
			return null;
		}
	}

	@Override
	protected IwTaskSchedule createItem()
	{
		// Each call returns a new IwTaskSchedule for the element parsers to fill.
		return new IwTaskSchedule();
	}

}
