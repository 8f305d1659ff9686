/*
 * Table row that attaches the given context menu to rows holding a track and marks a row disabled
 * when it holds a non-audio-file track the streaming account does not own; the row factories check
 * that flag to refuse double-click playback.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.TableRow;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

/**
 * Attaches the context menu and disables streaming tracks the account doesn't own.
 * 
 */
public class TrackTableRow extends TableRow<SiTrack> {
	
	private final ContextMenu mContextMenu;

	public TrackTableRow() {
		this(null);
	}

	public TrackTableRow(final ContextMenu contextMenu) {
		mContextMenu = contextMenu;
	}

	@Override
	protected void updateItem(SiTrack item, boolean empty) {
		super.updateItem(item, empty);
		// Empty rows drop the menu so nothing opens on blank space; the disabled state is not
		// changed on this branch.
		if (item == null) {
			setContextMenu(null);
		} else {
			if (mContextMenu != null) setContextMenu(mContextMenu);
			boolean isStreamingTrack = item.getTrackType() != IwTrackType.AUDIOFILE;
			boolean disabled = isStreamingTrack && !StreamingAccount.getInstance().owns(item);
			setDisabled(disabled);
		}
	}
}
