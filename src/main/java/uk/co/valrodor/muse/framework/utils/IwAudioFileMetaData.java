/*
 * Declares what an implementation reports about one audio file: tags such as artist, album and
 * track, plus stream properties such as channels, frequency and bitrate. No getter takes an
 * argument, so any per-file answer must come from state the implementation holds, and setFile is
 * the only declared way to set that state.
 */
package uk.co.valrodor.muse.framework.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

import uk.co.valrodor.muse.framework.exceptions.IwAudioFileMetaDataException;

public interface IwAudioFileMetaData {
	
	public abstract  File getFile();
	public abstract  boolean hasCoverArt();
	public abstract  SiArtwork getArtwork();
	public abstract  int getBPM();
	public abstract  boolean isCompilation();
	public abstract  String getEncoder();
	public abstract  String getEncoding();	
	public abstract  boolean isDRMProtected();	
	public abstract  boolean isVariableBitRate();	
	public abstract  String getGenre();
	public abstract  String getAlbumArtist();
	public abstract  String getAlbum();
	public abstract  String getArtist();
	public abstract  String getComposer();
	public abstract  String getComment();
	public abstract  int getYear();
	public abstract  String getTrackName();
	public abstract  int getTrackNumber();
	public abstract  int getTrackTotal();
	public abstract  int getTrackLength();
	public abstract  int getChannels();		
	public abstract  String getChannelsString();
	/**
	 * Frequency and bitrate are each offered two ways: as a plain int or String, and as a
	 * SiStdFrequency or SiStdBitrate object.
	 */
	public abstract  int getFrequency();
	public abstract  SiStdFrequency getFrequencyStd();
	public abstract  boolean isLossless();
	public abstract  String getBitrate();
	public abstract  SiStdBitrate getBitrateStd();
	public abstract  String getFormat();	
	public abstract  int getBitsPerSample();
	/**
	 * The file can be given as a File or a URI, and both overloads declare FileNotFoundException
	 * and IwAudioFileMetaDataException.
	 */
	public abstract  void setFile(File file) throws FileNotFoundException, IwAudioFileMetaDataException;
	public abstract  void setFile(URI uri) throws FileNotFoundException, IwAudioFileMetaDataException;
}
