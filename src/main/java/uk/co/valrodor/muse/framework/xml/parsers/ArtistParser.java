/*
 * Turns an ar element into an SiArtist with its name, id, cover art, and album and track counts.
 * The base loop dispatches child start tags to static element parsers. The count parsers use
 * Integer.parseInt, so a bad count throws. parseItem catches that, logs it and drains the reader
 * up to the closing ar tag, so the caller's next read starts after this artist.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public final class ArtistParser extends AbstractXmlParser<SiArtist> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ArtistParser.class);
  
  private static final String ARTIST = "ar";
  private static final String ARTIST_NAME = "arnm";
  private static final String ARTIST_ID = "arid";
  private static final String COVERART = "cv";
  private static final String ALBUM_COUNT = "alco";
  private static final String TRACK_COUNT = "trco";

  private static final Parser ARTIST_NAME_PARSER = new AbstractElementParser<SiArtist>(ARTIST_NAME) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiArtist data) throws XMLStreamException {
      data.setName(parse(event, reader));
    }
  };

  private static final Parser ARTIST_ID_PARSER = new AbstractElementParser<SiArtist>(ARTIST_ID) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiArtist data) throws XMLStreamException {
      data.setID(parse(event, reader));
    }
  };

  private static final Parser COVERART_PARSER = new AbstractElementParser<SiArtist>(COVERART) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiArtist data) throws XMLStreamException {
      MediaItemFactoryUtils.setCoverArtUrl(data, parse(event, reader));
    }
  };

  private static final Parser ALBUM_COUNT_PARSER = new AbstractElementParser<SiArtist>(ALBUM_COUNT) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiArtist data) throws XMLStreamException {
      // For example, alco 7 sets 7, but seven throws NumberFormatException. That ends the parse of
      // the whole artist, not just this field, which differs from AlbumParser's track count.
      data.setAlbumCount(Integer.parseInt(parse(event, reader)));
    }
  };

  private static final Parser TRACK_COUNT_PARSER = new AbstractElementParser<SiArtist>(TRACK_COUNT) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiArtist data) throws XMLStreamException {
      // The same rule applies to trco: non-numeric text makes the whole artist come back as null.
      data.setTrackCount(Integer.parseInt(parse(event, reader)));
    }
  };

  public ArtistParser() {
    super(ARTIST);
    // Each key equals the name its parser was built with, and parse(event, reader) checks that
    // name again.
    addElementParser(ARTIST_NAME, ARTIST_NAME_PARSER);
    addElementParser(ARTIST_ID, ARTIST_ID_PARSER);
    addElementParser(COVERART, COVERART_PARSER);
    addElementParser(ALBUM_COUNT, ALBUM_COUNT_PARSER);
    addElementParser(TRACK_COUNT, TRACK_COUNT_PARSER);
  }

  /**
   * Any runtime failure is logged and yields null, so callers must check for null; stream errors
   * reach the caller. The reader is then moved past the end of the element.
   */
  @Override
  public SiArtist parseItem(XMLEventReader reader) throws XMLStreamException {
    try {
      return super.parseItem(reader);
    } catch (RuntimeException ex) {
      LOGGER.error(null, ex);
      skipToEndOfArtist(reader);
      return null;
    }
  }

  /**
   * Reads and discards events until an end tag whose local part is exactly ar. The comparison is
   * case-sensitive, unlike the base loop's root check, and it stops at the first such tag. If the
   * stream ends first, it returns quietly.
   */
  private static void skipToEndOfArtist(XMLEventReader reader) throws XMLStreamException {
    while (reader.hasNext()) {
      XMLEvent next = reader.nextEvent();
      if (next.isEndElement() && ARTIST.equals(next.asEndElement().getName().getLocalPart())) {
        return;
      }
    }
  }

  @Override
  protected SiArtist createItem() {
    return new SiArtist();
  }

}
