/*
 * Makes a Region a drop target for iTunes playlist XML files. Drag-over accepts a copy when the
 * dragboard holds at least one XML file or directory. A drop passes all dropped files to a
 * FilterInsertPlaylistTask on the serial thread pool; on success, each XML file in its result is
 * parsed and sent to the server as a create-playlist command. When the server replies with the new
 * playlist's ID, the playlist list is refreshed and the parsed tracks are inserted into it.
 */
package uk.co.valrodor.muse.manager.controller;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Region;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiCreatePlaylistResponse3;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.itunes.FilterInsertPlaylistTask;
import uk.co.valrodor.muse.manager.itunes.Playlist;
import uk.co.valrodor.muse.manager.itunes.PlaylistXmlParser;
import uk.co.valrodor.muse.manager.library.TracksInserter;
import uk.co.valrodor.muse.manager.playlist.PlaylistsUpdater;
import uk.co.valrodor.muse.manager.request.CreatePlaylistRequestFactory;
import uk.co.valrodor.muse.manager.ssh.FileType;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Only static helpers; the private constructor prevents instances.
 */
public final class ItunesPlaylistDragAndDropController {

    private static final Logger LOGGER = LoggerFactory.getLogger(
        ItunesPlaylistDragAndDropController.class);

    private ItunesPlaylistDragAndDropController() {
    }

    public static void addPlaylistDragAndDropControl(Region root) {
        root.setOnDragOver(event -> handleDragOver(event));
        root.setOnDragDropped(event -> handleDragDropped(event));
    }

    private static void handleDragOver(DragEvent event) {
        if (acceptDrag(event)) {
            event.acceptTransferModes(TransferMode.COPY);
        }
        // Consumed whether or not the drag is accepted, so enclosing nodes never receive it.
        event.consume();
    }

    private static void handleDragDropped(DragEvent event) {
        final Dragboard db = event.getDragboard();
        final FilterInsertPlaylistTask filterFilesTask = new FilterInsertPlaylistTask(db.getFiles());
        // The task's untyped value is cast to a file list; only success has a handler, so a failed
        // task produces no playlist and no message.
        filterFilesTask.setOnSucceeded(ev -> onFilterInsertPlaylistFilesTaskSucceeded((List<File>)ev.getSource().getValue()));
        ThreadPool.executeSerial(filterFilesTask);
        // The drop is reported complete at once, before the task or any server reply, so the drag
        // source sees success whatever happens later.
        event.setDropCompleted(true);
        event.consume();
    }

    private static void onFilterInsertPlaylistFilesTaskSucceeded(List<File> filesToCopy) {
       for (File f : filesToCopy) {
           // Entries that are not XML files are ignored here.
           if (FileType.isXmlFile(f)) {
                handlePlaylistXml(f);
            }
        }
    }

    private static boolean acceptDrag(DragEvent event) {
        final Dragboard db = event.getDragboard();
        if (!db.hasFiles()) {
            return false;
        }
        // A single qualifying entry is enough to accept the whole drag.
        for (File f : db.getFiles()) {
            if (FileType.isXmlFile(f) || f.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    public static void handlePlaylistXml(File file) {
        try {
            final Playlist playlist = PlaylistXmlParser.parseXml(file);
            final List<File> files = new ArrayList<>();
            for (String fpath : playlist) {
                URI uri = new URI(fpath);
                files.add(new File(uri.getPath()));
            }
            // NONE requests a plain, non-smart playlist under the name read from the XML.
            final MuseRequest request = CreatePlaylistRequestFactory.createRequest(playlist.getName(), SiSmartPlaylistType.NONE);
            MuseManagerProxy.sendCommand(new Command(request, new AbstractMuseResponse<SiCreatePlaylistResponse3>() {
                @Override
                public void onResponse(SiCreatePlaylistResponse3 response) {
                    // Runs in the response callback because the new playlist's ID is only known
                    // once the server replies.
                    PlaylistsUpdater.update();
                    final SiPlaylist pl = new SiPlaylist();
                    pl.setID(response.getPlaylistID());
                    TracksInserter.insertPlaylistTracks(pl, files);
                }
            }));
        } catch (FileNotFoundException | XMLStreamException | URISyntaxException e) {
            // A single malformed location abandons the whole file, so no request is sent for it.
            LOGGER.info("Unable to parse xml as iTunes playlist", e);
        }
    }
}
