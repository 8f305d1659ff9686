/*
 * Background task that queues Deezer tracks on the current player. The track ids are fixed at
 * construction, either from SiTrack objects or given directly. When run, the task builds a request
 * through the factory with true and the current player id, then sends it without waiting for a
 * reply.
 */
package uk.co.valrodor.muse.manager.deezer;

import java.util.List;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.DeezerAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class AddDeezerTracksToQueueTask extends Task<Void> {

    /** Deezer track ids */
    private final String[] mTrackIds;

    public AddDeezerTracksToQueueTask( final List<SiTrack> tracks ){
        if( tracks == null ){
            throw new IllegalArgumentException( "tracks cannot be null" );
        }
        // The ids are copied into a new array here, so later changes to the tracks list do not
        // affect the request.
        mTrackIds = tracks.stream()
                            .map( tr -> tr.getID() )
                            .toArray( String[]::new );
    }

    /**
     *
     * @param trackIds - deezer track ids
     *
     */
    public AddDeezerTracksToQueueTask( final String ... trackIds ){
        if( trackIds == null ){
            throw new IllegalArgumentException( "track ids cannot be null" );
        }
        // The varargs array is stored as is; an explicit null array is rejected above.
        mTrackIds = trackIds;
    }

    @Override
    protected Void call() {

        MuseRequest request = DeezerAddToPlayerRequestFactory.createRequest(
                true,
                PlayerStatus.getInstance().getPlayerId(),
                mTrackIds );

        MuseManagerProxy.sendCommand( new Command( request, null ) );

        return null;
    }


}
