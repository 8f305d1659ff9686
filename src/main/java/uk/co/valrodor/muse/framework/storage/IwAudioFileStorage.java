package uk.co.valrodor.muse.framework.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;

import uk.co.valrodor.muse.framework.exceptions.IwAudioFileMetaDataException;
import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.utils.IwFileStorageUtils;
import uk.co.valrodor.muse.framework.utils.SiFileUtils;
import uk.co.valrodor.muse.framework.utils.SiJAudioTaggerFileMetaDataImpl;

/**
 * Audio File Store
 * Stores audio files in artist and album directories
 * below a root directory.
 */
public class IwAudioFileStorage {

    /**
     * Maximum allowed length of an audio file name in characters
     */
    public static final int MAX_FILENAME_LENGTH = 60;

    // format strings
    private static final String DIRECTORY_FORMAT_STRING = "%s%s%s";
    private static final String FILE_FORMAT_STRING = "%s%s%s.%s";
    /**
     * Duplicates append the counter directly after the name with no separator, for example
     * Song.mp3, then Song1.mp3, then Song2.mp3.
     */
    private static final String DUPLICATE_FILE_FORMAT_STRING = "%s%s%s%s.%s";

    // error messages
    private static final String ALREADY_EXISTS_AS_FILE_ERROR_MESSAGE = ", already exists as a file";

    // root directory for all files in storage
    private final File mRootDir;

    // invalid chars in file name
    private final char[] invalidChars;

    /**
     * Constructor
     * @param rootDir Root directory of all files in storage
     */
    public IwAudioFileStorage(File rootDir) {

        // set absolute path variants of directories
        File absFile = SiFileUtils.getAbsoluteFile(rootDir);
        // Kept absolute because isInFileStorage and isFileStorageRootDirectory compare it against
        // absolute paths.
        mRootDir = absFile;

        // store characters that cannot appear in file system path names
        invalidChars = IwFileStorageUtils.getInvalidChars();
    }

    /**
     * Returns root directory of file storage as File
     *
     * @return Root directory of file storage as File
     */
    public File getRootDirectory() {

        return mRootDir;
    }

    /**
     * Adds a file to the file storage
     * @param content Content to store
     * @return File on file storage
     * @throws IwAudioFileMetaDataException on metadata errors
     * @throws IOException on file system errors
     */
    public File addFile(File content) throws IwAudioFileMetaDataException, IOException {

        // Artist, album and track names come from the file's tags, while the extension is kept
        // from the original file name. The file is moved, so it no longer exists at its old path
        // afterwards.
        IwFileStorageUtils.checkFile(content);

        SiJAudioTaggerFileMetaDataImpl metaData = new SiJAudioTaggerFileMetaDataImpl(content, MAX_FILENAME_LENGTH);
        File folder = createArtistDirectory(metaData.getArtist(), metaData.getAlbumArtist());
        folder = createAlbumDirectory(folder, metaData.getAlbum());
        File trackInStorage = createTrack(folder, metaData.getTrackName(), content, FilenameUtils.getExtension(content.getName()));

        return trackInStorage;
    }

    /**
     * Updates the information about the file when you are already in the FileStorage.
     * @param content Content to store
     * @return File on file storage
     * @throws IwAudioFileMetaDataException on metadata errors
     * @throws IOException on file system errors
     */
    public File updateFileInStorage(File content) throws IwAudioFileMetaDataException, IOException {

        IwFileStorageUtils.checkFile(content);

        SiJAudioTaggerFileMetaDataImpl metaData = new SiJAudioTaggerFileMetaDataImpl(content, MAX_FILENAME_LENGTH);
        File folder = createArtistDirectory(metaData.getArtist(), metaData.getAlbumArtist());
        folder = createAlbumDirectory(folder, metaData.getAlbum());
        File trackInStorage = updateTrack(folder, metaData.getTrackName(), content, FilenameUtils.getExtension(content.getName()));

        return trackInStorage;
    }

    /**
     * Returns whether a given file is present in the audio file
     * storage area
     *
     * @param file Audio file to be checked
     * @return flag indicating whether file is in audio file
     * storage area
     */
    public boolean isInFileStorage(File file) {

        if (file == null) {

            return false;
        }

        if (!file.exists()) {

            return false;
        }

        // A path counts as stored when its absolute form lies at or below the root's absolute path.
        return file.getAbsoluteFile().toPath().normalize().startsWith(mRootDir.toPath().normalize());
    }

    /**
     * Deletes a file from the storage
     * @param  file the file to be deleted
     * @return true if the deletion was successful
     */
    public boolean deleteFile(File file) {

        if (!tryDeleteFile(file)) {

            return false;
        }

        // get album folder
        File album = file.getParentFile();
        // File.delete removes a directory only when it is empty, so folders still holding other
        // tracks remain. Those results are ignored and the method still returns true. The album is
        // removed before the artist because the artist folder can only become empty after it.
        tryDeleteDirectory(album);

        // get artist folder
        File artist = album.getParentFile();
        tryDeleteDirectory(artist);

        // deletion successful
        return true;
    }

    /**
     * Deletes an audio file from the audio file storage area
     *
     * @param file Audio file to be deleted
     * @return flag indicating success status
     */
    private boolean tryDeleteFile(File file) {

        // A file outside storage throws IllegalArgumentException instead of returning false.
        IwFileStorageUtils.checkFile(file);

        if (!isInFileStorage(file)) {

            throw new IllegalArgumentException("trying to delete file not in file storage");
        }

        // delete the file on disk
        return file.delete();
    }

    /**
     * Deletes a directory from the audio file storage area
     *
     * @param directory Audio file directory to be deleted
     * @return flag indicating success status
     */
    private boolean tryDeleteDirectory(File directory) {

        IwFileStorageUtils.checkDirectory(directory);

        if (!isInFileStorage(directory)) {

            throw new IllegalArgumentException("trying to delete directory not in file storage");
        }

        // If a deleted file sat directly under the root, its parent would be the root and
        // deleteFile would throw here instead of deleting the root.
        if (isFileStorageRootDirectory(directory)) {

            throw new IllegalArgumentException("attempting to delete the file storage root directory");
        }

        // delete the directory on disk if it is now empty
        return directory.delete();
    }

    /**
     * Checks if a given directory is the root directory of the
     * file storage area
     *
     * @param directory the directory to be checked
     * @return value indicating whether the directory to be checked
     * is the root directory of the file storage area
     */
    private boolean isFileStorageRootDirectory(File directory) {

        return mRootDir.equals(directory);
    }

    /**
     * Creates the artist directory below the storage root directory, if it does not exist yet
     * @param artistName  the name of the artist
     * @param albumArtistName the name of the album artist
     * @return File representing the artist directory
     * @throws IOException
     */
    private File createArtistDirectory(String artistName, String albumArtistName) throws IOException {

        String cleanedArtistName = cleanFileName((IwFileStorageUtils.cleanArtistName(artistName, albumArtistName)));

        // check if the artist folder exists on file storage
        final File artistFolder = new File(
                String.format(
                        DIRECTORY_FORMAT_STRING,
                        mRootDir.getAbsolutePath(),
                        File.separator,
                        cleanedArtistName
                )
        );

        // An existing path is reused only if it is a directory, and a plain file with that name is
        // an error. mkdir does not create parents, so the root directory must already exist.
        if (artistFolder.exists()) {

            if (!artistFolder.isDirectory()) {

                throw new IOException(
                        artistFolder.toString() + ALREADY_EXISTS_AS_FILE_ERROR_MESSAGE
                );
            }
        } else {

            // creates the actual folder on storage
            if (!artistFolder.mkdir()) {

                throw new IOException(
                        "Failed to create artist directory: " + artistFolder.toString()
                );
            }
        }

        return artistFolder;
    }

    /**
     * Creates the album directory below the artist directory, if it does not exist yet
     * @param artistDir File representing the artist's directory
     * @param albumName the name of the Album
     * @return File representing the album directory
     * @throws IOException
     */
    private File createAlbumDirectory(File artistDir, String albumName) throws IOException {

        String cleanedAlbumName = cleanFileName(IwFileStorageUtils.cleanAlbumName(albumName));

        // file of current information
        File albumFolder = new File(
                String.format(
                        DIRECTORY_FORMAT_STRING,
                        artistDir.getAbsolutePath(),
                        File.separator,
                        cleanedAlbumName
                )
        );

        // Same rule as for the artist folder. The artist folder was created just before this, so
        // mkdir has its parent.
        if (albumFolder.exists()) {

            if (!albumFolder.isDirectory()) {

                throw new IOException(
                        albumFolder.toString() + ALREADY_EXISTS_AS_FILE_ERROR_MESSAGE
                );
            }

        } else {

            if (!albumFolder.mkdir()) {

                throw new IOException(
                        "Failed to create album directory: " + albumFolder.toString()
                );
            }
        }

        return albumFolder;
    }

    /**
     * Moves a track into the given folder, adding a number to the end of the file name if needed
     * @param folder the path to the folder to store the track in
     * @param trackName the name of the track
     * @param content the track to store
     * @param extension the extension of the file
     * @return a File representing the actual name and location the track was stored on
     * @throws IOException
     */
    private File createTrack(File folder, String trackName, File content, String extension) throws IOException {

        String cleanedTrackName = cleanFileName(IwFileStorageUtils.cleanTrackName(trackName, content.getName()));

        // path of the track in storage
        File track = new File(
                String.format(
                        FILE_FORMAT_STRING,
                        folder.getAbsolutePath(),
                        File.separator,
                        cleanedTrackName,
                        extension
                )
        );

        // Only the unnumbered name is tried before the counter starts at 1. The loop stops at the
        // first name that does not exist.
        int next = 1;
        // if a track with the same name exists, continue adding 1 to the index until no track exists
        while (track.exists()) {

            track = new File(
                    String.format(
                            DUPLICATE_FILE_FORMAT_STRING,
                            folder.getAbsolutePath(),
                            File.separator,
                            cleanedTrackName,
                            next,
                            extension
                    )
            );

            next++;
        }

        // move the temp file track to where it is suppose to be in the FileStorage
        try {

            // Files.move without REPLACE_EXISTING fails if the chosen name has been taken since
            // the existence check. That failure is reported as IwIOException.
            Files.move(content.toPath(), track.toPath());
            return track;
        }
        catch (IOException e) {

            throw new IwIOException(
                    "Failed to move track from temp dir into muse storage: " + track.toString(), e
            );
        }
    }

    /**
     * Updates a file when it has already been put into the FileStorage and changed information on the track.
     * @param folder the path to the folder to store the track in
     * @param trackName the name of the track
     * @param content the track to store
     * @param extension the extension of the file
     * @return a File representing the actual name and location the track was stored on
     * @throws IOException
     */
    private File updateTrack(File folder, String trackName, File content, String extension) throws IOException {

        String cleanedTrackName = cleanFileName(IwFileStorageUtils.cleanTrackName(trackName, content.getName()));

        File track = new File(String.format(FILE_FORMAT_STRING, folder.getAbsolutePath(), File.separator, cleanedTrackName, extension));

        // If the tags still map to the file's current path, nothing moves. Without this check the
        // loop below would treat the file as its own duplicate and copy it to a numbered name.
        if (track.toPath().equals(content.toPath())) {
            return content;
        }

        int next = 1;
        // if a track with the same name exists, continue adding 1 to the index until no track exists
        while (track.exists()) {

            track = new File(
                    String.format(
                            DUPLICATE_FILE_FORMAT_STRING,
                            folder.getAbsolutePath(),
                            File.separator,
                            cleanedTrackName,
                            next,
                            extension
                    )
            );
            next++;
        }

        //copy the original file to where it is suppose to be in the FileStorage
        try {

            // The copy happens before the old file is deleted, so if the copy fails the original
            // stays where it was. The later deleteFile call also removes album and artist folders
            // that were left empty.
            Files.copy(content.toPath(), track.toPath());
        }
        catch (IOException e) {

            throw new IwIOException("Failed to update track location in muse storage: " + track.toString(), e);
        }

        // remove old file from storage and clear any remaining empty folders
        deleteFile(content);

        return track;
    }

    /**
     * Clean file system path name
     * @param fileName String to be cleared.
     * @return Cleaned String
     */
    protected String cleanFileName(String fileName) {

        // A null name is returned as null.
        if (fileName == null) {

            return null;
        }

        char[] chars = fileName.toCharArray();

        // iterate over all characters
        for (int i = 0; i < chars.length; i++) {

            // compare with each of the invalid characters
            for (int j = 0; j < invalidChars.length; j++) {

                // replace invalid characters with underscore
                if (chars[i] == invalidChars[j]) {

                    // Each invalid character becomes an underscore, so the length is unchanged.
                    // For example, if '/' is among the invalid characters, "AC/DC" becomes
                    // "AC_DC".
                    chars[i] = '_';
                }
            }
        }

        return String.valueOf(chars);
    }
}
