/*
 * Reads a playlist XML file laid out as key/value pairs with a StAX event reader and builds one
 * Playlist from it. Each "key" start element supplies a key name, and processKey reads the value
 * that follows it. The first "Playlists" key switches the parser, for the rest of the file, from
 * collecting track id/location pairs to collecting the playlist name and the ordered track ids.
 * parseXml creates a new parser for each file, so the flag and the pending pair fields never carry
 * over between files.
 */
package uk.co.valrodor.muse.manager.itunes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class PlaylistXmlParser
{
    private static final String PLAYLISTS_KEY  = "Playlists";
    private static final String KEY            = "key";
    private static final String NAME_KEY       = "Name";
    private static final String TRACK_ID_KEY   = "Track ID";
    private static final String LOCATION_KEY   = "Location";

    /**
     * Set once the "Playlists" key is seen and never cleared; before that, Track ID keys describe
     * tracks with locations, and after it they list the playlist order.
     */
    private boolean parsingPlaylists;
    private String  trackId;
    private String  location;
    /**
     * newId and newLocation record which half of the current id/location pair has arrived;
     * checkAndSave stores the pair only when both are set and then clears them, so the two halves
     * may come in either order.
     */
    private boolean newId;
    private boolean newLocation;

    private PlaylistXmlParser()
    {
    }

    public static Playlist parseXml(File playlistFile) throws XMLStreamException,
                                                       FileNotFoundException
    {
        PlaylistXmlParser parser = new PlaylistXmlParser();
        return parser.parse(playlistFile);
    }

    /**
     * DTD support and external entities are switched off, and coalescing is off, so a value's text
     * may arrive as several character events.
     */
    private XMLInputFactory getFactory()
    {
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_VALIDATING, false);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        factory.setProperty(XMLInputFactory.IS_COALESCING, false);

        return factory;
    }

    /**
     * Keys are matched case-insensitively and each branch is tested on its own. Example: key
     * "Track ID" with value "42" seen before "Playlists" becomes the pending id; seen after it, 42
     * is appended to the order. A non-numeric id throws NumberFormatException. Location keys are
     * handled in both phases, and each Name after "Playlists" overwrites the last.
     */
    private void processKey(String key, Playlist ret, XMLEventReader reader) throws XMLStreamException
    {
        if (PLAYLISTS_KEY.equalsIgnoreCase(key))
        {
            this.parsingPlaylists = true;
        }

        if (this.parsingPlaylists && NAME_KEY.equalsIgnoreCase(key))
        {
            ret.setName(getValue(reader));
        }

        if (TRACK_ID_KEY.equalsIgnoreCase(key))
        {
            if (this.parsingPlaylists)
            {
                ret.appendTrack(Integer.parseInt(getValue(reader)));
            }
            else
            {
                this.trackId = getValue(reader);
                this.newId = true;
                checkAndSave(ret);
            }
        }

        if (LOCATION_KEY.equalsIgnoreCase(key))
        {
            this.location = getValue(reader);
            this.newLocation = true;
            checkAndSave(ret);
        }
    }

    private Playlist parse(File playlistFile) throws XMLStreamException,
                                              FileNotFoundException
    {
        XMLEventReader reader = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(playlistFile);
            reader = getFactory().createXMLEventReader(fis);

            Playlist ret = new Playlist();
            // The playlist is returned at the end-document event; if the events run out without
            // one, null is returned.
            while (reader.hasNext())
            {
                XMLEvent event = reader.nextEvent();
                if (event.isStartElement())
                {
                    String key = parseKey(event, reader);
                    processKey(key, ret, reader);
                }
                else if (event.isEndDocument())
                {
                    return ret;
                }
            }

            return null;
        }
        finally
        {
            // The stream and the reader are both closed on every exit, including when parsing
            // throws.
            IwCloseableUtils.closeQuietly(fis);
            if (reader != null)
            {
                reader.close();
            }
        }
    }

    /**
     * For a "key" element the next event is taken as the key's text; any other start element
     * yields null, which matches no branch in processKey.
     */
    private String parseKey(XMLEvent event, XMLEventReader reader) throws XMLStreamException
    {
        if (event.isStartElement() && KEY.equalsIgnoreCase(IwXmlUtils.getElementLocalName(event)))
        {
            return IwXmlUtils.getCharacterData(reader.nextEvent());
        }

        return null;
    }

    /**
     * Skips exactly two events before reading the value's text, so the file must follow that
     * layout; with any other layout a different event is read as the value.
     */
    private String getValue(XMLEventReader reader) throws XMLStreamException
    {
        reader.nextEvent(); // white space event
        reader.nextEvent(); // start element

        return IwXmlUtils.getCharacterData(reader);
    }

    private void checkAndSave(Playlist ret)
    {
        if (this.newId && this.newLocation)
        {
            ret.addTrackDetails(Integer.parseInt(this.trackId), this.location);
            this.newId = false;
            this.newLocation = false;
        }
    }

}
