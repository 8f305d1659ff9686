package uk.co.valrodor.muse.framework.resources;

import java.io.InputStream;

/**
 * Utility class for loading resource files from within Muse packages
 * Use these utilities to avoid hard-coding Resource file paths
 */
public final class IwResourcesUtils {

    private static final String NULL_CLASS_MSG = "clazz cannot be null!";

    // private constructor
    private IwResourcesUtils() {}

    /**
     * Returns the path to a resource file within this resources class package
     * @param resourceName Name of the resource file
     * @return Path to resource file within package as String
     */
    public static String getResourcePath(String resourceName) {

        return getResourcePath(IwResourcesUtils.class, resourceName);
    }

    /**
     * Returns the path to a resource file within the same package as a given Class
     * @param clazz Class to use as path origin
     * @param resourceName Name of the resource file
     * @return Path to resource file within package as String
     */
    public static String getResourcePath(Class<?> clazz, String resourceName) {

        // Builds "/" + the package name with dots turned into slashes + "/" + the resource name.
        // For example, package a.b with "x.txt" gives "/a/b/x.txt".
        if (clazz == null) {

            // Checked here as well as in getResourceAsStream, because this public method
            // dereferences clazz directly.
            throw new IllegalArgumentException(NULL_CLASS_MSG);
        }

        // return path to resource file
        return String.format("/%s/%s", clazz.getPackage().getName().replaceAll("\\.", "/"), resourceName);
    }

    /**
     * Returns an InputStream for reading bytes from a resource file
     * within this resources class package
     * @param resourceName Name of the resource file
     * @return Input Stream for reading bytes from resource file
     */
    public static InputStream getResourceAsStream(String resourceName) {

        return IwResourcesUtils.getResourceAsStream(IwResourcesUtils.class, resourceName);
    }

    /**
     * Returns an InputStream for reading bytes from a resource file
     * within the same package as a given Class
     * @param clazz Class to use as path origin
     * @param resourceName Name of the resource file
     * @return Input Stream for reading bytes from resource file
     */
    public static InputStream getResourceAsStream(Class<?> clazz, String resourceName) throws IllegalArgumentException {

        if (clazz == null) {

            throw new IllegalArgumentException(NULL_CLASS_MSG);
        }

        // The leading slash makes the lookup absolute from the classpath root, so the path does
        // not depend on which class performs it. Class.getResourceAsStream returns null when no
        // such resource exists.
        InputStream inputStream = clazz.getResourceAsStream(getResourcePath(clazz, resourceName));

        return inputStream;
    }
}
