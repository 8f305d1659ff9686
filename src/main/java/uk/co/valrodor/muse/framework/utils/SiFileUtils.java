/*
 * Static helpers for locating, validating, reading and parsing files and classpath resources. The
 * read methods all funnel into readStream, which appends decoded characters to a StringBuilder.
 * readFile first validates the path with checkFilePath, and readResource first confirms the
 * resource exists. readConfigFile and readConfigResource pass the resulting text through the
 * key=value regex parser. The path helpers resolve relative paths against a working directory or
 * against the cached directory holding this class's code source, and expand a leading tilde to the
 * user's home.
 */
package uk.co.valrodor.muse.framework.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import uk.co.valrodor.muse.framework.exceptions.IwException;

public final class SiFileUtils
{

    /**
     * Always ends with a separator, so the tilde replacement in getAbsoluteFile can splice the
     * rest of the path straight on.
     */
    private static final String USER_HOME = System.getProperty("user.home") + File.separator;
    private static final String TOP_LEVEL_DIR;
    /**
     * Initial capacity for the builders made by the convenience overloads; a builder still grows
     * past it.
     */
    private static final int KB_2 = 2048;
    private static final int INPUT_STREAM_CHAR_BUFFER_SIZE = 512;
    
    /**
     * Multiline: lines whose first non-blank character is # are skipped, the key runs to the first
     * '=', and both sides are trimmed. Example: 'a = b = c' yields key 'a' and value 'b = c'. A
     * line with nothing after '=' does not match, because the value needs at least one character.
     */
    private static final Pattern KEYPAIR_PATT = Pattern.compile("(?m)^(?!\\s*#)\\s*(.+?)\\s*=[ \\t]*(.+?)\\s*$");
    private static final Pattern URI_AUTH_PATTERN = Pattern.compile("^file://[^/]+(.+)");
    
    
    static 
    {
        // During class initialization the field is still null, so this computes the directory from
        // this class's code source once; later calls return the cached value.
        TOP_LEVEL_DIR = getTopLevelDir();
    }
    
    private SiFileUtils(){}
    
    public static String appendSeparator(String filePath) {
        if (filePath == null)
        {
            throw new NullPointerException("filepath cannot be null!");
        }

        // Example: '/tmp' becomes '/tmp/', and '/tmp/' is returned unchanged.
        return (filePath.endsWith(File.separator)) ? filePath : (filePath + File.separator);
    }

    public static String getTopLevelDir()
    {

        synchronized (SiFileUtils.class)
        {

            if (TOP_LEVEL_DIR != null)
            {
                return TOP_LEVEL_DIR;
            }
            else
            {
                return getTopLevelDir(SiFileUtils.class);
            }
        }
    }

   /**
    * @return
    *           the directory containing the code source of clazz (e.g. the directory
    *           holding MyFile.jar for MyFile.jar/com/whatever/Foo.class), with a
    *           trailing separator
    */
    public static String getTopLevelDir(Class<?> clazz) throws IllegalArgumentException
    {
        if (clazz == null)
        {
            throw new IllegalArgumentException("clazz cannot be null!");
        }
        try
        {
            // The location goes through a URI, so escapes such as %20 are decoded into the file
            // path. Example: a location of /app/lib/x.jar returns '/app/lib/'; for a classes
            // directory, the result is that directory's parent.
            File f = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
            return f.getParent() + File.separatorChar;
        }
        catch (URISyntaxException ex)
        {
            throw new IwException(ex);
        }
    }

    public static StringBuilder readStream(StringBuilder builder, InputStream in, String encoding) throws IOException
    {
        if (in == null)
        {
            throw new NullPointerException("Inputstream cannot be null!!");
        }
        if (builder == null)
        {
            throw new NullPointerException("builder cannot be null!!");
        }
        if (encoding == null)
        {
            throw new NullPointerException("encoding cannot be null!!");
        }

        char[] buf = new char[INPUT_STREAM_CHAR_BUFFER_SIZE];
        int charsRead;
        // The encoding is a charset name, and an unknown one fails with an IOException from
        // InputStreamReader. The stream is not closed here; whoever opened it closes it.
        Reader reader = new BufferedReader(new InputStreamReader(in, encoding));
        
        while( (charsRead = reader.read(buf)) != -1){
           builder.append(buf, 0, charsRead);
        }

        return builder;
    }

    public static StringBuilder readStream(InputStream in, String encoding) throws IOException
    {
        return readStream(new StringBuilder(KB_2), in, encoding);
    }

    public static StringBuilder readFile(StringBuilder builder, String path, String encoding) throws IOException
    {
        // The file must exist and be readable before it is opened; otherwise an IOException naming
        // the path is thrown.
        checkFilePath(path, true, false, false);

        try (InputStream in = new FileInputStream(path))
        {
            return readStream(builder, in, encoding);
        }
    }

    public static StringBuilder readFile(String path, String encoding) throws IOException
    {
        return readFile(new StringBuilder(KB_2), path, encoding);
    }

    public static StringBuilder readResource(StringBuilder builder, String path, String encoding) throws IOException
    {
        if (path == null)
        {
            throw new NullPointerException("Path cannot be null!!");
        }

        if (path.length() == 0)
        {
            throw new IllegalArgumentException(String.format("Invalid path! '%s'", path));
        }

        // Resolved relative to this class, where a leading '/' means the classpath root. This
        // first open only proves the resource exists, so a missing one gives an IOException with
        // the path. A fresh stream is then read and closed.
        InputStream in = SiFileUtils.class.getResourceAsStream(path);
        if (in == null)
        {
            throw new IOException(String.format("Resource does not exist! '%s'", path));
        }
        else
        {
            in.close();
        }

        try (InputStream res = SiFileUtils.class.getResourceAsStream(path))
        {
            return readStream(builder, res, encoding);
        }
    }

    public static StringBuilder readResource(String path, String encoding) throws IOException
    {
        return readResource(new StringBuilder(KB_2), path, encoding);
    }

    public static File extractTmpResource(String resPath, String prefix,
            String suffix) throws IOException
    {
        return extractTmpResource(SiFileUtils.class, resPath, prefix, suffix);
    }

    public static File extractTmpResource(Class<?> clazz, String resPath,
            String prefix, String suffix) throws IOException, IllegalArgumentException
    {

        if (clazz == null)
        {
            throw new IllegalArgumentException("clazz cannot be null");
        }

        // The copy goes into a readable temp file that createTempFile marks for deletion.
        File f = SiFileUtils.createTempFile(prefix, suffix, true);
        InputStream in = clazz.getResourceAsStream(resPath);

        FileUtils.copyInputStreamToFile(in, f);

        return f;
    }

    public static File createTempFile(String prefix, String suffix, boolean readable)
            throws IOException
    {

        File f = File.createTempFile(prefix, suffix);

        // Registered for deletion on normal JVM exit, so callers need not clean it up.
        f.deleteOnExit();

        if (!readable)
        {
            // With ownerOnly false, read permission is removed for all users, the owner included.
            f.setReadable(false, false);
        }

        return f;
    }

    public static void checkFilePath(URI path, boolean readable, boolean writable,
            boolean executable) throws IOException
    {
        checkFilePath(new File(path), readable, writable, executable);
    }
    public static void checkFilePath(String path, boolean readable, boolean writable,
            boolean executable) throws IOException
    {
        checkFilePath(new File(path), readable, writable, executable);
    }
    public static void checkFilePath(File file, boolean readable, boolean writable,
            boolean executable) throws IOException
    {
        if (file == null)
        {
            throw new NullPointerException("file cannot be null!!");
        }

        // Checks run in order: existence first, then only the permissions requested. The first
        // failure throws an IOException naming the path.
        if (!file.exists())
        {
            throw new IOException(String.format("file doesnt exist! '%s'", file.toString()));
        }

        if (readable && !file.canRead())
        {
            throw new IOException(String.format("file cannot be read! '%s'", file.toString()));
        }

        if (writable && !file.canWrite())
        {
            throw new IOException(String.format("file cannot is not writeable! '%s'", file.toString()));
        }

        if (executable && !file.canExecute())
        {
            throw new IOException(String.format("file cannot be executed! '%s'", file.toString()));
        }
    }
    
    public static Map<String, String> readConfigFile(String path, String encoding) throws IOException {
        String content = readFile(path, encoding).toString();
        return parseKeyValuePairs(content);
    }
    
    public static Map<String, String> readConfigResource(String path, String encoding) throws IOException {
        String content = readResource(path, encoding).toString();
        return parseKeyValuePairs(content);
    }
    
    public static URI createLocalFileUri(String uri) throws URISyntaxException {
        Matcher m = URI_AUTH_PATTERN.matcher(uri);
        if(!m.find()) {
            return new URI(uri);
        }
        return new URI("file://" + m.group(1));
    }
    
    private static Map<String, String> parseKeyValuePairs(String content) {
        Map<String, String> keyPairs = new HashMap<>();
        Matcher m = KEYPAIR_PATT.matcher(content);
        while(m.find()) {
            // Duplicate keys keep the last value, because put overwrites.
            keyPairs.put(m.group(1).trim(), m.group(2).trim());
        }
        return keyPairs;
    }
    
   
    public static SiUri createAbsoluteURI(String filepath, String workingDir) throws URISyntaxException
    {
        if(filepath == null) throw new NullPointerException("file path cannot be null!");
        
        File f = new File(filepath.trim());
        
        
        // An absolute path ignores workingDir entirely.
        if(f.isAbsolute())
        {
            return new SiUri(f);
        }
        
        // A null workingDir falls back to the directory holding this library's code source.
        // Example: dir '/app/lib/' and 'conf/a.txt' give '/app/lib/conf/a.txt'.
        String dir = (workingDir == null) ? getTopLevelDir() : workingDir;
       
        String path =  FilenameUtils.concat(dir, f.toString());
        
        // FilenameUtils.concat returns null when the joined path is invalid, such as when '..'
        // climbs above the root.
        if(path == null){
            throw new IllegalArgumentException("illegal path concat: " + workingDir + " " + filepath);
        }
        return new SiUri(new File(path));
        
    }
    
    public static File getAbsoluteFile(File file)
    {
        if(file == null) throw new IllegalArgumentException("file cannot be null");
        
        // A leading '~' or '~/' becomes the home directory. quoteReplacement keeps backslashes or
        // '$' in that path from being read as regex group references. A result that is still
        // relative is then resolved against the current working directory.
        String path = file.toString().replaceFirst("^~/?", Matcher.quoteReplacement(USER_HOME));
        
        return new File(path).getAbsoluteFile();
    }
    public static File getAbsoluteFile(String file)
    {
        if(file == null) throw new IllegalArgumentException("file string cannot be null");
        return getAbsoluteFile(new File(file));
    }
}
