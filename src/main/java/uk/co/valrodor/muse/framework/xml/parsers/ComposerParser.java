/*
 * Turns a cp element into an SiComposer with its id, name, cover art, and album and track counts.
 * It uses the base class's event loop with a static element parser for each child name. parseItem
 * catches every Exception, including XMLStreamException, logs it and returns null. So no stream
 * error reaches the caller, despite the throws clause, and the reader is left wherever the failure
 * happened.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiComposer;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public final class ComposerParser extends AbstractXmlParser<SiComposer> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ComposerParser.class);
  
  private static final String COMPOSER = "cp";
  private static final String COMPOSER_ID = "cpid";
  private static final String COMPOSER_NAME = "cpnm";
  private static final String COVERART = "cv";
  private static final String ALBUM_COUNT = "alco";
  private static final String TRACK_COUNT = "trco";

  /**
   * Stores the cpid text as the composer's id.
   */
  private static final Parser GENRE_ID_PARSER = new AbstractElementParser<SiComposer>(COMPOSER_ID) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiComposer item) throws XMLStreamException {
      item.setID(parse(event, reader));
    }
  };

  /**
   * Stores the cpnm text as the composer's name.
   */
  private static final Parser GENRE_NAME_PARSER = new AbstractElementParser<SiComposer>(COMPOSER_NAME) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiComposer item) throws XMLStreamException {
      item.setName(parse(event, reader));
    }
  };

  private static final Parser COVERART_PARSER = new AbstractElementParser<SiComposer>(COVERART) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiComposer item) throws XMLStreamException {
      MediaItemFactoryUtils.setCoverArtUrl(item, parse(event, reader));
    }
  };

  private static final Parser ALBUM_COUNT_PARSER = new AbstractElementParser<SiComposer>(ALBUM_COUNT) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiComposer item) throws XMLStreamException {
      // For example, alco 3 sets 3. Non-numeric text throws, and through parseItem's catch the
      // whole composer comes back as null.
      item.setAlbumCount(Integer.parseInt(parse(event, reader)));
    }
  };

  private static final Parser TRACK_COUNT_PARSER = new AbstractElementParser<SiComposer>(TRACK_COUNT) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiComposer item) throws XMLStreamException {
      // trco follows the same rule: a parse failure discards the composer instead of leaving the
      // count unset.
      item.setTrackCount(Integer.parseInt(parse(event, reader)));
    }
  };

  public ComposerParser() {
    super(COMPOSER);
    // Each key is the constant its parser was built with, so the dispatch lookup and the parser's
    // own name check match.
    addElementParser(COMPOSER_NAME, GENRE_NAME_PARSER);
    addElementParser(COMPOSER_ID, GENRE_ID_PARSER);
    addElementParser(COVERART, COVERART_PARSER);
    addElementParser(ALBUM_COUNT, ALBUM_COUNT_PARSER);
    addElementParser(TRACK_COUNT, TRACK_COUNT_PARSER);
  }

  @Override
  public SiComposer parseItem(XMLEventReader reader) throws XMLStreamException {
    try {
      return super.parseItem(reader);
    } catch (Exception ex) {
      LOGGER.error(null, ex);
      return null;
    }
  }

  @Override
  protected SiComposer createItem() {
    // A plain new composer, since no linked object is needed before the children are parsed.
    return new SiComposer();
  }

}
