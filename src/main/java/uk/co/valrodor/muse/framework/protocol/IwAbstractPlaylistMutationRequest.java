/*
 * Base for requests that change a single playlist. It holds a playlist ID, which is checked to be
 * non-null on every set, and an API token, which is exposed through SiAPITokenable.
 */
package uk.co.valrodor.muse.framework.protocol;

import org.w3c.dom.Document;

public abstract class IwAbstractPlaylistMutationRequest extends IwAbstractClientMessage
		implements SiAPITokenable
{
	/**
	 * No constructor sets this, so it stays null until setPlaylistID is called.
	 */
	private String mPlaylistID;
    private String mApiToken;

	public IwAbstractPlaylistMutationRequest(int bufferSize, String startTag, String endTag)
	{
		super(bufferSize, startTag, endTag);
	}

	public IwAbstractPlaylistMutationRequest(int bufferSize, String startTag, String endTag, String clientID)
	{
		super(bufferSize, startTag, endTag, clientID);
	}
	public IwAbstractPlaylistMutationRequest(int bufferSize, String startTag, String endTag, Document doc)
	{
		super(bufferSize, startTag, endTag, doc);
	}
	
	public void setPlaylistID(String playlistID) {
        setCheckPlaylistID(playlistID);
	}

	public String getPlaylistID() {
		return mPlaylistID;
	}

    @Override
    public void setAPIToken(String token) {
        // The token is stored without any check; null is accepted and returned as it is.
        mApiToken = token;
    }

    @Override
    public String getAPIToken() {
        return mApiToken;
    }

    /**
     * A null ID throws NullPointerException, and the previous value is kept.
     */
    private void setCheckPlaylistID(String playlistID) {
		if(playlistID == null) {
			throw new NullPointerException("playlist id cannot be null!");
		}
		mPlaylistID = playlistID;
	}
}
