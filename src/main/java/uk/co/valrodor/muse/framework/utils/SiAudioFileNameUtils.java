package uk.co.valrodor.muse.framework.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/**
 * Simple utility class for working with audio file names
 * 
 */
public final class SiAudioFileNameUtils {

	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------
	/**
	 * This pattern strips leading track numbers such as:
	 * 
	 * 05 Jude the Dude
	 * -> Jude the Dude
	 * 
	 * In the case of disc numbers in multi-disc sets, the pattern strips
	 * the leading disc and track number. Thus:
	 * 
	 * 02-03 Raindrop
	 * -> Raindrop
	 */
	private static final Pattern	CLEAN_FILENAME_PATT	= Pattern.compile("(?m)^\\s*(?:[0-9]+(?:-[0-9]+)?\\s)?(.*?)\\s*$");

	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------
	/**
	 * Private constructor prevents instantiation
	 */
	private SiAudioFileNameUtils() {
	}

	//--------------------------------------------------------------------------
	// Public Static Methods
	//--------------------------------------------------------------------------
	/**
	 * Returns the file name from the path without the directory pathname,
	 * the extension or leading track and disc numbers.
	 * <p>
	 * This method will handle a file in either Unix or Windows format.
	 * <pre>
	 * Path                  Base name
	 * a/b/05 Song.mp3       Song
	 * 02-03 Song.flac       Song
	 * Song.ogg              Song
	 * </pre>
	 * 
	 * @param filename	 the filename to query
	 * @return 			 the cleaned file name
	 * @throws NullPointerException if the filename is null
	 */
	public static String getBaseName(String filename) {
		// FilenameUtils first strips the directory and the last extension. It returns null for a
		// null name, which cleanFilename then rejects.
		return cleanFilename(FilenameUtils.getBaseName(filename));
	}
	
	//------------------------------------------------------------------
	// Private Static Methods
	//------------------------------------------------------------------
	/**
	 * Strip leading indexes from a file name such as 02 or 03-02
	 * 
	 * @param filename the filename to strip
	 * @return cleaned filename
	 */
	private static String cleanFilename(String filename) {
		
		if(filename == null) {
			throw new NullPointerException("filename cannot be null!");
		}
		
		// Only the first line is used, and a leading number is stripped only when whitespace
		// follows it. "  02-03 Raindrop " gives "Raindrop", "05-Song" stays "05-Song", and "1999
		// Live" gives "Live".
		Matcher m = CLEAN_FILENAME_PATT.matcher(filename);
		if(!m.find()) {
			throw new IllegalArgumentException(
					"filename failed to match cleaning pattern: " +
					filename
					);
		}
		
		// Group 1 is the remaining title with surrounding whitespace removed.
		return m.group(1);
	}
}
