/*
 * Observable data for one entry in a play list. Title and artist are writable string properties
 * handed out directly, while the artwork URL and the play and add click handlers sit in read-only
 * wrappers. Views can bind to every property, but those three can only be changed through this
 * class's setters or constructor.
 */
package uk.co.valrodor.muse.manager.view;

import java.net.URL;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class IwPlayItem
{
    private final StringProperty title = new SimpleStringProperty("");
    private final StringProperty artistName = new SimpleStringProperty("");
    private final ReadOnlyObjectWrapper<URL> artworkUrl = new ReadOnlyObjectWrapper<>(null);
    private final ReadOnlyObjectWrapper<EventHandler<MouseEvent>> onPlayClick =
            new ReadOnlyObjectWrapper<>(null);
    private final ReadOnlyObjectWrapper<EventHandler<MouseEvent>> onAddClick =
            new ReadOnlyObjectWrapper<>(null);

    /**
     * Leaves title and artist as empty strings, and the artwork and both handlers as null.
     */
    public IwPlayItem()
    {
    }

    public IwPlayItem(String name, String artist, URL art,
                      EventHandler<MouseEvent> onPlay, EventHandler<MouseEvent> onAdd)
    {
        this.title.set(name);
        this.artistName.set(artist);
        this.artworkUrl.set(art);
        this.onPlayClick.set(onPlay);
        this.onAddClick.set(onAdd);
    }

    public final void setImage(URL url)
    {
        artworkUrl.set(url);
    }

    public final void setTitle(String name)
    {
        title.set(name);
    }

    public final void setArtist(String name)
    {
        artistName.set(name);
    }

    public final void setOnPlayClick(EventHandler<MouseEvent> toRun)
    {
        onPlayClick.set(toRun);
    }

    public final void setOnAddClick(EventHandler<MouseEvent> toRun)
    {
        onAddClick.set(toRun);
    }

    public StringProperty titleProperty()
    {
        return title;
    }

    public StringProperty artistProperty()
    {
        return artistName;
    }

    /**
     * Returns the wrapper's read-only view, which follows every later set on the wrapper.
     */
    public ReadOnlyObjectProperty<EventHandler<MouseEvent>> onPlayClickProperty()
    {
        return onPlayClick.getReadOnlyProperty();
    }

    public ReadOnlyObjectProperty<EventHandler<MouseEvent>> onAddClickProperty()
    {
        return onAddClick.getReadOnlyProperty();
    }

    public ReadOnlyObjectProperty<URL> artworkProperty()
    {
        return artworkUrl.getReadOnlyProperty();
    }

    /**
     * Title and artist print as values, but the artwork and handler fields print the property
     * objects' own toString text.
     */
    @Override
    public String toString()
    {
        return "IwPlayItem{" + "title=" + title.get() + ", artistName=" + artistName.get() + ", artworkUrl=" +
               artworkUrl + ", onPlayClick=" + onPlayClick + ", onAddClick=" + onAddClick + '}';
    }
}
