/*
 * Stores a file-style URI whose path has been NFC-normalised and percent-encoded, with ~ ; @ = & $
 * escaped. Every constructor and setURI overload turns File and URI input into the String form,
 * which is first parsed as a URI. Text that is not valid URI syntax is treated as a file path
 * instead. Such a path is resolved against the base URI or, without one, the top-level directory
 * URI that is built once when the class loads.
 */
package uk.co.valrodor.muse.framework.utils;

import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.Normalizer;

import org.apache.commons.lang3.StringUtils;

import uk.co.valrodor.muse.framework.logging.SiMuseLogger;

public class SiUri {

    private static final String URI_CANNOT_BE_NULL_ERR_MSG = "uri cannot be null";
    private static final Normalizer.Form NORMALIZER_FORM = Normalizer.Form.NFC;

    private static final String[] CHARSTOESCAPE = {"~", ";", "@", "=", "&", "$"};
    private static final String[] ESCAPECHARS = {"%7E", "%3B", "%40", "%3D", "%26", "%24"};

    /**
     * Computed during class initialisation; if the top-level directory cannot be turned into a
     * URI, the failure is logged and this stays null.
     */
    private static SiUri sTopLevelDir = getTopLevelDirUri();

    private URI cleanUri;
    private SiUri baseURI;

    public SiUri() {
    }

    public SiUri(final URI uri) throws URISyntaxException {

        setCheckURI(uri);

    }

    public SiUri(final String uri) throws URISyntaxException {

        setCheckURI(uri);

    }

    public SiUri(final File file) throws URISyntaxException {

        setCheckURI(file);

    }

    static SiUri getTopLevelDirUri() {

        SiUri topLevelDir = null;

        try {
            topLevelDir = new SiUri(SiFileUtils.getTopLevelDir());
        } catch (URISyntaxException use) {
            SiMuseLogger.printStackTrace(use);
        }

        return topLevelDir;

    }

    /**
     * This only affects later setURI calls whose text fails URI parsing. Constructors with an
     * argument run their fallback before any base can be set.
     */
    public void setBaseUri(final SiUri uri) {
        baseURI = uri;
    }

    public SiUri getBaseUri() {
        return baseURI;
    }

    public URI getURI() {
        return cleanUri;
    }

    public SiUri setURI(final URI uri) throws URISyntaxException {

        setCheckURI(uri);

        return this;

    }

    public SiUri setURI(final String uri) throws URISyntaxException {

        setCheckURI(uri);

        return this;

    }

    public SiUri setURI(final File file) throws URISyntaxException {

        setCheckURI(file);

        return this;

    }

    @Override
    public String toString() {
        return cleanUri == null ? "" : cleanUri.toString();
    }

    public File toFile() {
        return cleanUri == null ? null : new File(cleanUri);
    }

    public URL toURL() throws MalformedURLException {
        return cleanUri == null ? null : cleanUri.toURL();
    }

    private void setCheckURI(final File file) throws URISyntaxException {

        if (file == null) {
            throw new NullPointerException("file cannot be null");
        }
        setCheckURI(file.toURI());

    }

    private void setCheckURI(final URI uri) throws URISyntaxException {

        if (uri == null) {
            throw new NullPointerException(URI_CANNOT_BE_NULL_ERR_MSG);
        }

        setCheckURI(uri.toASCIIString());

    }

    private void setCheckURI(final String uriString) throws URISyntaxException {

        if (uriString == null) {
            throw new NullPointerException(URI_CANNOT_BE_NULL_ERR_MSG);
        }

        try {
            cleanUri = cleanUriPath(uriString);
        } catch (URISyntaxException ex) {
            cleanUri = cleanUriPath(uriString, baseURI);
        }

    }

    private URI cleanUriPath(final String uri) throws URISyntaxException {

        return cleanUriPath(new URI(uri));

    }

    private URI cleanUriPath(final URI uri) throws URISyntaxException {

        // Only the decoded path is kept, so scheme, host, query and fragment are dropped.
        // File.toURI re-encodes the path and makes a relative one absolute against the working
        // directory.
        String s = Normalizer.normalize(uri.getPath(), NORMALIZER_FORM);

        s = new File(s).toURI().toASCIIString();

        return new URI(StringUtils.replaceEach(s, CHARSTOESCAPE, ESCAPECHARS));

    }

    private URI cleanUriPath(final String uriString, final SiUri baseUri) throws URISyntaxException {

        File f = new File(uriString);
        if (f.isAbsolute()) {
            return cleanUriPath(f.toURI());
        }

        String s = Normalizer.normalize(uriString, NORMALIZER_FORM);

        final Escaper escaper = UrlEscapers.urlPathSegmentEscaper();

        // StringUtils.split treats adjacent separators as one and drops empty segments, so "a//b/"
        // becomes "a/b" where the separator is '/'.
        final String[] segs = StringUtils.split(s, File.separatorChar);
        for (int i = 0; i < segs.length; i++) {
            segs[i] = escaper.escape(segs[i]);
        }
        s = StringUtils.join(segs, File.separatorChar);

        // This runs after segment escaping, because the escaper would turn the % of "%7E" into
        // "%25" if this step came first.
        s = StringUtils.replaceEach(s, CHARSTOESCAPE, ESCAPECHARS);

        // Example: with base file:/music/ and the text "a b", which fails URI parsing, resolve
        // gives file:/music/a%20b.
        final URI base = baseUri == null ? sTopLevelDir.getURI() : baseUri.getURI();

        return base.resolve(s);

    }

}
