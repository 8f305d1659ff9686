/*
 * Supplies album-table cell values by mapping the column's property name to an album field and
 * wrapping the result in a read-only observable; empty or unknown property names give null.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.PropertyValueFactory;

import uk.co.valrodor.muse.framework.media.SiAlbum;

public class AlbumPropertyValueFactory extends PropertyValueFactory<SiAlbum, String> {

	public AlbumPropertyValueFactory(String property) {
		super(property);
	}

	@Override
	public ObservableValue<String> call(TableColumn.CellDataFeatures<SiAlbum, String> param) {

		final String property = getProperty();

		if (property == null || property.isEmpty()) {
			return null;
		}
		SiAlbum album = param.getValue();

		String value = getTrackPropertyValue(property, album);
		if (value == null) {
			return null;
		}

		// The wrapper holds the value fixed at creation, so later changes to the album do not
		// reach the cell.
		return new ReadOnlyObjectWrapper(value);
	}

	private String getTrackPropertyValue(String property, SiAlbum album) {
		switch (property) {
			case "title": {
				return album.getName();
			}
			case "artist": {
				return album.getArtist().getName();
			}
			case "tracks": {
				return Integer.toString(album.getTrackCount());
			}
		}

		return null;
	}

}
