/*
 * Holds two flags, read-only and smart, and converts them to and from an XML fragment rooted at
 * flt with ro and sm children. An instance comes from explicit flags, another filter, an XML
 * string parsed for the flt tag, or a DOM node read by init. write runs appendProlog, appendMiddle
 * and appendEpilog in that order, and toString collects the same text in a StringWriter. An
 * IOException raised while writing is rethrown as IwIOException, which write does not declare, so
 * callers of write and toString handle no checked exception.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiPlaylistFilter {

    /**
     * Starting capacity of the StringWriter used by toString; the writer grows past it when the
     * output is longer.
     */
    private static final int BUFFSIZE = 512;
    private boolean          mAllowReadOnly;
    private boolean          mAllowSmart;

    public SiPlaylistFilter() {
        // Both flags default to false.
        this(false, false);
    }

    public SiPlaylistFilter(boolean allowReadOnly, boolean allowSmart) {
        setCheck(allowReadOnly, allowSmart);
    }

    public SiPlaylistFilter(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml, "flt"));
    }

    public SiPlaylistFilter(SiPlaylistFilter filter) {
        this(filter.allowReadOnly(), filter.allowSmart());
    }

    public SiPlaylistFilter(Node node) {
        // The node must be an Element; any other node type makes this cast throw
        // ClassCastException.
        init((Element) node);
    }

    private void init(Element el) {
        setCheckAllowReadOnly(SiXmlUtils.getBoolContent(el, "ro"));
        setCheckAllowSmart(SiXmlUtils.getBoolContent(el, "sm"));
    }

    public boolean allowReadOnly() {
        return mAllowReadOnly;
    }

    public void setAllowReadOnly(boolean readOnly) {

        setCheckAllowReadOnly(readOnly);
    }

    public boolean allowSmart() {
        return mAllowSmart;
    }

    public void setAllowSmart(boolean smart) {

        setCheckAllowSmart(smart);
    }

    public void write(Writer buffer) {

        try {

            // The opening flt tag and both flags come first and the closing tag last, so the
            // output is only well formed when all three run in this order.
            appendProlog(buffer);
            appendMiddle(buffer);
            appendEpilog(buffer);
        } catch (IOException ex) {
            throw new IwIOException(ex);
        }
    }

    @Override
    public String toString() {

        Writer buffer = new StringWriter(BUFFSIZE);
        write(buffer);
        return buffer.toString();
    }

    public void appendProlog(Writer buffer) throws IOException {

        buffer.write("<flt>");

        SiXmlUtils.write(buffer, "<ro>", "</ro>", mAllowReadOnly);
        SiXmlUtils.write(buffer, "<sm>", "</sm>", mAllowSmart);
    }

    /**
     * Writes nothing; the filter has no content beyond the two flags already written by
     * appendProlog.
     */
    public void appendMiddle(Writer buffer) throws IOException {

    }

    public void appendEpilog(Writer buffer) throws IOException {

        buffer.write("</flt>");
    }

    private void setCheck(boolean readOnly, boolean smart) {
        setCheckAllowReadOnly(readOnly);
        setCheckAllowSmart(smart);
    }

    private void setCheckAllowReadOnly(boolean readOnly) {
        mAllowReadOnly = readOnly;
    }

    private void setCheckAllowSmart(boolean smart) {
        mAllowSmart = smart;
    }
}
