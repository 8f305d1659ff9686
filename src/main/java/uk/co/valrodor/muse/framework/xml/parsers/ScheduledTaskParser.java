/*
 * Builds an immutable ScheduledPlaybackTask from an "sct" element. Unlike the setter-based
 * parsers, each handler stores its value in a shared Map under its own element name. createItem
 * then reads that map once and passes the five values to the task's constructor. Repeated "pid"
 * children build up a list, the media item is built from a nested child tag, and the schedule is
 * handed to a static TaskScheduleParser.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwTaskSchedule;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class ScheduledTaskParser extends AbstractXmlParserImmutable<ScheduledPlaybackTask> {

    /**
     * This field must be declared before TASK_SCHEDULE because static fields initialise in the
     * order written. If it were moved below, getRootElementName() would be called on null and
     * class initialisation would fail with a NullPointerException.
     */
    private static final TaskScheduleParser TASK_SCHEDULE_ITEM_PARSER = new TaskScheduleParser();
    private static final String SCHDULED_TASK = "sct";
    private static final String SCHDULED_TASK_ID = "sctid";
    private static final String ENABLED = "en";
    private static final String PLAYER_ID = "pid";
    private static final String MEDIA_ITEM = "mitm";
    private static final String TASK_SCHEDULE = TASK_SCHEDULE_ITEM_PARSER.getRootElementName();
    private static final Parser STARTUP_TASK_ID_PARSER = new AbstractElementParser<Map<String, Object>>(SCHDULED_TASK_ID) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final Map<String, Object> data) throws XMLStreamException {
            // Map keys are the element names, the same constants that createItem uses for lookup,
            // so a handler's name and the key read back must stay equal.
            data.put(getElementName(), parse(event, reader));
        }
    };
    private static final Parser ENABLED_PARSER = new AbstractElementParser<Map<String, Object>>(ENABLED) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final Map<String, Object> data) throws XMLStreamException {
            data.put(getElementName(), SiBoolean.parseBoolean(parse(event, reader)));
        }
    };
    private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<Map<String, Object>>(PLAYER_ID) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final Map<String, Object> data) throws XMLStreamException {
            // Every "pid" child appends to a single list. The first one creates and stores the
            // list, and later ones add in document order, so "<pid>a</pid><pid>b</pid>" gives
            // ["a", "b"].
            List<String> playerIds = (List<String>) data.get(getElementName());
            if (playerIds == null) {
                playerIds = new ArrayList<>();
                data.put(getElementName(), playerIds);
            }
            playerIds.add(parse(event, reader));
        }
    };
    private static final Parser MEDIA_ITEM_PARSER = new AbstractElementParser<Map<String, Object>>(MEDIA_ITEM) {
        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final Map<String, Object> data) throws XMLStreamException {
            // Acts only on the "mitm" start tag, compared without regard to case; any other event
            // leaves the map unchanged.
            if (event.isStartElement() && getElementName().equalsIgnoreCase(IwXmlUtils.getElementLocalName(event))) {
                // The child element's tag names the media item type, its text holds the item's data
                final XMLEvent nextEvent = reader.nextEvent();
                // asStartElement requires the first event after "mitm" to be the child's start
                // tag. For example, "<mitm><x>payload</x></mitm>" gives the tag "x" and the data
                // "payload" to getInstance.
                final String tagName = nextEvent.asStartElement().getName().getLocalPart();
                final IwAbstractMediaItem mediaItem = IwAbstractMediaItem.getInstance(tagName, IwXmlUtils.getCharacterData(reader.nextEvent()));
                data.put(getElementName(), mediaItem);
            }
        }
    };
    private static final Parser TASK_SCHEDULE_PARSER = new AbstractElementParser<Map<String, Object>>(TASK_SCHEDULE) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final Map<String, Object> data) throws XMLStreamException {
            // The nested parser carries on from the same reader, and its result is stored
            // unchanged under the schedule's root element name.
            data.put(getElementName(), TASK_SCHEDULE_ITEM_PARSER.parseItem(reader));
        }
    };

    public ScheduledTaskParser() {
        super(SCHDULED_TASK);
        addElementParser(SCHDULED_TASK_ID, STARTUP_TASK_ID_PARSER);
        addElementParser(ENABLED, ENABLED_PARSER);
        addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
        addElementParser(MEDIA_ITEM, MEDIA_ITEM_PARSER);
        addElementParser(TASK_SCHEDULE, TASK_SCHEDULE_PARSER);
    }

    @Override
    protected ScheduledPlaybackTask createItem(final Map<String, Object> data) {
        // Values missing from the map come back as null from get. A task with no "pid" child
        // therefore gets a null player list rather than an empty one, and a missing "en" gives a
        // null Boolean.
        return new ScheduledPlaybackTask(
                (String) data.get(SCHDULED_TASK_ID),
                (List<String>) data.get(PLAYER_ID),
                (IwAbstractMediaItem) data.get(MEDIA_ITEM),
                (IwTaskSchedule) data.get(TASK_SCHEDULE),
                (Boolean) data.get(ENABLED));
    }
}
