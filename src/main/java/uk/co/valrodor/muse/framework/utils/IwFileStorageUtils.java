package uk.co.valrodor.muse.framework.utils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public final class IwFileStorageUtils {

	private static final String UNKNOWN = "Unknown";
	
	private IwFileStorageUtils(){}
	
	/**
	 * @return Returns an array of the banned file system characters.
	 * @deprecated Use {@link #getInvalidChars()}.
	 */
	@Deprecated
	public static char[] getInvalidCharsForOS(){
		return getInvalidChars();
	}
	
	/**
	 * @return Returns an array of the banned file system characters.
	 */
	public static char[] getInvalidChars(){
		// A new array on each call, so callers may change it without affecting others.
		return new char[]{'\\', '/', ':', '*', '?', '"' , '<', '>', '|'};
	}

	/**
	 * Checks the file reference. It can not be null; File.exists() must be true; File.isFile() must be true.
	 */
	public static void checkFile(File file){
		if(file == null) throw new IllegalArgumentException("File can not be null");
		if(!file.exists()) throw new IllegalArgumentException("File must exist: " + file);
		if(!file.isFile()) throw new IllegalArgumentException("File must be a file: " + file);
	}
								
	/**
	 * Checks the directory reference. It can not be null; File.exists() must be true; File.isDirectory() must be true.
	 */
	public static void checkDirectory(File directory){
		if(directory == null) throw new IllegalArgumentException("Directory can not be null");
		if(!directory.exists()) throw new IllegalArgumentException("Directory must exist: " + directory);
		if(!directory.isDirectory()) throw new IllegalArgumentException("Directory must be a directory: " + directory);
	}
	
	private static String cleanMetaData(String mdValue){
		// Null or whitespace-only values become "Unknown". Other values are returned untrimmed.
		return mdValue == null || mdValue.trim().isEmpty() ? UNKNOWN : mdValue;
	}
	
	public static String cleanArtistName(String artistName, String albumArtistName){
		// An empty artist falls back to the album artist, then to "Unknown".
		return artistName == null || artistName.trim().isEmpty() ? cleanMetaData(albumArtistName) : artistName;
	}
	
	public static String cleanAlbumName(String albumName){
		return cleanMetaData(albumName);
	}
	
	public static String cleanTrackName(String trackName, String fileName){
		// Rejected even when trackName is present, so callers must always supply the file name.
		if(fileName == null || fileName.trim().isEmpty()) throw new IllegalArgumentException("fileName cannot be null or empty");
		// removeExtension drops only the last extension and keeps any path, e.g. "a.b.mp3" gives
		// "a.b".
		return trackName == null || trackName.trim().isEmpty() ? FilenameUtils.removeExtension(fileName) : trackName;
	}
}
