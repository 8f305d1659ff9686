/*
 * When fired, this action asks the connected player to move an item from one index to another,
 * then requests fresh library status for the current player. Equal indices send nothing.
 */
package uk.co.valrodor.muse.manager.library;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.MovePlayerItemRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class MovePlayerTrackAction implements EventHandler<ActionEvent>{

    private final int mFromIndex, mToIndex;

    public MovePlayerTrackAction(int fromIndex, int toIndex) {
        mFromIndex = fromIndex;
        mToIndex = toIndex;
    }


    @Override
    public void handle(ActionEvent event) {
        if(mFromIndex == mToIndex) return;

        // The move command is sent first, then a library status fetch is issued for the player id
        // held by PlayerStatus.
        MuseRequest request = MovePlayerItemRequestFactory.createRequest(mFromIndex, mToIndex);
        MuseManagerProxy.sendCommand(new Command(request, null));
        PlayerStatus.getLibraryStatus(PlayerStatus.getInstance().getPlayerId());
    }
}
