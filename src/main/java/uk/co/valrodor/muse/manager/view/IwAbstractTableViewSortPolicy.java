/*
 * Table sort policy that sorts the backing list itself, using a comparator that a subclass chooses
 * for each column. It accepts at most one sort column; with none, it falls back to a remembered
 * column sorted ascending.
 */
package uk.co.valrodor.muse.manager.view;

import java.util.Comparator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

public abstract class IwAbstractTableViewSortPolicy<T> implements Callback<TableView<T>, Boolean>
{
    private static final int ONE = 1;
    private final ObservableList<T> mData;
    /**
     * Starts as the default column and is replaced by each column the user sorts on, so clearing
     * the sort later reapplies the last sorted column rather than the original default.
     */
    private TableColumn mSortOrder;

    public IwAbstractTableViewSortPolicy(ObservableList<T> data, TableColumn defaultSortColumn)
    {
        if (data == null)
            throw new IllegalArgumentException("data cannot be null");

        if (defaultSortColumn == null)
            throw new IllegalArgumentException("default sort column cannot be null");

        mData = data;
        mSortOrder = defaultSortColumn;
    }

    @Override
    public Boolean call(TableView<T> table)
    {
        ObservableList<TableColumn<T, ?>> sortOrderList = table.getSortOrder();

        // Multi-column sorts are refused, and returning false tells the table that the sort did
        // not happen.
        if (sortOrderList.size() > ONE)
            return false;

        if (sortOrderList.isEmpty()) // If no sort order has been specified apply the default.
        {
            mSortOrder.setSortType(TableColumn.SortType.ASCENDING);
            boolean ascending = true;
            Comparator<T> comparator = getComparator(mSortOrder);

            if (comparator == null)
                return false;

            FXCollections.sort(mData, comparator);

            return false;
        }

        // In normal behaviour only 1 table column should be contained.
        mSortOrder = sortOrderList.get(0);
        boolean ascending = mSortOrder.getSortType() == TableColumn.SortType.ASCENDING;
        Comparator<T> comparator = getComparator(mSortOrder);

        if (comparator == null)
            return false;

        // A descending column reuses the same comparator, reversed.
        comparator = (ascending) ? comparator : comparator.reversed();
        FXCollections.sort(mData, comparator);

        return true;
    }

    /**
     * Returning null marks a column as unsortable: the data keeps its current order and the sort
     * is reported as failed.
     */
    protected abstract Comparator<T> getComparator(TableColumn column);
}
