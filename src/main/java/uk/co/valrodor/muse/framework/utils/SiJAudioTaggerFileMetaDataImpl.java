package uk.co.valrodor.muse.framework.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;

import uk.co.valrodor.muse.framework.exceptions.IwAudioFileMetaDataException;

/**
 * audio file metadata implementation that uses the jaudiotagger library for
 * audio file processing
 */
public class SiJAudioTaggerFileMetaDataImpl implements IwAudioFileMetaData {

	/**
	 * regex pattern to check for drm in the audio encoding/format string
	 */
	private static final Pattern DRM_PATTERN = 
		Pattern.compile("(?im)(?:^\\s*(DRM)\\s+)|(?:^.*?\\s+(DRM)\\s+)|(?:.*?\\s+(DRM)\\s*$)");
	

	/**
	 * length to initialize the string builder with for the {@link #toString()}
	 * method to minimize the resizing branches if possible
	 */
	private static final int TO_STRING_STRINGBUILDER_LEN = 768;
	
	/**
	 * regex pattern to match the year portion of the year field
	 */
	private static final Pattern YEAR_PATTERN = Pattern.compile("^\\s*([0-9]{4})");
	

	/**
	 * regex pattern to match the mono descriptor
	 */
	private static final Pattern MONO_PATTERN = Pattern.compile("(?im)(?:^\\s*1\\s*$)|(?:mono)");
	
	/**
	 * regex pattern to match the stereo descriptor
	 */
	private static final Pattern STEREO_PATTERN = Pattern.compile("(?im)(?:^\\s*2\\s*$)|(?:stereo)");

	
	
	/* #########################################################################
	 * LOGGING CONSTANTS
	 * ######################################################################### */

	/**
	 * constant field to determine whether to utilize low level debugging
	 */
	private static final boolean DEBUG = false;

	/**
	 * reference to the jaudiotagger logger
	 */
	private static final Logger LOGGER = Logger.getLogger("org.jaudiotagger");	
	
	
	/* #########################################################################
	 * FIELDS
	 * ######################################################################### */

	/**
	 * reference to the audio file instance
	 */
	private AudioFile mAudioFile;
	
	/**
	 * reference to the tag instance
	 */
	private Tag mTag;
	
	/**
	 * reference to the audio file audio header
	 */
	private AudioHeader mHeader;
	
	/**
	 * reference to the wrapped bitrate instance
	 */
	private SiStdBitrate mStdBitrate;
	
	/**
	 * reference to the wrapped frequency instance
	 */
	private SiStdFrequency mStdFrequency;
	
	/**
	 * cache field to store the track name
	 */
	private String mTrackName;
	
	/**
	 * cache field to store the channel count
	 */
	private int mChannelCount;
	
	/**
	 * cache field to store the year
	 */
	private int mYear;
	
	/**
	 * cache field to store the bpm
	 */
	private int mBPM;

	
	
	/* #########################################################################
	 * set at instance level
	 * ######################################################################### */
	
	/**
	 * configuration field to control max length of strings extracted from tag
	 */
	private int mMaxFieldLength = -1;

	
	
	/* #########################################################################
	 * CONSTRUCTORS
	 * ######################################################################### */
	
	static {
		/* disable jaudiotagger warnings */
		if(!DEBUG)
		 LOGGER.setLevel(Level.OFF);
	}
	
	/**
	 * Creates a new {@link SiJAudioTaggerFileMetaDataImpl} instance
	 */
	public SiJAudioTaggerFileMetaDataImpl() { 
		/* default noarg constructor */
	}
	
	/**
	 * Creates a new {@link SiJAudioTaggerFileMetaDataImpl} instance with a
	 * specific field length cap
	 *  
	 * @param maxFieldLength - maximum string length to be extracted from audio file tags;
	 * -1 or less to have unbounded maximum string len (this is the default)
	 */
	public SiJAudioTaggerFileMetaDataImpl(final int maxFieldLength) { 
		/* set config value */
		setCheckMaxFieldLength(maxFieldLength);
	}
	
	/**
	 * Creates a new {@link SiJAudioTaggerFileMetaDataImpl} instance using the
	 * given argument
	 * 
	 * @param file - audio file to be processed
	 * @throws NullPointerException if argument is null
	 * @throws IllegalStateException if the given file cannot be read
	 * @throws FileNotFoundException if the given file doesnt exist
	 * @throws IwAudioFileMetaDataException
	 */
	public SiJAudioTaggerFileMetaDataImpl(final File file) 
			throws FileNotFoundException, IwAudioFileMetaDataException {
		/* cascade call */
		this(file, -1);
	}
	

	/**
	 * Creates a new {@link SiJAudioTaggerFileMetaDataImpl} instance using the
	 * given argument
	 * 
	 * @param file - audio file to be processed
	 * @param maxFieldLength - maximum string length to be extracted from audio file tags;
	 * -1 or less to have unbounded maximum string len (this is the default)
	 * @throws NullPointerException if argument is null
	 * @throws IllegalStateException if the given file cannot be read
	 * @throws FileNotFoundException if the given file doesnt exist
	 * @throws IwAudioFileMetaDataException
	 */
	public SiJAudioTaggerFileMetaDataImpl(final File file, final int maxFieldLength) 
			throws FileNotFoundException, IwAudioFileMetaDataException {
		/* set config value */
		setCheckMaxFieldLength(maxFieldLength);
		/* set given audio file */
		setCheckFile(file);
	}
	
	/**
	 * Creates a new {@link SiJAudioTaggerFileMetaDataImpl} instance using the
	 * given argument
	 * 
	 * @param file - audio file to be processed
	 * @param maxFieldLength - maximum string length to be extracted from audio file tags;
	 * -1 or less to have unbounded maximum string len (this is the default)
	 * @throws NullPointerException if argument is null
	 * @throws FileNotFoundException
	 * @throws IwAudioFileMetaDataException if unable to process the given file
	 */
	public SiJAudioTaggerFileMetaDataImpl(final URI file, final int maxFieldLength) 
			throws FileNotFoundException, IwAudioFileMetaDataException {
		/* set config value */
		setCheckMaxFieldLength(maxFieldLength);
		/* set given audio file */
		setCheckFile(file);
	}

	/**
	 * Creates a new {@link SiJAudioTaggerFileMetaDataImpl} instance using the
	 * given argument
	 * 
	 * @param file - audio file to be processed
	 * @throws NullPointerException if argument is null
	 * @throws FileNotFoundException
	 * @throws IwAudioFileMetaDataException if unable to process the given file
	 */
	public SiJAudioTaggerFileMetaDataImpl(final URI file) 
			throws FileNotFoundException, IwAudioFileMetaDataException {
		/* cascade call */
		this(file, -1);
	}	
	
	
	/* #########################################################################
	 * PRIVATE HELPER METHODS
	 * ######################################################################### */
	
	/**
	 * helper method to set the maximum string field length
	 * @param maxLen - value to set
	 */
	private void setCheckMaxFieldLength(final int maxLen) {
		/* set value */
		mMaxFieldLength = maxLen;
	}
	
	
	/* #########################################################################
	 * GETTER/SETTER METHODS
	 * ######################################################################### */

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void setFile(final File file) throws FileNotFoundException, IwAudioFileMetaDataException {
		// Loads the file and rebuilds every cached field from it. If reading fails, the exception
		// is thrown before any field is reassigned, so the previously loaded file's data stays in
		// place.
		setCheckFile(file);
	}
	
	/**
	 * Unlike the File variant, this skips the existence and read-permission checks. new File(URI)
	 * throws IllegalArgumentException for a URI that is not an absolute file: URI.
	 */
	@Override
	public void setFile(URI file) throws FileNotFoundException, IwAudioFileMetaDataException {
		setCheckFile(file);
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public File getFile() {
		// Null until a file has been loaded, which is the state after the no-argument and cap-only
		// constructors.
		return mAudioFile == null ? null : mAudioFile.getFile();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public boolean hasCoverArt() {
		// False both when there is no tag and when the tag is empty.
		return hasField(FieldKey.COVER_ART);
	}
	
	/**
	 * checks whether or not a given file has embedded cover art
	 * @param f - file to process for embedded artwork
	 * @throws IwAudioFileMetaDataException
	 */
	public static boolean containsCoverArt(final File f) throws IwAudioFileMetaDataException {
		// Rejected up front with an explicit message instead of passing null into the library.
		if(f == null) throw new NullPointerException("file cannot be null!");
		
		try {
			// Static and independent of any instance; every call reads and parses the whole file
			// again.
			final AudioFile af = AudioFileIO.read(f);

			/* inspect it */
			final Tag t = af.getTag();
			// A file that reads fine but carries no tag reports false rather than failing.
			return (t != null) && t.hasField(FieldKey.COVER_ART);
			
		} catch (CannotReadException ex) {
			// Each checked library exception is wrapped the same way, so callers handle a single
			// exception type.
			throw new IwAudioFileMetaDataException(ex);
		} catch (IOException ex) {
			throw new IwAudioFileMetaDataException(ex);
		} catch (TagException ex) {
			throw new IwAudioFileMetaDataException(ex);
		} catch (ReadOnlyFileException ex) {
			throw new IwAudioFileMetaDataException(ex);
		} catch (InvalidAudioFrameException ex) {
			throw new IwAudioFileMetaDataException(ex);
		}
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SiArtwork getArtwork() {
		// An empty tag is treated like a missing tag and gives null without asking it for artwork.
		if (mTag != null && !mTag.isEmpty()) {			
			final Artwork art = mTag.getFirstArtwork();
			return art == null ? null : new SiArtwork(art);
		} 
		
		return null;
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public SiStdBitrate getBitrateStd() {
		// Built once per load by wrapBitrate, which always returns an instance, so this is null
		// only before a file is loaded.
		return mStdBitrate;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getBitrate() {
		// Computed from the header on every call with all non-digit characters stripped, e.g.
		// "~128" becomes "128".
		return mHeader == null ? null : cleanNumberString(mHeader.getBitRate());
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getArtist() {
		return extractStringTag(mTag, FieldKey.ARTIST);
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getTrackNumber() {
		// A missing, empty or non-numeric value gives 0, because NumberUtils.toInt falls back to
		// the supplied default.
		return extractIntTag(mTag, FieldKey.TRACK);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getTrackName() {
		// Cached at load time; null before any file is loaded.
		return mTrackName;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getTrackLength() {
		// 0 when no file has been loaded, like the other header-based numeric getters.
		return mHeader == null ? 0 : mHeader.getTrackLength();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getFrequency() {
		return mHeader == null ? 0 : mHeader.getSampleRateAsNumber();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public SiStdFrequency getFrequencyStd() {
		// Like the bitrate, never null once a file has been loaded.
		return mStdFrequency;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getAlbum() {
		return extractStringTag(mTag, FieldKey.ALBUM);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getAlbumArtist() {
		return extractStringTag(mTag, FieldKey.ALBUM_ARTIST);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getGenre() {
		return extractStringTag(mTag, FieldKey.GENRE);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getYear() {
		// Cached at load time; 0 when the field is absent or does not start with four digits.
		return mYear;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getComment() {
		return extractStringTag(mTag, FieldKey.COMMENT);
	}
	
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getBPM() {
		// Cached at load time, rounded from the tag's decimal value.
		return mBPM;
	}
	
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getComposer() {
		return extractStringTag(mTag, FieldKey.COMPOSER);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public boolean isCompilation() {
		return extractBooleanTag(mTag, FieldKey.IS_COMPILATION);
	}
	
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getEncoder() {
		return extractStringTag(mTag, FieldKey.ENCODER);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getTrackTotal() {
		return extractIntTag(mTag, FieldKey.TRACK_TOTAL);
	}
	
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getChannels() {
		// Cached at load time by extractChannelCount; 0 when nothing usable was found.
		return mChannelCount;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getChannelsString() {
		if(mHeader == null) return null;
		
		final String s = cleanNumberString(mHeader.getChannels());
		// An empty digit string becomes null, so callers see a single "absent" value.
		return s == null || s.length() == 0 ? null : s;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getEncoding() {
		// Only trimmed, unlike the numeric getters, which also strip non-digits.
		return mHeader == null ? null : clean(mHeader.getEncodingType());
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getFormat() {
		return mHeader == null ? null : clean(mHeader.getFormat());
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public boolean isLossless() {
		 return (mHeader == null) ? false : mHeader.isLossless();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public boolean isVariableBitRate() {
		return (mHeader == null) ? false : mHeader.isVariableBitRate();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int getBitsPerSample() {
		return mHeader == null ? 0 : mHeader.getBitsPerSample();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public boolean isDRMProtected() {
		if(mHeader == null) return false;
		
		final String frm = mHeader.getFormat();
		if(frm == null) return false;
				
		// find() accepts a match anywhere in the string. "DRM" must stand as a
		// whitespace-separated word and is matched case-insensitively, so "AAC DRM" matches but
		// "AACDRM" does not.
		return DRM_PATTERN.matcher(frm).find();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String toString() {
		/* instantiate result string builder */
		final StringBuilder result = new StringBuilder(TO_STRING_STRINGBUILDER_LEN);
		
		/* append stuff */
		result.append("track: ").append(mTrackName);
				
		// Goes through the public getters, so the printed values match what callers get, including
		// the length cap and null for absent fields.
		result.append(", artist: ").append(getArtist());
		result.append(", album: ").append(getAlbum());
		result.append(", albumArtist: ").append(getAlbumArtist());
		result.append(", hasArtwork: ").append(hasCoverArt());
		result.append(", bpm: ").append(getBPM());
		result.append(", bitrate: ").append(getBitrate());
		result.append(", bitsPerSample: ").append(getBitsPerSample());
		result.append(", channels: ").append(getChannels());
		result.append(", channelsString: ").append(getChannelsString());
		result.append(", composer: ").append(getComposer());
		result.append(", encoder: ").append(getEncoder());
		result.append(", frequency: ").append(getFrequency());
		result.append(", genre: ").append(getGenre());
		result.append(", length: ").append(getTrackLength());
		result.append(", number: ").append(getTrackNumber());
		result.append(", total: ").append(getTrackTotal());
		result.append(", year: ").append(getYear());
		result.append(", isCompilation: ").append(isCompilation());
		result.append(", isLossless: ").append(isLossless());
		result.append(", isVariableBitRate: ").append(isVariableBitRate());
		result.append(", comment: ").append(getComment());
		
		return result.toString();
	}
	

	
	/* #########################################################################
	 * HELPER METHODS
	 * ######################################################################### */
	
	/**
	 * helper method to extract a string-based tag from the resource
	 * @param tag - tag to extract from
	 * @param field - field descriptor
	 * @return either the tag, truncated to the instance cap if it exceeds it,
	 * or null if null, invalid key, or length == 0
	 */
	protected String extractStringTag(final Tag tag, final FieldKey field) {
		/* check params */
		if(isInvalid(tag, field)) return null;
		
		/* get the tag */
		final String s = clean(tag.getFirst(field));		
		
		/* check the length of the field */
		if(s.length() == 0) return null;
		
		// The cap applies after trimming. A negative cap means unbounded, and a cap of 0 yields an
		// empty string rather than null. Example: a cap of 5 turns "  Nocturne " into "Noctu".
		if(mMaxFieldLength >= 0 && s.length() > mMaxFieldLength) return s.substring(0, mMaxFieldLength);
		
		return s;
	}
	
	/**
	 * checks that the params to extract are not null and length is > 0, returning true
	 * if invalid stuff
	 * @param tag
	 * @param field
	 * @return 
	 */
	protected boolean isInvalid(final Tag tag, final FieldKey field) {
		try {
			// Any exception raised while reading the field counts as invalid, so the extract
			// helpers fall back to null, 0 or false instead of throwing. A non-null getFirst here
			// is also what lets extractStringTag call clean() and length() without a null check.
			return  (tag == null) ||
					(field == null) ||
					(tag.isEmpty()) ||
					tag.getFirst(field) == null ||
					(tag.getFirst(field).length() == 0);

		} catch(Exception e) { return true; }
	}
	
	/**
	 * helper method to extract a boolean  tag from the resource
	 * @param tag - tag to extract from
	 * @param field - field descriptor
	 * @return either the tag translated to boolean
	 */
	protected boolean extractBooleanTag(final Tag tag, final FieldKey field) {
		/*  check params */
		if(isInvalid(tag, field)) return false;
		
		/* convert to boolean */
		return SiBoolean.parseBooleanQuietly(tag.getFirst(field));
	}
	
	/**
	 * helper method to extract a integer tag from the resource
	 * @param tag - tag to extract from
	 * @param field - field descriptor
	 * @return either the tag translated to int, or 0 upon failure
	 */
	protected int extractIntTag(final Tag tag, final FieldKey field) { 
		/*  check params */
		if(isInvalid(tag, field)) return 0;
		
		/* convert to int */
		return NumberUtils.toInt(tag.getFirst(field), 0);
	}
	
	/**
	 * helper method to extract a double tag from the resource
	 * @param tag - tag to extract from
	 * @param field - field descriptor
	 * @return either the tag translated to double, or 0 upon failure
	 */
	protected double extractDoubleTag(final Tag tag, final FieldKey field) { 
		/*  check params */
		if(isInvalid(tag, field)) return 0;
		
		/* convert to double */
		return NumberUtils.toDouble(tag.getFirst(field), 0);
	}
	
	
	/**
	 * helper method to check whether or not a given field exists
	 * @param field
	 * @return 
	 */
	protected boolean hasField(final FieldKey field) {
		// mTag is null before any file is loaded and is checked first; an empty tag counts as
		// lacking every field.
		return  (mTag != null && 
				!mTag.isEmpty() && 
				 mTag.hasField(field));
	}
	
	
	/**
	 * helper method to wrap the bitrate as a defined measurement
	 * @param header - header to extract info from
	 * @return bitrate if available, otherwise, empty instance
	 */
	protected SiStdBitrate wrapBitrate(final AudioHeader header) {
		/* if none */
		final String s = header == null ? null : cleanNumberString(header.getBitRate());
		// With no header or no digits, the empty instance keeps the SiStdBitrate default unit of
		// bit/s.
		if(s == null || s.length() == 0) return new SiStdBitrate();
		
		/* set value */
		final SiStdBitrate br = new SiStdBitrate(s);
		// The stripped string carries no unit suffix, so the unit is set to kbit/s explicitly
		// after parsing.
		br.setUnit(SiStdBitrateUnit.KBITS_PER_SEC);
		
		return br;
	}
	
	/**
	 * helper method to wrap the frequency as a defined measurement
	 * @param header - header to extract info from
	 * @return frequency if available, otherwise, empty instance
	 */
	protected SiStdFrequency wrapFrequency(final AudioHeader  header) {
		/* if none */
		final String s = header == null ? null : cleanNumberString(header.getSampleRate());
		if(s == null || s.length() == 0) return new SiStdFrequency();
		
		/* set value */
		final SiStdFrequency fr = new SiStdFrequency(s);
		// As with the bitrate, the digit-only string carries no unit, so hertz is set explicitly.
		fr.setUnit(SiStdFrequencyUnit.HERTZ);
		
		return fr;
	}
	
	/**
	 * helper method to check the state of the audiofile and set it up if possible
	 * @param file
	 * @throws FileNotFoundException
	 * @throws IwAudioFileMetaDataException 
	 */
	private void setCheckFile(final URI file) throws FileNotFoundException, IwAudioFileMetaDataException {
		/* check params */
		if(file == null) throw new NullPointerException("audio file uri cannot be null");
		
		/* proceed to set audio file on jaudiotagger lib */
		processAudioFile(new File(file));
	}
	
	/**
	 * helper method to check the state of the audiofile and set it up if possible
	 * @param file
	 * @throws IllegalStateException
	 * @throws FileNotFoundException
	 * @throws IwAudioFileMetaDataException 
	 */
	private void setCheckFile(final File file) throws FileNotFoundException, IwAudioFileMetaDataException {
		/* check params */
		if(file == null) throw new NullPointerException("audio file cannot be null");
		
		/* check existence */
		if(!file.exists()) throw new FileNotFoundException("file doesnt exist: " + file);
		// Unreadable files raise IllegalStateException rather than FileNotFoundException, so
		// callers can tell the two cases apart. Both checks run before any instance field changes.
		if(!file.canRead()) throw new IllegalStateException("file doesnt have read permissions: " + file);
		
		/* proceed to set audio file on jaudiotagger lib */
		processAudioFile(file);
	}
	
	/**
	 * helper method to create the track name
	 * @param file - file being processed
	 * @param tag - tag registered with the file
	 * @return name
	 */
	protected String createTrackName(final File file, final Tag tag) {
		/* extract title from the tag if possible */
		String s = extractStringTag(tag, FieldKey.TITLE);
		// The title has already been trimmed and capped by extractStringTag.
		if(s != null) return s;
		
		/* in absence of the above, use filename */
		s = FilenameUtils.getBaseName(file.getName());		
		// The fallback is the file name without directory or extension and is not subject to the
		// field length cap, e.g. "01 Intro.mp3" gives "01 Intro".
		return clean(s);
	}
	
	/**
	 * helper method to run the given string through some basic normalization process: 
	 * trimming all surrounding spaces
	 * @param s - string to process
	 * @return normalized
	 */
	protected String clean(final String s) { return s == null ? null : s.trim(); }
	
	/**
	 * helper method to run the given string through some basic normalization process: 
	 * trimming and stripping out all non digit characters
	 * @param s - string to process
	 * @return normalized
	 */
	protected String cleanNumberString(final String s) { 
		/* strip non digits */
		return s == null ? null : s.replaceAll("[^\\d]", "").trim();
	}
	
	/**
	 * given the file, extracts the desired data
	 * @param file - file  to access
	 * @throws IwAudioFileMetaDataException
	 */
	private void processAudioFile(final File file) throws IwAudioFileMetaDataException {
		// The read comes first, so if it throws, no field has been reassigned yet. The tag and
		// header must then be assigned before the derived fields below, since every helper reads
		// them.
		try {
			/* use jaudiotagger to open audio file */						
			mAudioFile = AudioFileIO.read(file);
			
		} catch (CannotReadException ex) {
			throw new IwAudioFileMetaDataException(ex);
		} catch (IOException ex) {
			throw new IwAudioFileMetaDataException(ex);
		} catch (TagException ex) {
			throw new IwAudioFileMetaDataException(ex);
		} catch (ReadOnlyFileException ex) {
			throw new IwAudioFileMetaDataException(ex);
		} catch (InvalidAudioFrameException ex) {
			throw new IwAudioFileMetaDataException(ex);
		}
		
		/* extract tag from file super container */
		mTag = mAudioFile.getTag();		

		/* extract header */
		mHeader = mAudioFile.getAudioHeader();
		
		/* setup standard bitrate */
		mStdBitrate = wrapBitrate(mHeader);
		
		/* setup standard frequency */
		mStdFrequency = wrapFrequency(mHeader);
		
		/* extract name */
		mTrackName = createTrackName(file, mTag);
		
		/* extract misc fields */
		mChannelCount = extractChannelCount(mHeader);
		mYear = extractYear(mTag);
		mBPM = extractBPM(mTag);
	}	
	
	/**
	 * helper method to process year data
	 * @param tag
	 * @return 0 if nothing found
	 */
	protected int extractYear(final Tag tag) {		
		/* process string */
		String s = extractStringTag(tag, FieldKey.YEAR);		
		// Null covers missing, empty and whitespace-only values.
		if(s == null) return 0;		
		
		/* use regex to extract the 4 digits */	
		final Matcher m = YEAR_PATTERN.matcher(s);		
		// Only four digits at the start, after optional whitespace, count: "1999-05-01" gives
		// 1999, while "99" and "c. 1999" give 0. The length cap is applied first, so a cap below 4
		// makes every year 0.
		return m.find() ? NumberUtils.toInt(m.group(1), 0) : 0;
	}
	
	/**
	 * helper method to extract the channel count
	 * @param header
	 * @return 0 if nothing found or invalid
	 */
	protected int extractChannelCount(final AudioHeader header) {
		/* abort if no data */
		if(header == null || header.getChannels().length() == 0) return 0;
		
		/* try to match mono */
		if(MONO_PATTERN.matcher(header.getChannels()).find()) return 1;
		/* try to match stereo */
		if(STEREO_PATTERN.matcher(header.getChannels()).find()) return 2;
		
		/* in absence of the above resort to whatever it returns */
		return NumberUtils.toInt(header.getChannels());
	}
	
	/**
	 * helper method to process bpm data
	 * @param tag
	 * @return 0 if nothing found
	 */
	protected int extractBPM(final Tag tag) {
		// Half values round up, e.g. "120.5" gives 121; missing or non-numeric values give 0.
		return (int) Math.round(extractDoubleTag(tag, FieldKey.BPM));
	}
}
