/*
 * Walks a Playlist by position in its track order and returns the stored location for each id. It
 * reads the playlist live through its read-only views, so tracks appended during iteration are
 * still reached, and index only ever moves forward.
 */
package uk.co.valrodor.muse.manager.itunes;

import java.util.Iterator;

public class PlaylistIterator implements Iterator<String>
{
    private final Playlist store;
    private volatile int   index;

    public PlaylistIterator(Playlist playlist)
    {
        if (playlist == null)
        {
            throw new IllegalArgumentException("Missing playlist backing store");
        }

        this.store = playlist;
    }

    @Override
    public boolean hasNext()
    {
        return index < this.store.getTrackOrder().size();
    }

    @Override
    public String next()
    {
        if (this.index >= this.store.getTrackOrder().size())
        {
            throw new IllegalStateException("Invalid index " + this.index + " for playlist");
        }
        return this.store.getTracks().get(this.store.getTrackOrder().get(this.index++));
    }

}
