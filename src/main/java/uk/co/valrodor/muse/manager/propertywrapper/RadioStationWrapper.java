package uk.co.valrodor.muse.manager.propertywrapper;

import java.net.InetSocketAddress;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.manager.config.MuseConfig;

/**
 * Provide base JavaFX properties for controller usage for an SiRadioStation.
 * Also corrects fields such as artUrl to point to our server instead of the stream provider.
 */
public class RadioStationWrapper {
    private SiRadioStation wrapped;
    private final ReadOnlyStringWrapper name = new ReadOnlyStringWrapper();
    private final ReadOnlyStringWrapper id = new ReadOnlyStringWrapper();
    private final ReadOnlyStringWrapper artworkUrl = new ReadOnlyStringWrapper();

    /**
     * Get a "corrected" SiRadioStation with the socket of the muse server set,
     * making the links direct to our server.
     *
     * @return the SiRadioStation wrapped by this RadioStationWrapper.
     */
    @SuppressWarnings("unused")
    public SiRadioStation getBaseSiRadioStation() {
        return wrapped;
    }

    /**
     * Get the name of the station.
     *
     * @return The name of the station.
     */
    @SuppressWarnings("unused")
    public String getName() {
        return name.get();
    }

    /**
     * Get the id of the station.
     *
     * @return The id of the station.
     */
    @SuppressWarnings("unused")
    public String getId() {
        return id.get();
    }

    /**
     * Get the id of the station.
     *
     * @return The id of the station as a JavaFX ReadOnlyStringProperty.
     */
    public ReadOnlyStringProperty idProperty() { return id.getReadOnlyProperty(); }

    /**
     * Get the name of the station.
     *
     * @return The name of the station as a JavaFX ReadOnlyStringProperty.
     */
    public ReadOnlyStringProperty nameProperty() { return name.getReadOnlyProperty(); }

    /**
     * Get the URL of the artwork for the station.
     *
     * @return URL of the artwork for the station as a JavaFX ReadOnlyStringProperty.
     */
    public ReadOnlyStringProperty artworkUrlProperty() {
        return artworkUrl.getReadOnlyProperty();
    }

    /**
     * Set the underlying SiRadioStation, setting appropriate URLs in the process.
     *
     * @param station SiRadioStation to set.
     */
    public void set(SiRadioStation station) {
        // A null station leaves the previous values and wrapped station in place.
        if (station == null) return;
        // Must run before getArtUrl so the artwork URL reflects the configured IP on port 60000.
        // This changes the passed-in station object itself.
        station.setWebServerSettings(new InetSocketAddress(MuseConfig.getIPAddress(), MuseConfig.ARTWORK_SERVICE_PORT));
        name.set(station.getName());
        id.set(station.getID());
        artworkUrl.set(station.getArtUrl().toString());
        // Assigned last, so the returned station is the one whose fields are now shown.
        wrapped = station;
    }

    /**
     * Reset all properties of the RadioStationWrapper.
     */
    public void clear() {
        // Id and name become empty strings but artwork becomes null, so listeners on artworkUrl
        // must accept null.
        id.set("");
        name.set("");
        artworkUrl.set(null);
        wrapped = null;
    }

}
