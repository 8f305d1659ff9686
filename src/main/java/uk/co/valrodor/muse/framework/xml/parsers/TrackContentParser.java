/*
 * Turns a "tc" element into an IwTrackContent carrying a path, a byte size and file data. Path and
 * size come from element text, but the data payload is read from the static input stream set
 * through setInuptStream, not from the event reader: that stream is reset to its mark,
 * base64-decoded, and exactly size bytes are copied into a new temp file. Because copy reads the
 * size already stored on the item, the size element has to be parsed before data. The stream must
 * be set, and be an IwPatternMarkingInputStream, before any data element is met.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.Base64;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;
import uk.co.valrodor.muse.framework.protocol.IwTrackContent;
import uk.co.valrodor.muse.io.IwPatternMarkingInputStream;

public class TrackContentParser extends AbstractXmlParser<IwTrackContent> {

    private static final Logger LOGGER = LoggerFactory.getLogger(TrackContentParser.class);

    private static final String TRACK_CONTENT = "tc";
    private static final String PATH = "path";
    private static final String SIZE = "size";
    private static final String DATA = "data";
    
    private static final int BUFFER_SIZE = 1024;
    /**
     * Static, so one stream is shared by every instance and every parse; the data parser both
     * reads from it and clears its mark.
     */
    private static InputStream inputStream;

    private static final Parser PATH_PARSER = new AbstractElementParser<IwTrackContent>(PATH) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, IwTrackContent item) throws XMLStreamException {
            item.setPath(Paths.get(parse(event, reader)));
        }
    };

    private static final Parser SIZE_PARSER = new AbstractElementParser<IwTrackContent>(SIZE) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, IwTrackContent item) throws XMLStreamException {
            item.setSize(Long.parseLong(parse(event, reader)));
        }

    };

    private static final Parser DATA_PARSER = new AbstractElementParser<IwTrackContent>(DATA) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, IwTrackContent item) throws XMLStreamException {
            FileOutputStream fos = null;
            File temp = null;
            try {
                temp = File.createTempFile("museManager", null);
                fos = new FileOutputStream(temp);
                // Decoded bytes go straight to the temp file, and the file is handed to the item
                // only after the copy finishes without an exception.
                copy(fos, item);

                // Drop the mark on the shared input stream once the data has been read
                ((IwPatternMarkingInputStream)inputStream).clearMark();

                item.setFile(temp);
            } catch (IOException ex) {
                LOGGER.error("Error downloading remote file", ex);
                IwCloseableUtils.closeQuietly(fos);
                if (temp != null && !temp.delete()) {
                    temp.deleteOnExit();
                }
            } finally {
                IwCloseableUtils.closeQuietly(fos);
            }
        }

    };
    
    public TrackContentParser() {
        super(TRACK_CONTENT);
        addElementParser(PATH, PATH_PARSER);
        addElementParser(SIZE, SIZE_PARSER);
        addElementParser(DATA, DATA_PARSER);
    }
    
    private static void copy(OutputStream os, IwTrackContent item) throws IOException {
        // Rewinds to the marked position, so base64 decoding starts there.
        inputStream.reset();
        InputStream bis = Base64.getDecoder().wrap(inputStream);
        byte[] buff = new byte[BUFFER_SIZE];
        long count = item.getSize();
        while (count > 0) {
            // Reads at most one buffer at a time and never past size; with size 2500 the requests
            // are 1024, 1024 and 452 bytes when each read fills its request, and a short read just
            // leaves more for the next pass.
            int toRead = (count < buff.length) ? (int) count : buff.length;
            int read = bis.read(buff, 0, toRead);
            if (read < 0) {
                throw new IOException("Unexpected end of stream, " + count + " bytes missing");
            }
            os.write(buff, 0, read);
            count -= read;
        }
    }

    @Override
    public IwTrackContent parseItem(XMLEventReader reader) {
        try {
            return super.parseItem(reader);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
        }
        return null;
    }
    
    @Override
    protected IwTrackContent createItem() {
        return new IwTrackContent();
    }
    
    public static void setInuptStream(InputStream is) {
        inputStream = is;
    }
}
