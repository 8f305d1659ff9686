/*
 * Parses an SVG stream into a DOM, selects the visible path elements with one precompiled XPath
 * query, and joins their d attributes into one string. The constructor prepares the builder and
 * the query once, and every extractPath call reuses both.
 */
package uk.co.valrodor.turn.framework.parsers.svg;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import uk.co.valrodor.turn.framework.resources.IwResourceNotFoundException;

/**
 * DOM based SVG path extractor.
 */
public class IwSvgPathExtractorImpl implements IwSvgPathExtractor {

    /**
     * Initial capacity only; the StringBuilder grows past it when the joined path data is longer.
     */
    private static final int STRING_BUILDER_SIZE = 1024;
    /**
     * Query to filter out all paths which are not visible. (Or which parents are not visible).
     */
    private final XPathExpression expression;
    private final DocumentBuilder builder;

    public IwSvgPathExtractorImpl() {
        expression = IwXPathUtils.compileExpression(IwXPathUtils.VISIBLE_PATH_TERM);
        builder = IwDocumentBuilderUtils.getDocumentBuilder(IwDocumentBuilderUtils.getDocumentBuilderFactory());
        // resolve every external entity to empty content
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {

                return new InputSource(new StringReader(""));
            }
        });
    }

    /**
     * Extracts all SVG paths.
     *
     * @param stream The SVG stream.
     * @return A string containing all paths.
     */
    @Override
    public String extractPath(InputStream stream) throws IllegalArgumentException, IwResourceNotFoundException {
        if (stream == null) {
            throw new IllegalArgumentException("Filename cannot be null");
        }
        NodeList paths = null;
        try {
            Document doc = builder.parse(stream);
            // Evaluating against the whole document yields every path whose own display and every
            // ancestor's display differ from 'none', so a path inside <g display="none"> is left
            // out.
            paths = (NodeList) expression.evaluate(doc, XPathConstants.NODESET);
        } catch (SAXException | IOException | XPathExpressionException ex) {
            // Parse, I/O and XPath failures all become the unchecked IwResourceNotFoundException,
            // with the stream's toString in the message and the original exception as cause.
            throw new IwResourceNotFoundException("stream could not be parsed: " + stream.toString(), ex);
        }
        return convertPathsToString(paths);
    }

    /**
     * Appends each selected node's d value in document order with no separator, so paths "M0 0L1
     * 1" and "M2 2" give "M0 0L1 1M2 2"; an empty node list gives an empty string.
     */
    private String convertPathsToString(NodeList paths) {
        StringBuilder sb = new StringBuilder(STRING_BUILDER_SIZE);
        for (int i = 0; i < paths.getLength(); i++) {
            NamedNodeMap attrs = paths.item(i).getAttributes();
            sb.append(attrs.getNamedItem("d").getNodeValue());
        }
        return sb.toString();
    }
}
