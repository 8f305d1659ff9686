/*
 * Table cell that shows a playlist by looking up the item's ID in a supplied list of known
 * playlists. It displays the matching playlist's name, or a styled message when no playlist has
 * that ID.
 */
package uk.co.valrodor.muse.manager.view;

import java.util.List;

import javafx.scene.control.TableCell;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.manager.util.StyleUtils;
import uk.co.valrodor.muse.utils.SiPlaylistUtils;

public class SiPlaylistTableCell<T> extends TableCell<T, SiPlaylist> {

    private static final String CLASS_UNRECOGNISED = "unrecognised";

    /**
     * Held by reference, so later changes to the caller's list affect the lookup on the next
     * update.
     */
    private final List<SiPlaylist> mPlaylists;

    public SiPlaylistTableCell(List<SiPlaylist> playlists) {

        if (playlists == null) {
            throw new IllegalArgumentException("audio streams cannot be null");
        }

        mPlaylists = playlists;
    }

    @Override
    protected void updateItem(SiPlaylist item, boolean empty) {

        super.updateItem(item, empty);

        if (item == null) {
            super.setText(null);
            super.setGraphic(null);
        } else {

            // Only the item's ID is used; the text shown is the name of the matching list entry.
            SiPlaylist playlist = SiPlaylistUtils.findById(mPlaylists, item.getID());

            // A cell can be reused for another row, so the unrecognised class is added on a miss
            // and removed again on a later hit.
            if (playlist == null) {
                StyleUtils.setClass(this, CLASS_UNRECOGNISED);
                this.setText("Playlist does not exist");
            } else {
                StyleUtils.removeClass(this, CLASS_UNRECOGNISED);
                super.setText(playlist.getName());
            }
        }
    }

}
