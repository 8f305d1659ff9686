/*
 * Resolves an incoming event's type name to the factory or parser that handles it. The table is
 * filled once when the class loads and is shared by every instance.
 */
package uk.co.valrodor.muse.io;

import java.util.HashMap;
import java.util.Map;

import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.factory.event.DeezerRadioStatusEventFactory;
import uk.co.valrodor.muse.framework.xml.factory.event.OAuthLoginStatusEventFactory;
import uk.co.valrodor.muse.framework.xml.factory.event.PlayerContextChangedEventFactory;
import uk.co.valrodor.muse.framework.xml.factory.event.PlayerStatusEventFactory;
import uk.co.valrodor.muse.framework.xml.factory.event.RadioStatusEventFactory;
import uk.co.valrodor.muse.framework.xml.parsers.ServiceArtworkParser;
import uk.co.valrodor.muse.framework.xml.parsers.ServiceStatusParser;
import uk.co.valrodor.muse.framework.xml.parsers.TidalConnectArtworkParser;
import uk.co.valrodor.muse.framework.xml.parsers.TidalConnectStatusParser;

public final class EventFactoryMap {
    /**
     * Nothing changes this map after the static block. Lookups return the stored objects
     * themselves, so every caller asking for a given event type gets the same factory instance.
     */
    private static final Map<String, AbstractMessageFactory> EVENTS;
    static {
        Map<String, AbstractMessageFactory> map = new HashMap<String, AbstractMessageFactory>();
        map.put("playerContextChanged", new PlayerContextChangedEventFactory());
        map.put("radioStatus", new RadioStatusEventFactory());
        map.put("playerStatus", new PlayerStatusEventFactory());
        map.put("deezerRadioStatus", new DeezerRadioStatusEventFactory());
        map.put("oAuthLoginStatus", new OAuthLoginStatusEventFactory());
        // Parsers sit in the same table as factories; this compiles only because they are
        // assignable to AbstractMessageFactory.
        map.put("servicePlayerStatus", new ServiceStatusParser());
        map.put("serviceArtworkStatus", new ServiceArtworkParser());
        map.put("tidalConnectPlayerStatus", new TidalConnectStatusParser());
        map.put("tidalConnectArtworkStatus", new TidalConnectArtworkParser());
        EVENTS = map;
    }

    /**
     * Returns null for an event type not in the table, and for null too, since the map holds no
     * null key.
     */
    public AbstractMessageFactory get(String eventType) {
        return EVENTS.get(eventType);
    }
}
