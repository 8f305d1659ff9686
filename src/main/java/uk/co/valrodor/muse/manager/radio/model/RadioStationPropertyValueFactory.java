/*
 * Supplies cell values for radio station table columns by switching on the column's property name
 * instead of looking the property up reflectively. Name, website and genre cells get a fixed
 * wrapped string. The playing column gets a binding on the player status that yields "1" for the
 * station now playing and null otherwise, which StationPlayingTableCellFactory turns into an icon.
 */
package uk.co.valrodor.muse.manager.radio.model;

import java.net.URL;
import java.util.concurrent.Callable;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.PropertyValueFactory;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class RadioStationPropertyValueFactory extends PropertyValueFactory<SiRadioStation, String>
{
	public RadioStationPropertyValueFactory(String property)
	{
		super(property);
	}

	@Override
	public ObservableValue<String> call(TableColumn.CellDataFeatures<SiRadioStation, String> param)
	{
		String property = getProperty();
		// A missing or empty property name gives every cell in the column no value.
		if (property == null || property.isEmpty())
		{
			return null;
		}

		SiRadioStation station = param.getValue();

		return getPropertyValue(property, station);
	}

	private ObservableValue<String> getPropertyValue(String property, SiRadioStation station)
	{
		String value = null;

		switch (property)
		{
			case "name":
				value = station.getName();
				break;
			// The url column shows the station's website, not its stream address.
			case "url":
				URL website = station.getRadioWebsite();
				value = website == null ? null : website.toString();
				break;
			case "genre":
				value = station.getGenre().getName();
				break;
			case "playing":
				return createPlayingBinding(station);
			// Unknown property names produce an empty cell.
			default:
				return null;
		}

		// A null value is returned as a null observable rather than a wrapper around null, which
		// leaves the cell empty.
		if (value == null)
		{
			return null;
		}

		ReadOnlyObjectWrapper<String> result = new ReadOnlyObjectWrapper<>(value);

		return result;
	}

	private ObservableValue<String> createPlayingBinding(SiRadioStation station)
	{
		// The binding depends only on the playing station's idProperty, so every row re-evaluates
		// when the playing station changes.
		return Bindings.createStringBinding(new Callable<String>()
		{
			@Override
			public String call()
			{
				if (PlayerStatus.radio().station().getBaseSiRadioStation() == null)
				{
					return null;
				}

				return station.getID().equals(PlayerStatus.radio().station().getId()) ? "1" : null;
			}
		}, PlayerStatus.radio().station().idProperty());
	}
}
