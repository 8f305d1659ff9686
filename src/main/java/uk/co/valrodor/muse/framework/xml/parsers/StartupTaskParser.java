/*
 * Builds an immutable StartupPlaybackTask from an "stt" element. The element parsers do not fill
 * an object. Each one stores its value in a shared map, keyed by its own element name. When the
 * element is finished, createItem reads the map back using the same constants, so a key renamed in
 * one place must be renamed in the other. Repeated player-id elements are gathered into one list,
 * and the media item is built from a nested child element.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class StartupTaskParser extends AbstractXmlParserImmutable<StartupPlaybackTask>
{
	private static final String STARTUP_TASK = "stt";
	private static final String STARTUP_TASK_ID = "sttid";
	private static final String ENABLED = "en";
	private static final String PLAYER_ID = "pid";
	private static final String MEDIA_ITEM = "mitm";
	
	private static final Parser STARTUP_TASK_ID_PARSER = new AbstractElementParser<Map<String,Object>>(STARTUP_TASK_ID) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, Map<String,Object> data) throws XMLStreamException
		{
			// Stores the element text as a plain String under "sttid". A later sttid element
			// replaces the earlier value.
			data.put(getElementName(), parse(event, reader));
		}

	};
	
	private static final Parser ENABLED_PARSER = new AbstractElementParser<Map<String,Object>>(ENABLED) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, Map<String,Object> data) throws XMLStreamException
		{
			// SiBoolean converts the text. If no en element appears, createItem receives null for
			// enabled.
			data.put(getElementName(), SiBoolean.parseBoolean(parse(event, reader)));
		}

	};
		
	private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<Map<String,Object>>(PLAYER_ID) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, Map<String,Object> data) throws XMLStreamException
		{
			// The list is created on the first pid element and reused for each later one. Three
			// pid elements therefore give a three-entry list in document order. With no pid
			// element the key is never set, and createItem passes null.
			List<String> playerIds = (List<String>)data.get(getElementName());
			if(playerIds==null) {
				playerIds = new ArrayList<String>();
				data.put(getElementName(), playerIds);
			}
			playerIds.add(parse(event, reader));
		}

	};

	private static final Parser MEDIA_ITEM_PARSER = new AbstractElementParser<Map<String,Object>>(MEDIA_ITEM) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, Map<String,Object> data) throws XMLStreamException
		{
			// Acts only on the opening mitm tag, matched without regard to case. Every other event
			// passed in is ignored.
			if(event.isStartElement() && getElementName().equalsIgnoreCase(IwXmlUtils.getElementLocalName(event))) {
				XMLEvent nextEvent = reader.nextEvent();
				// The event straight after mitm must be the child's start tag. Its local name
				// tells getInstance which media item type to create. The event after that supplies
				// the item's character data.
				String tagName = nextEvent.asStartElement().getName().getLocalPart();
				
				IwAbstractMediaItem mediaItem = IwAbstractMediaItem.getInstance(tagName, IwXmlUtils.getCharacterData(reader.nextEvent()));
				data.put(getElementName(), mediaItem);
			}
		}

	};

	public StartupTaskParser()
	{
		super(STARTUP_TASK);
		addElementParser(STARTUP_TASK_ID, STARTUP_TASK_ID_PARSER);
		addElementParser(ENABLED, ENABLED_PARSER);
		addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
		addElementParser(MEDIA_ITEM, MEDIA_ITEM_PARSER);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected StartupPlaybackTask createItem(Map<String, Object> data)
	{
		// Each value is cast from the map in constructor order: id, player list, media item,
		// enabled. Keys that were never set arrive as null.
		return new StartupPlaybackTask((String)data.get(STARTUP_TASK_ID), (List<String>)data.get(PLAYER_ID), (IwAbstractMediaItem)data.get(MEDIA_ITEM), (Boolean)data.get(ENABLED));
	}

}
