/*
 * Takes one generated MP3 through its life in storage. IwAudioFileEditor writes its tags, then
 * IwAudioFileStorage files it, gives a clashing copy a numbered name, moves it when the album
 * changes and deletes it. Each step is checked by reading the tags back or by looking at the
 * folder tree. Later steps use the files returned by earlier calls, so everything runs in this
 * order inside one test.
 */
package uk.co.valrodor.muse.framework.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.valrodor.muse.framework.example.IwFrameworkExample;
import uk.co.valrodor.muse.framework.utils.SiJAudioTaggerFileMetaDataImpl;

/**
 * Audio file storage: IwAudioFileEditor changes tags and artwork of a generated MP3, IwAudioFileStorage
 * files it under root/artist/album, moves it when the album changes and deletes it.
 */
class IwAudioFileStorageTest {

    @TempDir
    Path tempDir;

    @Test
    void editStoreUpdateAndDelete() throws Exception {

        // The root is a subfolder of the temporary folder, so a sibling folder can be made beside
        // it at the end.
        File root = Files.createDirectory(tempDir.resolve("storage")).toFile();
        IwAudioFileStorage storage = new IwAudioFileStorage(root);
        byte[] png = IwFrameworkExample.createPng();

        File input = tempDir.resolve("input.mp3").toFile();
        IwFrameworkExample.createTaggedMp3(input);
        IwAudioFileEditor editor = new IwAudioFileEditor(input);
        editor.setName("Blue Song");
        // The slash in the artist is kept in the tag but becomes an underscore in the folder name,
        // AC_DC.
        editor.setArtist("AC/DC");
        editor.setAlbum("First Album");
        editor.setAlbumArtist("AC/DC");
        // The padded genre is read back trimmed as "Jazz".
        editor.setGenre(" Jazz ");
        // An empty composer is read back as IwAudioFileEditor.UNKNOWN.
        editor.setComposer("");
        editor.setYear(1969);
        editor.setArtwork(png);
        editor.commitChanges();

        // addFile moves the file, so the input path no longer exists afterwards.
        File stored = storage.addFile(input);
        assertFalse(input.exists());
        assertEquals(new File(root, "AC_DC/First Album/Blue Song.mp3"), stored);
        assertTrue(storage.isInFileStorage(stored));

        SiJAudioTaggerFileMetaDataImpl meta = new SiJAudioTaggerFileMetaDataImpl(stored);
        assertEquals("Blue Song", meta.getTrackName());
        assertEquals("AC/DC", meta.getArtist());
        assertEquals("First Album", meta.getAlbum());
        assertEquals("Jazz", meta.getGenre());
        assertEquals(IwAudioFileEditor.UNKNOWN, meta.getComposer());
        assertEquals(1969, meta.getYear());
        assertTrue(meta.hasCoverArt());
        assertArrayEquals(png, meta.getArtwork().getBinaryData());

        // a second file with the same tags gets a numbered name
        File other = tempDir.resolve("other.mp3").toFile();
        IwFrameworkExample.createTaggedMp3(other);
        IwAudioFileEditor otherEditor = new IwAudioFileEditor(other);
        otherEditor.setName("Blue Song");
        otherEditor.setArtist("AC/DC");
        otherEditor.setAlbum("First Album");
        otherEditor.commitChanges();
        File duplicate = storage.addFile(other);
        // The clash is resolved by appending 1 before the extension: "Blue Song.mp3" becomes "Blue
        // Song1.mp3".
        assertEquals(new File(root, "AC_DC/First Album/Blue Song1.mp3"), duplicate);

        IwAudioFileEditor storedEditor = new IwAudioFileEditor(stored);
        storedEditor.setAlbum("Second Album");
        // Setting null artwork removes the cover, as checked after the move.
        storedEditor.setArtwork(null);
        storedEditor.commitChanges();
        // The file is refiled under the folder of its new album tag, and the old path is left
        // empty.
        File moved = storage.updateFileInStorage(stored);
        assertEquals(new File(root, "AC_DC/Second Album/Blue Song.mp3"), moved);
        assertFalse(stored.exists());
        assertFalse(new SiJAudioTaggerFileMetaDataImpl(moved).hasCoverArt());

        assertTrue(storage.deleteFile(moved));
        assertFalse(storage.isInFileStorage(moved));
        // The album folder is removed along with its only file.
        assertFalse(moved.getParentFile().exists());
        assertTrue(storage.deleteFile(duplicate));
        // Once both files are gone the artist folders are gone too, leaving the root empty.
        assertEquals(0, root.list().length);
        assertFalse(storage.isInFileStorage(tempDir.resolve("elsewhere.mp3").toFile()));

        // a folder beside the root whose name starts with the root's name is not in storage
        File sibling = Files.createDirectories(tempDir.resolve("storage-old/Artist/Album")).resolve("Song.mp3").toFile();
        IwFrameworkExample.createTaggedMp3(sibling);
        assertFalse(storage.isInFileStorage(sibling));
        // A file outside storage is refused with an exception, and the next line checks that it is
        // left in place.
        assertThrows(IllegalArgumentException.class, () -> storage.deleteFile(sibling));
        assertTrue(sibling.exists());
    }
}
