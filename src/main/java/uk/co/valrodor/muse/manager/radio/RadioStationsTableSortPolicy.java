/*
 * Gives the base table sort policy a fresh radio station comparator for a column, chosen by the
 * column's header text.
 */
package uk.co.valrodor.muse.manager.radio;

import java.util.Comparator;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.manager.view.IwAbstractTableViewSortPolicy;

public class RadioStationsTableSortPolicy extends IwAbstractTableViewSortPolicy<SiRadioStation> {

	public RadioStationsTableSortPolicy(ObservableList<SiRadioStation> data, TableColumn defaultSortColumn) {
		super(data, defaultSortColumn);
	}

	@Override
	protected Comparator<SiRadioStation> getComparator(TableColumn column) {
		// Matches the exact header text: "Name" or "Genre" yields a new ascending comparator, and
		// any other header yields null. Renaming a header therefore changes which comparator, if
		// any, is used.
		switch (column.getText()) {
		case "Name":
			return new RadioStationsSortOrderComparator(RadioStationsSortOrderComparator.SortType.NAME);


		case "Genre":
			return new RadioStationsSortOrderComparator(RadioStationsSortOrderComparator.SortType.GENRE);


		}

		return null;
	}
}
