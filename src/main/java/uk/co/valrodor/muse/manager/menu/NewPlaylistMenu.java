/*
 * Supplies the File menu's new-playlist entry. With no streaming account it is one item that
 * creates a local playlist; with an account it is a submenu offering a local and a streaming
 * playlist. Both items post NewPlaylistEventImpl on the event bus with their playlist type.
 * getMenuItem re-reads the account on each call, so the caller gets an entry matching the current
 * state.
 */
package uk.co.valrodor.muse.manager.menu;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.NewPlaylistEventImpl;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.utils.KeyPressUtils;

public class NewPlaylistMenu {
    private static final String NEW_PLAYLIST = "New Playlist";
    private final MenuItem local = new MenuItem();
    private final MenuItem stream = new MenuItem();
    private final Menu subMenu = new Menu(NEW_PLAYLIST);

    public NewPlaylistMenu() {
        this.local.setAccelerator(new KeyCodeCombination(KeyCode.N, KeyPressUtils.getKeyCombinationModifier()));
        // Local is modifier+N and streaming is modifier+Shift+N; the modifier comes from
        // KeyPressUtils.
        this.stream.setAccelerator(new KeyCodeCombination(KeyCode.N, KeyPressUtils.getKeyCombinationModifier(), KeyCombination.SHIFT_DOWN));
        this.local.setOnAction(event -> EventBusSingleton.getInstance().post(new NewPlaylistEventImpl(SiSmartPlaylistType.NONE)));
        this.stream.setOnAction(event -> EventBusSingleton.getInstance().post(new NewPlaylistEventImpl(SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)));
    }

    public MenuItem getMenuItem() {
        final StreamingAccount acc = StreamingAccount.getInstance();
        // With an account the local item is relabelled "Muse" to tell it apart from the streaming
        // one; without one it keeps the plain "New Playlist" label.
        this.local.setText(acc.hasAccount() ? "Muse" : NEW_PLAYLIST);
        if (!acc.hasAccount()) {
            return this.local;
        } else {
            stream.setText(acc.hasDeezerAccount() ? "Deezer" : "TIDAL");
            // Cleared before refilling, so repeated calls do not add local and stream twice.
            subMenu.getItems().clear();
            subMenu.getItems().addAll(local, stream);
            return subMenu;
        }
    }
}
