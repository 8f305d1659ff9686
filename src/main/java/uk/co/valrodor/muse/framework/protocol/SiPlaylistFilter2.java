/*
 * Holds a read-only flag and a set of smart playlist types, read from and written to an XML
 * fragment rooted at flt2. Parsing reads ro, then maps the integer text of each ty inside tys
 * through SiSmartPlaylistType.get. appendProlog opens flt2, writes ro and opens tys, appendMiddle
 * writes one ty per type code, and appendEpilog closes tys and then flt2, so write must call them
 * in that order. The type set is stored by reference, so the copy constructor and getTypes share
 * it with the caller.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.EnumSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiPlaylistFilter2 {

    private static final int                 BUFFSIZE = 512;
    private boolean                          mAllowReadOnly;
    /**
     * Null means no types are set; writing then produces an empty tys element.
     */
    private Set<SiSmartPlaylistType> mTypes;

    public SiPlaylistFilter2() {
        // Defaults to read-only off and a null type set.
        this(false, null);
    }

    public SiPlaylistFilter2(boolean allowReadOnly, Set<SiSmartPlaylistType> types) {
        setCheck(allowReadOnly, types);
    }

    public SiPlaylistFilter2(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml, "flt2"));
    }

    public SiPlaylistFilter2(SiPlaylistFilter2 filter) {
        this(filter.allowReadOnly(), filter.getTypes());
    }

    public SiPlaylistFilter2(Node node) {
        init((Element) node);
    }

    private void init(Element el) {
        
        setCheckAllowReadOnly(SiXmlUtils.getBoolContent(el, "ro"));
        {
            // The element must hold a tys child: item(0) returns null when there is none, and the
            // cast and call on the next line then fail.
            Node typesNode = el.getElementsByTagName("tys").item(0);
            NodeList typeNodes = ((Element)typesNode).getElementsByTagName("ty");
            // An empty tys leaves mTypes at its default of null rather than an empty set.
            if (typeNodes.getLength() == 0) {
                return;
            }
            // An EnumSet drops duplicate codes and iterates in enum declaration order, so ty
            // values 3, 1, 3 become two entries that are written back in enum order, not in the
            // order read.
            EnumSet<SiSmartPlaylistType> types = EnumSet.noneOf(SiSmartPlaylistType.class);
            for (int i = 0; i < typeNodes.getLength(); i++) {
                // Text holding spaces or non-digits makes parseInt throw NumberFormatException.
                types.add(SiSmartPlaylistType.get(Integer.parseInt(typeNodes.item(i).getTextContent())));
            }
            setCheckTypes(types);
        }
    }

    public boolean allowReadOnly() {
        return mAllowReadOnly;
    }

    public void setAllowReadOnly(boolean readOnly) {

        setCheckAllowReadOnly(readOnly);
    }

    public Set<SiSmartPlaylistType> getTypes() {
        return mTypes;
    }

    public void setTypes(Set<SiSmartPlaylistType> types) {

        setCheckTypes(types);
    }

    public void write(Writer buffer) {

        try {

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

        buffer.write("<flt2>");
        SiXmlUtils.write(buffer, "<ro>", "</ro>", allowReadOnly());
        buffer.write("<tys>");
    }

    public void appendMiddle(Writer buffer) throws IOException {
        // With no set, nothing goes between the tys tags written by the prolog and epilog.
        if (getTypes() == null)
            return;
        for (SiSmartPlaylistType type : getTypes()) {
            SiXmlUtils.write(buffer, "<ty>", "</ty>", type.getCode());
        }
    }

    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</tys>");
        buffer.write("</flt2>");
    }

    private void setCheck(boolean readOnly, Set<SiSmartPlaylistType> types) {
        setCheckAllowReadOnly(readOnly);
        setCheckTypes(types);
    }

    private void setCheckAllowReadOnly(boolean readOnly) {
        mAllowReadOnly = readOnly;
    }

    private void setCheckTypes(Set<SiSmartPlaylistType> types) {
        mTypes = types;
    }
}
