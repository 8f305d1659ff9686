/*
 * Downloads the audio-file tracks of one playlist into a directory the user picks. perform sends a
 * request for the playlist's tracks, and the response callback hands the list back to the FX
 * thread. There, handleTracks keeps only AUDIOFILE tracks, shows a directory chooser and queues a
 * DownloadTracksTask with the tracks, the chosen path and the playlist name. Nothing is downloaded
 * when the playlist has no audio files or the chooser is cancelled.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistTracksResponse;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.PlaylistTracksRequestFactory;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Action to download a playlist
 *
 * The user will be prompted for a directory in which to save the playlist and contained tracks
 */
public class DownloadPlaylistAction implements EventHandler<ActionEvent>
{
    private final SiPlaylist mPlaylist;
    /**
     * Owner window for the directory chooser; it is not checked for null, and with null the
     * chooser opens without an owner.
     */
    private final Window     mWindow;

    /**
     * Construct a new playlist download event
     *
     * @param playlst the playlist to download
     * @param window owner window for the directory chooser
     */
    public DownloadPlaylistAction(SiPlaylist playlst, Window window)
    {
        if (playlst == null)
        {
            throw new IllegalArgumentException("playlist cannot be null");
        }
        mPlaylist = playlst;
        mWindow = window;
    }

    @Override
    public void handle(ActionEvent event)
    {
        perform();
    }

    /**
     * Perform the playlist download action
     */
    public void perform()
    {
        getTracksToDownload();
    }

    /**
     * Runs on the FX thread because it opens a modal directory chooser. Tracks whose type is not
     * AUDIOFILE are dropped, and if none remain a toast is posted instead of opening the chooser.
     * Each item's getItem() must be an SiTrack, or the cast throws.
     */
    private void handleTracks(List<SiTrackListItem> toDownload)
    {
        List<SiTrack> tracks = new ArrayList<>();
        for (SiTrackListItem li : toDownload)
        {
            SiTrack track = (SiTrack) li.getItem();
            if (track.getTrackType().equals(IwTrackType.AUDIOFILE))
            {
                tracks.add(track);
            }
        }

        if (tracks.isEmpty())
        {
            EventBusSingleton.getInstance().post(new ToastEventImpl("No downloadable tracks", true));
        }
        else
        {
            final DirectoryChooser chooser = new DirectoryChooser();
            chooser.setTitle("Select download directory");
            // The chooser starts in the Desktop folder under user.home only when that path exists
            // as a directory; otherwise the platform's default starting folder is used.
            File defaultDirectory = Paths.get(System.getProperty("user.home")
                    + "/Desktop").toFile();
            if (defaultDirectory.isDirectory())
            {
                chooser.setInitialDirectory(defaultDirectory);
            }

            File chosenDirectory = chooser.showDialog(mWindow);
            // The user cancelled the chooser
            if (chosenDirectory == null)
            {
                return;
            }
            Path selectedDirectory = Paths.get(chosenDirectory.toURI());

            // The tracks, the chosen directory and the playlist name go into one task, which is
            // handed to ThreadPool.executeSerial.
            DownloadTracksTask task = new DownloadTracksTask(tracks,
                                                             selectedDirectory,
                                                             mPlaylist.getName());
            ThreadPool.executeSerial(task);
        }
    }

    /**
     * handleTracks is reached only from the response callback, so nothing happens here until the
     * playlist track list arrives.
     */
    private void getTracksToDownload()
    {
        MuseResponse response = new AbstractMuseResponse<SiGetPlaylistTracksResponse>()
        {
            @Override
            public void onResponse(SiGetPlaylistTracksResponse response)
            {
                // Platform.runLater moves handling onto the FX application thread, which the
                // directory chooser and the other UI work require.
                Platform.runLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleTracks(response.getTracks());
                    }

                });

            }

        };

        MuseManagerProxy.sendCommand(new Command(PlaylistTracksRequestFactory.createRequest(mPlaylist.getID()),
                                                 response));
    }

}
