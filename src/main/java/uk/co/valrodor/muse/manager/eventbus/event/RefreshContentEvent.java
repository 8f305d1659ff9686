/*
 * Describes a refresh request as a ContentSelection plus a list of RefreshType values naming the
 * areas to refresh.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

public interface RefreshContentEvent {

    public ContentSelection getContentSelection();

    public List<RefreshType> getRefreshTypes();

    public enum RefreshType {
        PLAYLISTS,
        MAIN_CONTENT,
        NOW_PLAYING
    }
}
