/*
 * Builds the DOM parser used for SVG parsing: getDocumentBuilderFactory configures a
 * non-validating, namespace-unaware factory, and getDocumentBuilder turns any factory into a
 * builder while converting the checked configuration exception into an unchecked one.
 */
package uk.co.valrodor.turn.framework.parsers.svg;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public final class IwDocumentBuilderUtils {

    /**
     * Private constructor to prevent instantiation.
     */
    private IwDocumentBuilderUtils() {

    }

    public static DocumentBuilderFactory getDocumentBuilderFactory() {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setValidating(false);
        // Namespace awareness stays off so that elements in the SVG namespace keep plain names,
        // which lets the unprefixed //path query in IwXPathUtils match them.
        builderFactory.setNamespaceAware(false);
        builderFactory.setExpandEntityReferences(false);
        builderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        builderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

        return builderFactory;
    }

    public static DocumentBuilder getDocumentBuilder(final DocumentBuilderFactory builderFactory) throws IllegalArgumentException, IllegalStateException {
        if (builderFactory == null) {
            throw new IllegalArgumentException("DocumentBuilderFactory cannot be null");
        }
        DocumentBuilder result = null;
        try {
            result = builderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            // Rethrown unchecked so callers, such as the extractor constructor, need not declare
            // ParserConfigurationException.
            throw new IllegalStateException("DocumentBuilder could not be configured correctly", ex);
        }
        return result;
    }
}
