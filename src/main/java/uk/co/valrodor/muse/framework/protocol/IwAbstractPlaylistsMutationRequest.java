/*
 * Base for requests that act on several playlists at once. It holds a list of playlist IDs and an
 * API token exposed through SiAPITokenable. Either a single ID or a list can be supplied. The
 * single ID is wrapped into a one-element list, so getPlaylistIDs always returns a list once a
 * setter has run.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public abstract class IwAbstractPlaylistsMutationRequest extends IwAbstractClientMessage
        implements SiAPITokenable
{
    /**
     * No constructor sets this, so it stays null until one of the setPlaylistIDs overloads is
     * called.
     */
    private List<String> mPlaylistIDs;

    /**
     * Stored without checks; null is accepted.
     */
    private String mApiToken;

    public IwAbstractPlaylistsMutationRequest(int bufferSize, String startTag, String endTag)
	{
		super(bufferSize, startTag, endTag);
	}

    public IwAbstractPlaylistsMutationRequest(int bufferSize,
                                              String startTag,
                                              String endTag,
                                              String clientID)
    {
        super(bufferSize, startTag, endTag, clientID);
	}

    public IwAbstractPlaylistsMutationRequest(int bufferSize,
                                              String startTag,
                                              String endTag,
                                              Document doc)
    {
        super(bufferSize, startTag, endTag, doc);
	}

    @Override
    public void setAPIToken(String token) {
        mApiToken = token;
    }

    @Override
    public String getAPIToken() {
        return mApiToken;
    }

    /**
     * Replaces any earlier list with a one-element list holding this ID.
     */
    public void setPlaylistIDs(String playlistID) {
        setCheckPlaylistIDs(playlistID);
    }

    public void setPlaylistIDs(List<String> playlistIDs) {
        setCheckPlaylistIDs(playlistIDs);
	}

    public List<String> getPlaylistIDs() {
        return mPlaylistIDs;
    }

    private void setCheckPlaylistIDs(List<String> playlistIDs) {
        if (playlistIDs == null) {
            throw new NullPointerException("playlist ids cannot be null!");
        }
        // The caller's list is kept by reference and may be empty.
        mPlaylistIDs = playlistIDs;
	}

    /**
     * The single ID is checked before wrapping, so a null ID fails here rather than being stored
     * inside the list.
     */
    private void setCheckPlaylistIDs(String playlistID) {
        if (playlistID == null) {
            throw new NullPointerException("playlist id cannot be null!");
        }
        List<String> ids = new ArrayList<String>(1);
        ids.add(playlistID);
        setCheckPlaylistIDs(ids);
    }
}
