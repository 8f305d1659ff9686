/*
 * Maps a library table column to the comparator that sorts it, for a generic sort policy base
 * class built from the table data and a default column. getComparator picks a
 * LibrarySortOrderComparator sort type by the column's id string. Each call returns a new
 * comparator, so its reverse flag starts ascending.
 */
package uk.co.valrodor.muse.manager.library;

import java.util.Comparator;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.view.IwAbstractTableViewSortPolicy;

/**
 * {@link uk.co.valrodor.muse.manager.view.IwAbstractTableViewSortPolicy} for the library.
 * Used to set the policy/comparator used to sort the table columns
 */
public class LibraryTableSortPolicy extends IwAbstractTableViewSortPolicy<SiTrack> {

    public LibraryTableSortPolicy(ObservableList<SiTrack> data, TableColumn defaultSortColumn) {
        super(data, defaultSortColumn);
    }

    @Override
    protected Comparator<SiTrack> getComparator(TableColumn column) {
        // The ids must match these exact strings, including their spaces and capitals. A column
        // with a null id makes this switch throw NullPointerException, since switching on a null
        // String does.
        switch(column.getId()) {
            case "Name":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.TRACK);
            case "Artist":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.ARTIST);
            case "Album":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.ALBUM);
            case "Album Artist":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.ALBUM_ARTIST);
            case "Time":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.DURATION);
            case "Genre":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.GENRE);
            case "Year":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.YEAR);
            case "Composer":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.COMPOSER);
            case "Bit Rate":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.BITRATE);
            case "Type":
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.TRACK_TYPE);
            // Any unlisted id, for example a renamed column, falls back to artist order rather
            // than failing.
            default:
                return new LibrarySortOrderComparator(LibrarySortOrderComparator.SortType.ARTIST);
        }
    }
}
