package uk.co.valrodor.muse.framework.protocol.taskschedule;

import java.util.List;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;

/**
 * A task that engages one or more player to play a media item
 */
public class PlaybackTask
{
    /**
     * The id of the task
     */
    private final String mId;

    /**
     * The players that the task runs against
     */
    private final List<String> mPlayerIds;

    /**
     * The media item used in the task
     */
    private final IwAbstractMediaItem mMediaItem;

    /**
     * Whether the task is enabled
     */
    private final boolean mEnabled;

    /**
     * Arguments are stored as given, with no null check and no copy of the list.
     */
    public PlaybackTask(final String id, final List<String> playerIds,
            final IwAbstractMediaItem item, final boolean enabled)
    {
        mId = id;
        mPlayerIds = playerIds;
        mMediaItem = item;
        mEnabled = enabled;
    }

    /**
     * Gets the id
     * 
     * @return the id
     */
    public String getId()
    {
        return mId;
    }

    /**
     * Gets the list of player ids to play on
     * 
     * @return a list of player ids
     */
    public List<String> getPlayerIds()
    {
        // Returns the list instance held by the task, so changes made through it alter the task's
        // players.
        return mPlayerIds;
    }

    /**
     * Gets the media item used in the task
     * 
     * @return the media item
     */
    public IwAbstractMediaItem getMediaitem()
    {
        return mMediaItem;
    }

    /**
     * Determines whether the task is enabled
     * 
     * @return true, if it is
     */
    public boolean isEnabled()
    {
        return mEnabled;
    }

}
