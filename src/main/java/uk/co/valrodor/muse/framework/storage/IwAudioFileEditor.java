package uk.co.valrodor.muse.framework.storage;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.id3.valuepair.ImageFormats;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.jaudiotagger.tag.reference.PictureTypes;

import uk.co.valrodor.muse.framework.exceptions.IwAudioFileMetaDataException;

/**
 * Wraps one audio file that is read once with jaudiotagger. The setters change only the in-memory
 * tag, and nothing reaches disk until commitChanges is called.
 */
public class IwAudioFileEditor {

    static final String UNKNOWN = "Unknown";

    private static final String PROCESS_AUDIO_FILE_ERROR =
            "Failed to read metadata from audio file";
    private static final String SET_TAG_FIELD_ERROR =
            "Failed to set tag field";

    // JAudiotagger AudioFile
    private final AudioFile mAudioFile;

    /**
     * Constructor
     * @param audioFile Audio file being edited
     * @throws IwAudioFileMetaDataException on process errors
     */
    public IwAudioFileEditor(File audioFile) throws IwAudioFileMetaDataException {

        if (audioFile == null) {

            throw new IllegalArgumentException("audio file cannot be null");
        }

        // A missing file is rejected up front with IllegalArgumentException instead of failing
        // later inside jaudiotagger.
        if (!audioFile.exists()) {

            throw new IllegalArgumentException("audio file must exist");
        }

        // process audio file
        mAudioFile = processAudioFile(audioFile);
    }

    /**
     * Process audio file using jaudiotagger
     * @param file Audio file to be processed
     * @return AudioFile object
     */
    private AudioFile processAudioFile(File file) throws IwAudioFileMetaDataException {

        try {

            // Every checked read failure is wrapped in the same IwAudioFileMetaDataException, with
            // the original exception kept as the cause.
            return AudioFileIO.read(file);
        }
        catch (CannotReadException ex) {

            throw new IwAudioFileMetaDataException(PROCESS_AUDIO_FILE_ERROR, ex);
        }

        catch (IOException ex) {

            throw new IwAudioFileMetaDataException(PROCESS_AUDIO_FILE_ERROR, ex);
        }

        catch (TagException ex) {

            throw new IwAudioFileMetaDataException(PROCESS_AUDIO_FILE_ERROR, ex);
        }

        catch (ReadOnlyFileException ex) {

            throw new IwAudioFileMetaDataException(PROCESS_AUDIO_FILE_ERROR, ex);
        }

        catch (InvalidAudioFrameException ex) {

            throw new IwAudioFileMetaDataException(PROCESS_AUDIO_FILE_ERROR, ex);
        }
    }

    /**
     * Set audio file name tag
     * @param value Value to store in name tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setName(String value) throws IwAudioFileMetaDataException {

        setField(FieldKey.TITLE, value);
    }

    /**
     * Set audio file artist tag
     * @param value Value to store in artist tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setArtist(String value) throws IwAudioFileMetaDataException {

        setField(FieldKey.ARTIST, value);
    }

    /**
     * Set audio file album tag
     * @param value Value to store in album tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setAlbum(String value) throws IwAudioFileMetaDataException {

        setField(FieldKey.ALBUM, value);
    }

    /**
     * Set audio file album artist tag
     * @param value Value to store in album artist tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setAlbumArtist(String value) throws IwAudioFileMetaDataException {

        setField(FieldKey.ALBUM_ARTIST, value);
    }

    /**
     * Set audio file genre tag
     * @param value Value to store in genre tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setGenre(String value) throws IwAudioFileMetaDataException {

        setField(FieldKey.GENRE, value);
    }

    /**
     * Set audio file composer tag
     * @param value Value to store in composer tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setComposer(String value) throws IwAudioFileMetaDataException {

        setField(FieldKey.COMPOSER, value);
    }

    /**
     * Set audio file year tag
     * @param value Value to store in year tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setYear(int value) throws IwAudioFileMetaDataException {

        // Zero is accepted and only negative years are rejected. The year is stored as decimal
        // text, so 1969 becomes "1969".
        if (Integer.signum(value) == -1) {

            throw new IllegalArgumentException("year cannot be negative");
        }

        setField(FieldKey.YEAR, Integer.toString(value));
    }

    /**
     * Get audio file artwork tag
     * @return Artwork or null if none found
     */
    Artwork getArtwork() {

        return mAudioFile.getTag().getFirstArtwork();
    }

    /**
     * Set audio file artwork tag, or remove it if no image is given
     * @param image Image data to store in artwork tag
     * @throws IwAudioFileMetaDataException on errors
     */
    public void setArtwork(byte[] image) throws IwAudioFileMetaDataException {

        // A file without a tag cannot be edited here, and this is reported as a metadata error.
        if (mAudioFile.getTag() == null) {

            throw new IwAudioFileMetaDataException("Failed to set tag field: tag is null");
        }

        try {

            // A null image removes the artwork instead of being treated as an error.
            if (image == null) {

                mAudioFile.getTag().deleteArtworkField();
            }
            else {

                // The artwork is built and validated before anything is deleted, so invalid image
                // data throws here and leaves the existing artwork in place.
                Artwork artwork = createArtworkFromBinaryData(image);
                // Existing artwork is cleared first so that the new picture replaces it rather
                // than being added alongside it.
                mAudioFile.getTag().deleteArtworkField();
                mAudioFile.getTag().setField(artwork);
            }
        }
        catch (FieldDataInvalidException ex) {

            throw new IwAudioFileMetaDataException(SET_TAG_FIELD_ERROR, ex);
        }
    }

    /**
     * Create album artwork from binary data
     * @param imagedata Image data from which to create artwork
     * @return Album artwork
     * @throws IwAudioFileMetaDataException on errors
     */
    private Artwork createArtworkFromBinaryData(byte[] imagedata) throws IwAudioFileMetaDataException {

        Artwork artwork = ArtworkFactory.getNew();
        artwork.setBinaryData(imagedata);
        // The MIME type is detected from the leading bytes of the data, not supplied by the
        // caller.
        artwork.setMimeType(ImageFormats.getMimeTypeForBinarySignature(imagedata));
        artwork.setDescription("");
        artwork.setPictureType(PictureTypes.DEFAULT_ID);
        checkArtwork(artwork);
        return artwork;
    }

    /**
     * Check artwork
     * @param artwork Artwork to be checked
     * @throws IwAudioFileMetaDataException on errors
     */
    private void checkArtwork(Artwork artwork) throws IwAudioFileMetaDataException {

        try {

            // Decoding the data into an image is the check that it is a usable picture. Both a
            // false result and any exception are reported as a metadata error.
            if (!artwork.setImageFromData()) {

                throw new IwAudioFileMetaDataException("Failed to set artwork image from data: Invalid image data");
            }
        }
        catch (Exception ex) {

            throw new IwAudioFileMetaDataException("Failed to set artwork image from data", ex);
        }
    }

    /**
     * Commit changes to disk
     * @throws IwAudioFileMetaDataException on errors
     */
    public void commitChanges() throws IwAudioFileMetaDataException {

        try {

            // Writes every pending tag change made through this editor to the file.
            mAudioFile.commit();
        }
        catch (CannotWriteException ex) {

            throw new IwAudioFileMetaDataException("Unable to commit changes", ex);
        }
    }

    /**
     * Set audio file field
     * @param key Tag to modify
     * @param value Value to store in tag
     * @throws IwAudioFileMetaDataException on errors
     */
    void setField(FieldKey key, String value) throws IwAudioFileMetaDataException {

        if (key == null) {

            throw new IllegalArgumentException("field key cannot be null");
        }

        // clean and replace field value
        String fieldValue = replaceEmpty(clean(value));
        // Values are trimmed, and null, empty or blank values are stored as UNKNOWN. For example,
        // "  Abbey Road " becomes "Abbey Road" and "   " becomes "Unknown".
        setFieldImpl(key, fieldValue);
    }

    /**
     * Set audio file field
     * @param key Tag to modify
     * @param fieldValue Value to store in tag
     * @throws IwAudioFileMetaDataException on errors
     */
    private void setFieldImpl(FieldKey key, String fieldValue) throws IwAudioFileMetaDataException {

        Tag tag = mAudioFile.getTag();

        // A file without a tag cannot be edited here, and this is reported as a metadata error.
        if (tag == null) {

            throw new IwAudioFileMetaDataException("Failed to set tag field: tag is null");
        }

        try {

            tag.setField(key, fieldValue);
        }
        catch (KeyNotFoundException ex) {

            throw new IwAudioFileMetaDataException(SET_TAG_FIELD_ERROR, ex);
        }
        catch (FieldDataInvalidException ex) {

            throw new IwAudioFileMetaDataException(SET_TAG_FIELD_ERROR, ex);
        }
    }

    /**
     * Clean value parameter
     * @param s String to be cleaned
     * @return Cleaned string
     */
    String clean(String s) {

        // Null becomes the empty string so that replaceEmpty maps it to UNKNOWN.
        return (s == null) ? "" : s.trim();
    }

    /**
     * If given string is empty, replace it with pre-defined value
     * @param s String to be checked
     * @return given String if not empty, or pre-defined value otherwise
     */
    String replaceEmpty(String s) {

        return (s == null || s.isEmpty()) ? UNKNOWN : s;
    }
}
