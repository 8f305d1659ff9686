/*
 * Compiles XPath expressions and holds the query used to pick out visible SVG paths.
 */
package uk.co.valrodor.turn.framework.parsers.svg;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collection of xpath utilities.
 */
public final class IwXPathUtils {

    /**
     * Matches any path element at any depth unless it or one of its ancestors has a display
     * attribute equal to 'none'; a display:none given inside a style attribute is not checked.
     */
    public static final String VISIBLE_PATH_TERM = "//path[not(@display='none') and not(ancestor::*[(@display='none')])]";
    private static final Logger LOGGER = LoggerFactory.getLogger(IwXPathUtils.class);

    /**
     * Private constructor to prevent instantiation.
     */
    private IwXPathUtils() {
    }

    /**
     * Uses a fresh XPath from the default factory on each call; on a syntax error the exception is
     * logged and null is returned instead of being thrown.
     */
    public static XPathExpression compileExpression(final String expressionTerm) throws IllegalArgumentException {
        if (expressionTerm == null) {
            throw new IllegalArgumentException("ExpressionTerm cannot be null");
        }
        XPathExpression expression = null;
        final XPath xPath = XPathFactory.newInstance().newXPath();
        try {
            expression = xPath.compile(expressionTerm);
        } catch (XPathExpressionException ex) {
            LOGGER.error("", ex);
        }
        return expression;
    }
}
