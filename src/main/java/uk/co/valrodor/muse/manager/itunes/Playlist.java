/*
 * Holds one parsed playlist as two separate structures: a map from track id to location, and the
 * list of ids in play order. The two are filled independently, so ids can be appended before their
 * location is known. Iteration walks the order list and looks up each location, yielding null for
 * an id that has no stored location.
 */
package uk.co.valrodor.muse.manager.itunes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Playlist implements Iterable<String>
{
    private final Map<Integer,
                      String>       tracks     = new HashMap<>();

    private final List<Integer>     trackOrder = new ArrayList<>();

    private String                  name;

    public String getName()
    {
        return this.name;
    }

    public void setName(String newName)
    {
        this.name = newName;
    }

    public void addTrackDetails(int id, String location)
    {
        this.tracks.put(id, location);
    }

    public void appendTrack(int id)
    {
        this.trackOrder.add(id);
    }

    @Override
    public Iterator<String> iterator()
    {
        return new PlaylistIterator(this);
    }

    Map<Integer, String> getTracks()
    {
        return Collections.unmodifiableMap(this.tracks);
    }

    List<Integer> getTrackOrder()
    {
        return Collections.unmodifiableList(this.trackOrder);
    }

}
