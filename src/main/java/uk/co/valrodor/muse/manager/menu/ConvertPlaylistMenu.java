/*
 * Holds one menu item that converts a playlist between a streaming-account playlist and a plain
 * playlist. setPlaylist rewrites its text and action for the given playlist. getMenuItem offers
 * the item only when a streaming account exists.
 */
package uk.co.valrodor.muse.manager.menu;

import javafx.scene.control.MenuItem;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.playlist.ChangePlaylistTypeAction;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

/**
 * Playlist conversion menu builder.
 *
 */
public class ConvertPlaylistMenu
{
	private static final String CONVERT = "Convert to %s Playlist";
	private final MenuItem convert = new MenuItem();

	public void setPlaylist(SiPlaylist playlist)
	{
		StreamingAccount acc = StreamingAccount.getInstance();
		// A streaming playlist gives "Convert to Muse Playlist" with target type NONE; any other
		// gives Deezer if that account exists, else TIDAL, with target STREAMING_ACCOUNT_PLAYLIST.
		String toService = (playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST ? "Muse" : acc.hasDeezerAccount() ? "Deezer" : "TIDAL");
		SiSmartPlaylistType toType = (playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST ?
				SiSmartPlaylistType.NONE : SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST);
		convert.setText(String.format(CONVERT, toService));
		convert.setOnAction(new ChangePlaylistTypeAction(playlist, toType));
	}

	public MenuItem getMenuItem()
	{
		StreamingAccount acc = StreamingAccount.getInstance();
		if (!acc.hasAccount())
		{
			// Callers must handle null, which means no streaming account.
			return null;
		}
		return convert;
	}
}
