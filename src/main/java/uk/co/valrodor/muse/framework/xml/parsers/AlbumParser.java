/*
 * Turns an al element into an SiAlbum with an attached SiArtist. createItem links an empty artist
 * to the album first, so the arnm and arid parsers can write through getArtist. Each child element
 * name maps to an anonymous AbstractElementParser that reads the text and stores it. Cover art
 * goes through MediaItemFactoryUtils and the compilation flag through SiBoolean. The base loop
 * skips children it does not know.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public final class AlbumParser extends AbstractXmlParser<SiAlbum> {

  private static final Logger LOGGER = LoggerFactory.getLogger(AlbumParser.class);
  
  private static final String ALBUM = "al";
  private static final String ALBUM_ID = "alid";
  private static final String ALBUM_NAME = "alnm";
  private static final String ARTIST_NAME = "arnm";
  private static final String ARTIST_ID = "arid";
  private static final String TRACK_COUNT = "trco";
  private static final String COVERART = "cv";
  private static final String COMPILATION = "cpl";

  /**
   * These parsers are static and hold only their final element name, so every AlbumParser instance
   * shares them.
   */
  private static final Parser ALBUM_ID_PARSER = new AbstractElementParser<SiAlbum>(ALBUM_ID) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiAlbum item) throws XMLStreamException {
      item.setID(parse(event, reader));
    }
  };

  private static final Parser ALBUM_NAME_PARSER = new AbstractElementParser<SiAlbum>(ALBUM_NAME) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiAlbum item) throws XMLStreamException {
      item.setName(parse(event, reader));
    }
  };

  private static final Parser ARTIST_NAME_PARSER = new AbstractElementParser<SiAlbum>(ARTIST_NAME) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiAlbum item) throws XMLStreamException {
      // This depends on createItem having set an artist. The artist's name and id come from
      // sibling elements of the album and may arrive in either order.
      item.getArtist().setName(parse(event, reader));
    }
  };

  private static final Parser ARTIST_ID_PARSER = new AbstractElementParser<SiAlbum>(ARTIST_ID) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiAlbum item) throws XMLStreamException {
      item.getArtist().setID(parse(event, reader));
    }
  };

  private static final Parser TRACK_COUNT_PARSER = new AbstractElementParser<SiAlbum>(TRACK_COUNT) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiAlbum item) throws XMLStreamException {
      // The text is read before conversion so a non-numeric trco is logged and skipped, leaving
      // the reader in step with the element.
      final String trackCount = parse(event, reader);
      try {
        // For the text 12 the count becomes 12. On the warning path SiAlbum keeps whatever count
        // it held before.
        item.setTrackCount(Integer.parseInt(trackCount));
      } catch (NumberFormatException ex) {
        LOGGER.warn("Ignoring non-numeric track count: " + trackCount, ex);
      }
    }
  };

  private static final Parser COVERART_PARSER = new AbstractElementParser<SiAlbum>(COVERART) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiAlbum item) throws XMLStreamException {
      MediaItemFactoryUtils.setCoverArtUrl(item, parse(event, reader));
    }
  };

  private static final Parser COMPILATION_PARSER = new AbstractElementParser<SiAlbum>(COMPILATION) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiAlbum item) throws XMLStreamException {
      item.setIsCompilation(SiBoolean.parseBoolean(parse(event, reader)));
    }
  };

  /**
   * Each key is the same constant its parser was built with, so the dispatch key and the parser's
   * own name check agree. If they differed, parse(event, reader) would return null for every
   * dispatched element.
   */
  public AlbumParser() {
    super(ALBUM);
    addElementParser(ARTIST_NAME, ARTIST_NAME_PARSER);
    addElementParser(ARTIST_ID, ARTIST_ID_PARSER);
    addElementParser(ALBUM_NAME, ALBUM_NAME_PARSER);
    addElementParser(ALBUM_ID, ALBUM_ID_PARSER);
    addElementParser(COVERART, COVERART_PARSER);
    addElementParser(TRACK_COUNT, TRACK_COUNT_PARSER);
    addElementParser(COMPILATION, COMPILATION_PARSER);
  }

  /**
   * Any runtime failure is logged and gives null instead of a partial album; stream errors reach
   * the caller. The reader is then left part way through the element.
   */
  @Override
  public SiAlbum parseItem(XMLEventReader reader) throws XMLStreamException {
    try {
      // super.parseItem also returns null when the stream ends before the al end tag, so a null
      // result has two possible causes.
      return super.parseItem(reader);
    } catch (RuntimeException ex) {
      LOGGER.error(null, ex);
      return null;
    }
  }

  @Override
  protected SiAlbum createItem() {
    final SiAlbum album = new SiAlbum();
    final SiArtist artist = new SiArtist();
    // Without this link, arnm or arid would throw NullPointerException, which parseItem turns into
    // a logged null.
    album.setArtist(artist);
    return album;
  }

}
