package uk.co.valrodor.turn.framework.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * A collection of resource utilities.
 */
public final class IwResourceUtils {

    private static final String DELIMITER = "/";
    private static final String NULL_ENCODING_MSG = "encoding cannot be null";
    /**
     * Lookups use this class's loader, so paths are taken from the classpath root and take no
     * leading "/".
     */
    private static final ClassLoader LOADER = IwResourceUtils.class.getClassLoader();

    /**
     * Private constructor to prevent instantiation.
     */
    private IwResourceUtils() {

    }

    /**
     * Reads a text file from resources.
     *
     * Assumes resource can be accessed via classpath.
     *
     * @param resPath The resources path (cannot be null, cannot be empty).
     * @param enc The encoding (cannot be null).
     * @return The text as a string.
     *
     * @throws java.io.IOException If something goes wrong.
     * @throws IwResourceNotFoundException if no resource is found.
     */
    public static String readTextFile(final String resPath, final String enc) throws IOException, IwResourceNotFoundException {
        if (enc == null) {
            throw new IllegalArgumentException(NULL_ENCODING_MSG);
        }
        // Charset.forName throws an unchecked exception for unknown or malformed encoding names.
        return readTextFile(resPath, Charset.forName(enc));
    }

    /**
     * Reads a text file from resources.
     *
     * Assumes resource can be accessed via classpath.
     *
     * @param resPath The resources path (cannot be null, cannot be empty).
     * @param enc The encoding (cannot be null).
     * @return The text as a string.
     *
     * @throws java.io.IOException If something goes wrong.
     * @throws IwResourceNotFoundException if no resource is found.
     */
    public static String readTextFile(final String resPath, final Charset enc) throws IOException, IwResourceNotFoundException {
        if (resPath == null) {
            throw new IllegalArgumentException("resource path cannot be null");
        }

        if (enc == null) {
            throw new IllegalArgumentException(NULL_ENCODING_MSG);
        }

        // Checked only after both null checks, since a null path has no length.
        if (resPath.length() == 0) {
            throw new IllegalArgumentException("resource path cannot be empty");
        }

        // A missing resource gives null here and is reported as IwResourceNotFoundException, not
        // as an IOException.
        InputStream in = LOADER.getResourceAsStream(resPath);
        if (in == null) {
            throw new IwResourceNotFoundException("Missing resource: " + resPath);
        }

        // The finally block closes the stream even when reading or decoding fails.
        try {
            return IOUtils.toString(in, enc);
        } finally {
            in.close();
        }
    }

    /**
     * Gets as a string the package path to a class.
     *
     * @param clazz The class.
     * @return The path as a string.
     *
     * @throws IllegalArgumentException if anything is wrong with the provided clazz.
     */
    public static String getPackagePath(final Class<?> clazz) throws IllegalArgumentException {
        // Turns dots into slashes, for example "uk.co.valrodor.turn" becomes
        // "uk/co/valrodor/turn".
        return check(clazz).getPackage().getName().replaceAll("\\.", DELIMITER);
    }

    /**
     * Gets a resource as a stream.
     * 
     * @param clazz The class in the same package where the resource is.
     * @param name The resource name (cannot be null, cannot contain "/").
     * @return The resource as a stream, which could be null.
     * 
     * @throws IllegalArgumentException if anything wrong with either argument.
     */
    public static InputStream getResourceStream(final Class<?> clazz, final String name) throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        // Names must be bare file names, because the package path is prefixed to them.
        if (name.contains(DELIMITER)) {
            throw new IllegalArgumentException("dont use paths: " + name);
        }
        ClassLoader cldr = check(clazz).getClassLoader();
        // Classes loaded by the bootstrap loader report a null class loader.
        if (cldr == null) {
            throw new IllegalArgumentException("no class loader: " + clazz);
        }
        // For a class in "uk.co.x" and the name "a.svg", this looks up "uk/co/x/a.svg"; returns
        // null if nothing is found.
        return cldr.getResourceAsStream(String.format("%s/%s", getPackagePath(clazz), name));
    }

    /**
     * Gets a resource as a URL.
     * 
     * @param clazz The class in the same package where the resource is.
     * @param name The resource name (cannot be null, cannot contain "/").
     * @return The resource as a URL, which could be null.
     * 
     * @throws IllegalArgumentException if anything wrong with either argument.
     */
    public static URL getResourceURL(final Class<?> clazz, final String name) throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        if (name.contains(DELIMITER)) {
            throw new IllegalArgumentException("dont use paths: " + name);
        }
        ClassLoader cldr = check(clazz).getClassLoader();
        if (cldr == null) {
            throw new IllegalArgumentException("no class loader: " + clazz);
        }
        // Builds the same package-relative path as getResourceStream, but returns a URL, or null
        // when nothing is found.
        return cldr.getResource(String.format("%s/%s", getPackagePath(clazz), name));
    }

    private static Class<?> check(final Class<?> clazz) throws IllegalArgumentException {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz cannot be null!");
        }
        return clazz;
    }
}
