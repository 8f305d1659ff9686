package uk.co.valrodor.muse.manager.library;

import java.util.List;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.AddTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

/**
 * Task to add library tracks to the queue
 */
public class AddLibraryTracksToQueueTask extends Task<Void>
{
    private final String[] mTrackIds;

    /**
     * Construct a new task to add library tracks
     *
     * @param tracks tracks to add to queue
     */
    public AddLibraryTracksToQueueTask(List<SiTrack> tracks)
    {
        if (tracks == null)
        {
            throw new IllegalArgumentException("tracks cannot be null");
        }

        // Ids are taken when the task is built, so later changes to the list have no effect. A
        // null track throws NullPointerException here.
        mTrackIds = tracks.stream().map( tr -> tr.getID() ).toArray(String[]::new);
    }

    /**
     * Construct a new task to add library track ids to the queue
     *
     * @param trackIds track ids to add to queue
     */
    public AddLibraryTracksToQueueTask(String ... trackIds)
    {
        if (trackIds == null)
        {
            throw new IllegalArgumentException("track ids cannot be null");
        }

        // The array is kept as given, so changes made to it before call runs are sent.
        mTrackIds = trackIds;
    }

    @Override
    protected Void call()
    {
        // The player id is read when the task runs, not when it is constructed.
        MuseRequest request = AddTracksToPlayerRequestFactory.createRequest(true,
                                                                            PlayerStatus.getInstance()
                                                                                        .getPlayerId(),
                                                                            mTrackIds);
        // No response handler is passed, so nothing here reacts to a reply.
        MuseManagerProxy.sendCommand(new Command(request, null));

        return null;
    }
}
