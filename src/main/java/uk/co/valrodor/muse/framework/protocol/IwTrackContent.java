/*
 * Holds a track's path together with its content, stored either as a File or as inline data plus a
 * size. It is written to and read from a tc element with path, size and data children. File
 * content is read and Base64-encoded afresh each time getData or toXML runs. Setting a file clears
 * inline data and size, and a file-backed instance then refuses both, so only one form is held at
 * a time. The Node constructor reverses toXML and always yields an inline-data instance.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.io.IwCloseableUtils;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwTrackContent {

    private static final String CDATA_TAG_START = "<![CDATA[";
    private static final String CDATA_TAG_END   = "]]>";
    private static final String IMMUTABLE_STRING = "IwTrackContent wraps a file, instance is immutable";

    private File                mFile;
    private long                mSize;
    private String              mData;
    private Path                mPath;

    public IwTrackContent() {
    }

    public IwTrackContent(Path path, File file) {
        setCheckFile(file);
        setCheckPath(path);
    }

    /**
     * Data is set before size; both checks pass because mFile is still null in a new instance.
     */
    public IwTrackContent(Path path, int size, String content) {
        setCheckData(content);
        setCheckPath(path);
        setCheckSize(size);
    }

    /**
     * Copies the references; File, Path and String are immutable, so the copy does not change when
     * the source changes.
     */
    public IwTrackContent(IwTrackContent other) {
        mFile = other.mFile;
        mPath = other.mPath;
        mSize = other.mSize;
        mData = other.mData;
    }

    public IwTrackContent(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml, "tc"));
    }

    public IwTrackContent(Node node) throws MalformedURLException {
        this();
        // Each lookup takes the first descendant of that name in document order. A missing element
        // makes item(0) return null and throws NullPointerException, and a non-numeric size throws
        // NumberFormatException.
        Element el = (Element)node;
        NodeList nodes = el.getElementsByTagName("path");

        String path = nodes.item(0).getTextContent();

        nodes = el.getElementsByTagName("data");

        // getTextContent unwraps the CDATA section, so data holds the text toXML wrote: Base64 for
        // file content, the raw string for inline data.
        String data = nodes.item(0).getTextContent();

        nodes = el.getElementsByTagName("size");
        int size = Integer.parseInt(nodes.item(0).getTextContent());

        this.setCheckPath(Paths.get(path));
        this.setCheckData(data);
        this.setCheckSize(size);
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        this.setCheckFile(file);
    }

    private void setCheckFile(File file) {

        if (file == null) {
            throw new NullPointerException("A file must be specified");
        }

        mFile = file;

        // A file-backed instance carries no inline data or size; those only
        // come through the (Path, int, String) ctor, so there is only ever
        // data + size OR a file.

        mSize = 0;
        mData = null;
    }

    public Path getPath() {
        return mPath;
    }

    public void setPath(Path path) {
        this.setCheckPath(path);
    }

    private void setCheckPath(Path path) {

        if (path == null) {
            throw new NullPointerException("Path cannot be null.");
        }

        mPath = path;
    }

    public String getData() {
        // With neither a file nor data there is nothing to encode, so the result is null rather
        // than an empty string.
        if (mFile == null && mData == null) {
            return null;
        }
        // Inline data is copied unchanged, so its length is used. File bytes become Base64 with no
        // line breaks, four characters per three bytes rounded up: a 10-byte file gives 4 *
        // ceil(10 / 3.0) = 16.
        StringWriter writer = new StringWriter(
                (mFile == null) ? mData.length() : (int) (4.0 * Math.ceil(mFile.length() / 3.0)) // approx.
                // Base64 size
                // with padding
        );

        this.encodeDataTo(writer);
        return writer.toString();
    }

    // Only called from within IwTrackContent;
    // call getData() for public access.
    private void encodeDataTo(Writer out) {

        FileInputStream fs = null;

        try {
            if (out == null) {
                throw new NullPointerException(
                        "Writer cannot be null");
            }

            if (mFile == null) {
                if (mData != null) {
                    out.write(mData);
                }
            } else {
                // Convert the File contents into Base64 data, writing directly
                // to the given writer.
                fs = new FileInputStream(mFile);
                // Base64InputStream in encode mode with line length -1 produces unbroken Base64.
                // Reading it as UTF-8 characters lets IOUtils.copy stream it into the writer
                // without holding the whole file.
                Reader b64Reader = new InputStreamReader(new Base64InputStream(fs, true, -1, null), StandardCharsets.UTF_8);
                IOUtils.copy(b64Reader, out);
            }
        } catch (IOException e) {
            // Failures are passed to the caller so no partial data is returned as valid.
            throw new IwIOException(e);
        } finally {
            IwCloseableUtils.closeQuietly(fs);
        }
    }

    public void setData(String data) {
        this.setCheckData(data);
    }

    private void setCheckData(String data) {

        // A file-backed instance refuses inline data; calling setFile instead replaces it and
        // clears data and size.
        if (mFile != null) {
            throw new IllegalStateException(IMMUTABLE_STRING);
        }

        mData = data;
    }

    public long getSize() {
        if (mFile == null) {
            return mSize;
        } else {
            // Read from disk on every call, so the result follows the file's current length.
            return mFile.length();
        }
    }

    public void setSize(long size) {
        this.setCheckSize(size);
    }

    private void setCheckSize(long size) {

        if (mFile != null) {
            throw new IllegalStateException(IMMUTABLE_STRING);
        }

        if (size < 0) {
            throw new IllegalArgumentException("File size cannot be negative");
        }

        mSize = size;
    }
    @Override
    public String toString() {

        try {
            StringWriter writer = new StringWriter(128);
            // Only file content is left out; inline data is still written in full.
            toXML(writer, false); // omit *huge* Base64 data.
            return writer.toString();
        } catch (IOException ex) {
            throw new IwIOException(ex);
        }
    }

    protected void toXML(Writer writer, boolean includeData) throws IOException {

        // Path is the only required field; with neither file nor data the CDATA section is empty.
        if (this.getPath() == null) {
            throw new NullPointerException("path cannot be null!");
        }

        writer.write("<tc>");

        SiXmlUtils.write(writer, "<path>", "</path>", this.getPath().toString());
        SiXmlUtils.write(writer, "<size>", "</size>", this.getSize());

        writer.write("<data>");

        // With includeData false, a file-backed instance writes a placeholder, so parsing that
        // output yields the placeholder text as data.
        if (mFile != null && !includeData) {
            writer.write("DATA OMITTED");
        } else {
            writer.write(CDATA_TAG_START);
            this.encodeDataTo(writer);
            writer.write(CDATA_TAG_END);
        }

        writer.write("</data>");
        writer.write("</tc>");
        writer.flush();
    }

    /**
     * This public form always includes the data, reading and encoding the whole file when one is
     * set.
     */
    public void toXML(Writer writer) throws IOException {
        toXML(writer, true);
    }
}
