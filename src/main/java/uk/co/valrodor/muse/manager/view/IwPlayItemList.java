/*
 * Paged horizontal strip of play-item views. The control is loaded from playItemList.fxml with
 * itself as both root and controller, and initialize then wires a Pagination whose page factory
 * builds each page from the items list. A model passed to initialise receives the list through
 * getData and can feed entries through addItems, which recomputes the page count and redraws the
 * visible page. Until any item arrives, pages show a loading spinner.
 */
package uk.co.valrodor.muse.manager.view;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.ResourceBundle;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Pagination;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.manager.IwMuseManager;

public class IwPlayItemList<T extends IwAbstractMediaItem> extends HBox implements Initializable
{
    private final ObservableList<IwPlayItem> items = FXCollections.observableArrayList();

    @FXML
    private Button leftButton;
    @FXML
    private Button rightButton;
    @FXML
    private Pagination pager;

    private final IntegerProperty itemsPerPage = new SimpleIntegerProperty();
    private final DoubleProperty fixedItemWidth = new SimpleDoubleProperty();

    /**
     * The page most recently built by the pager's factory; addItems refreshes it in place.
     */
    private HBox currentPage;

    public IwPlayItemList()
    {
        FXMLLoader loader = new FXMLLoader(IwMuseManager.class.getResource("playItemList.fxml"));

        loader.setRoot(this);
        loader.setController(this);

        try
        {
            loader.load();
        }
        catch (IOException exception)
        {
            throw new IwIOException(exception);
        }
    }

    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        // initialize pagination
        pager.setPageCount(1);
        pager.setPageFactory(new Callback<Integer, Node>()
        {
            @Override
            public Node call(Integer param)
            {
                return createPage(param);
            }
        });
        // Fixes the pager width to one page of items: for example, 4 items per page at 150 wide
        // gives 600. Min and max width follow the preferred width, so the layout cannot resize the
        // pager.
        pager.prefWidthProperty().bind(itemsPerPage.multiply(fixedItemWidth));
        pager.maxWidthProperty().bind(pager.prefWidthProperty());
        pager.minWidthProperty().bind(pager.prefWidthProperty());

        leftButton.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent event)
            {
                if (pager.getCurrentPageIndex() > 0)
                {
                    pager.setCurrentPageIndex(pager.getCurrentPageIndex() - 1);
                    pager.requestFocus();
                }
            }
        });
        // Disabled on the first page, as the right button below is on the last page, so the click
        // handlers' index checks only repeat this rule.
        leftButton.disableProperty().bind(pager.currentPageIndexProperty().isEqualTo(0));

        rightButton.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent event)
            {
                if (pager.getCurrentPageIndex() != pager.getPageCount() - 1)
                {
                    pager.setCurrentPageIndex(pager.getCurrentPageIndex() + 1);
                    pager.requestFocus();
                }
            }
        });
        rightButton.disableProperty().bind(pager.currentPageIndexProperty().isEqualTo(
                pager.pageCountProperty().subtract(1)));
    }

    public IntegerProperty itemsPerPageProperty()
    {
        return itemsPerPage;
    }

    public int getItemsPerPage()
    {
        return itemsPerPage.get();
    }

    public void setItemsPerPage(int count)
    {
        itemsPerPage.set(count);
    }

    public ReadOnlyDoubleProperty fixedItemWidthProperty()
    {
        return fixedItemWidth;
    }

    public double getFixedItemWidth()
    {
        return fixedItemWidth.get();
    }

    public void setFixedItemWidth(double value)
    {
        fixedItemWidth.set(value);
    }

    public HBox createPage(int pageIndex)
    {
        currentPage = new HBox();
        currentPage.setAlignment(Pos.CENTER);
        layoutPage(pageIndex);

        return currentPage;
    }

    private void layoutPage(int pageIndex)
    {
        // Clearing first lets the same page box be rebuilt when more items arrive.
        currentPage.getChildren().clear();

        // With no items yet, an indeterminate spinner styled by explorerLoading stands in until
        // addItems supplies data.
        if (items.isEmpty())
        {
            ProgressIndicator ret = new ProgressIndicator();
            ret.getStyleClass().add("explorerLoading");
            ret.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
            currentPage.getChildren().add(ret);

            return;
        }

        // Index of the first item on the page: with 3 items per page, page 2 starts at 6 and the
        // loop shows indices 6 to 8, stopping early at the end of the list.
        int page = pageIndex * getItemsPerPage();

        for (int i = page; i < page + getItemsPerPage() && items.size() > i; i++)
        {
            IwPlayItemView element = new IwPlayItemView();
            element.setData(items.get(i));
            currentPage.getChildren().add(element);
        }
    }

    public void initialise(IwPlayItemListModel<T> model)
    {
        // Old entries are dropped before the model supplies new ones, so entries from a previous
        // model do not remain.
        items.clear();
        model.getData(this);
    }

    public void addItems(Collection<IwPlayItem> item)
    {
        items.addAll(item);

        // Rounds the page count up: 7 items at 3 per page gives 2 full pages plus 1 for the
        // remainder, so 3 in all. Items per page must be set above zero first, because integer
        // division by zero throws.
        pager.setPageCount(items.size() / getItemsPerPage() + (((items.size() % getItemsPerPage()) > 0) ? 1 : 0));

        // Before the pager has built any page, there is nothing to redraw.
        if(currentPage != null)
            layoutPage(pager.getCurrentPageIndex());
    }
}
