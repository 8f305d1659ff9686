/*
 * Parses an add-to-playlist (version 2) reply, collecting the playlist ID, an API token and a
 * mixed list of media item references. Each of the six id tags (artist, track, album, playlist,
 * genre, composer) goes to an item parser fixed to that media type. The item is appended to a
 * working list in document order. The list is attached to the response only when the
 * addToPlaylist2 end element arrives, so a stream that ends early yields null and none of the
 * items.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.media.SiComposer;
import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiAddToPlaylistResponse2;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IwMediaItemIdParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class AddToPlaylistsResponse2Factory implements AbstractMessageFactory {

    /**
     * Shared static parsers, one per media type, each producing items of its own class from a
     * start element.
     */
    private static final IwMediaItemIdParser<SiPlaylist> PLAYLIST_PARSER = new IwMediaItemIdParser<>(SiPlaylist.class);
    private static final IwMediaItemIdParser<SiGenre> GENRE_PARSER = new IwMediaItemIdParser<>(SiGenre.class);
    private static final IwMediaItemIdParser<SiTrack> TRACK_PARSER = new IwMediaItemIdParser<>(SiTrack.class);
    private static final IwMediaItemIdParser<SiArtist> ARTIST_PARSER = new IwMediaItemIdParser<>(SiArtist.class);
    private static final IwMediaItemIdParser<SiAlbum> ALBUM_PARSER = new IwMediaItemIdParser<>(SiAlbum.class);
    private static final IwMediaItemIdParser<SiComposer> COMPOSER_PARSER = new IwMediaItemIdParser<>(SiComposer.class);

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        SiAddToPlaylistResponse2 response = new SiAddToPlaylistResponse2();
        // Working list of parsed items, kept outside the response until the end element so the
        // items are set in one step.
        List<IwAbstractMediaItem> temp = new ArrayList<>();

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response, temp)) {
                return response;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, SiAddToPlaylistResponse2 response, List<IwAbstractMediaItem> temp) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, "id")) {
            response.setPlaylistID(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "arid")) {
            // The start event itself is passed, not the reader, so these branches do not consume
            // the element's text; the loop then sees that text event and no branch matches it.
            temp.add(ARTIST_PARSER.parseItem(event));
        } else if (IwXmlUtils.startElementEquals(event, "trid")) {
            temp.add(TRACK_PARSER.parseItem(event));
        } else if (IwXmlUtils.startElementEquals(event, "alid")) {
            temp.add(ALBUM_PARSER.parseItem(event));
        } else if (IwXmlUtils.startElementEquals(event, "plid")) {
            temp.add(PLAYLIST_PARSER.parseItem(event));
        } else if (IwXmlUtils.startElementEquals(event, "grid")) {
            temp.add(GENRE_PARSER.parseItem(event));
        } else if (IwXmlUtils.startElementEquals(event, "cpid")) {
            temp.add(COMPOSER_PARSER.parseItem(event));
        } else if (IwXmlUtils.startElementEquals(event, "tok")) {
            response.setAPIToken(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.endElemendEquals(event, "addToPlaylist2")) {
            // Duplicates and the order of mixed item types are kept exactly as they appeared in
            // the XML.
            response.setItems(temp);
            finished = true;
        }

        return finished;
    }
}
