/*
 * Table row for tracks that attaches the given context menu to rows holding a track and disables
 * streaming-service track rows when StreamingAccount reports no account for that service. Every
 * other track type stays enabled.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.TableRow;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public class QueueTrackTableRow extends TableRow<SiTrack> {
    private final ContextMenu mContextMenu;

    public QueueTrackTableRow() {
        this(null);
    }

    public QueueTrackTableRow(final ContextMenu contextMenu) {
        this.mContextMenu = contextMenu;
    }

    @Override
    protected void updateItem(SiTrack item, boolean empty) {
        super.updateItem(item, empty);

        // Rows are reused, so an empty row must drop the menu and re-enable itself; otherwise
        // state from its previous track would remain.
        if (item == null) {
            setContextMenu(null);
            setDisabled(false);
            return;
        }

        // With the no-argument constructor the menu is null, and this row never sets one itself.
        if (this.mContextMenu != null) {
            setContextMenu(this.mContextMenu);
        }

        boolean disabled;
        // Each streaming-service type is checked against its own account flag when the row is
        // updated.
        switch (item.getTrackType()) {
            case DEEZERTRACK:
                disabled = !StreamingAccount.getInstance().hasDeezerAccount();
                break;

            case TIDALTRACK:
                disabled = !StreamingAccount.getInstance().hasTidalAccount();
                break;

            default:
                disabled = false;
                break;
        }

        setDisabled(disabled);
    }
}
