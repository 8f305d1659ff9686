/*
 * Action that sends the rows selected in a table to the current player and then starts playback.
 * It builds an add-to-player request through the factory with false and the selected items, sends
 * it, and then sends a play request. Both requests go out without replies, in that order.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.DeezerAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class DeezerPlayNowAction implements EventHandler<ActionEvent> {

    private final TableView mTableView;

    public DeezerPlayNowAction( TableView tableView ){
        if( tableView == null ){
            throw new IllegalArgumentException( "table view cannot be null" );
        }
        mTableView = tableView;
    }

    @Override
    public void handle( ActionEvent event ) {
        // The selected list is handed to the factory as it is; an empty selection still sends both
        // requests.
        ObservableList selected = mTableView.getSelectionModel().getSelectedItems();

        // Used for the play request; the add request reads the player id from PlayerStatus again
        // on its own.
        String playerID = PlayerStatus.getInstance().getPlayerId();
        MuseRequest request = DeezerAddToPlayerRequestFactory.createRequest( false,
                PlayerStatus.getInstance().getPlayerId(),
                selected );

        MuseManagerProxy.sendCommand( new Command( request, null ) );
        MuseManagerProxy.sendCommand( new Command( PlayRequestFactory.createRequest( playerID ),
                null ) );
    }
}
