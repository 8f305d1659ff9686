/*
 * Context menu for albums holding one "Add to Library" item; each instance registers itself on the
 * shared event bus while it is being built.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;

public class DeezerAlbumContextMenu extends ContextMenu {

    private final MenuItem addToLibrary = new MenuItem("Add to Library");

    public DeezerAlbumContextMenu(){
        EventBusSingleton.getInstance().register( this );

        this.getItems().add( addToLibrary );
        addToLibrary.setOnAction( new EventHandler<ActionEvent>() {
            @Override
            public void handle( ActionEvent event ) {

            }
        } );
    }

    


}
