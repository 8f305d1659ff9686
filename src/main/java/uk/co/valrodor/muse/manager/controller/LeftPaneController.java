/*
 * Runs the left pane of the manager window: a navigation tree of content sections, a list of
 * playlists with inline create, rename and delete, and cover art sized to the pane. Picking a tree
 * item clears the playlist selection, and picking a playlist clears the tree selection; both then
 * post content-selection, refresh and item-selected events on the shared event bus. A finished
 * playlist edit sends a create or rename request through the proxy, then asks for a playlist
 * refresh, whose result comes back through handleUpdatePlaylistsEvent. The fields mNewPlaylist,
 * isEditing and contentSelection carry state between these handlers.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ListView;
import javafx.scene.control.ListView.EditEvent;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ChangeSelectedLibraryTracksArtworkEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.NewPlaylistEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistsEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.NewPlaylistSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdatePlaylistsEventSubscriber;
import uk.co.valrodor.muse.manager.library.edit.EditArtworkListener;
import uk.co.valrodor.muse.manager.playlist.DeletePlaylistAction;
import uk.co.valrodor.muse.manager.playlist.NewPlaylistAction;
import uk.co.valrodor.muse.manager.playlist.PlaylistsUpdater;
import uk.co.valrodor.muse.manager.playlist.model.NewPlaylistSubject;
import uk.co.valrodor.muse.manager.playlist.model.PlaylistCellFactory;
import uk.co.valrodor.muse.manager.playlist.model.PlaylistSubject;
import uk.co.valrodor.muse.manager.playlist.tracks.PlaylistTracksUpdater;
import uk.co.valrodor.muse.manager.request.CreatePlaylistRequestFactory;
import uk.co.valrodor.muse.manager.request.RenamePlaylistRequestFactory;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.utils.KeyPressUtils;

public class LeftPaneController implements Initializable, UpdatePlaylistsEventSubscriber, NewPlaylistSubject, NewPlaylistSubscriber, EditArtworkListener, ContentSelectionEventSubscriber
{
	private final static Logger LOGGER = LoggerFactory.getLogger(LeftPaneController.class);
	
	/**
	 * Backing list shown by playlistsList; handleUpdatePlaylistsEvent clears and refills it on
	 * each update.
	 */
	private final ObservableList<SiPlaylist> mPlaylists = FXCollections.observableArrayList();
	
	@FXML private ListView playlistsList;
	@FXML private VBox leftPaneLayout;
	@FXML private ImageView coverart;
	@FXML private TreeView<ContentTreeItem> mainTree;
	/**
	 * Non-null while a new playlist is being named; it holds the smart type sent with the create
	 * request, and finishEditPlaylist clears it.
	 */
	private SiSmartPlaylistType mNewPlaylist; 
	/**
	 * Set when an edit starts and cleared by finishEditPlaylist, so a commit or cancel arriving
	 * after the edit has finished is ignored.
	 */
	private boolean isEditing;
	/**
	 * Supplies the playlist to reselect after an edit; it must be set through setPlaylistSubject
	 * before an edit finishes while playlist content is shown.
	 */
	private PlaylistSubject mPlaylistSubject;
	/**
	 * Last content selection seen on the bus, including the ones this controller posts itself,
	 * since it is registered as a subscriber.
	 */
	private ContentSelection contentSelection;
	
	public LeftPaneController()
	{
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void initialize(URL location, ResourceBundle resources) 
	{
		// Registered before the playlist refresh below, so the resulting update event can reach
		// handleUpdatePlaylistsEvent.
		EventBusSingleton.getInstance().register(this);
		
		// Setup artwork
		coverart.fitHeightProperty().bind(coverart.fitWidthProperty());
		// With height bound to width and width bound to the pane, the art stays square and fills
		// the pane width.
		coverart.fitWidthProperty().bind(leftPaneLayout.widthProperty());
		
		EditCoverArtController coverArtController = new EditCoverArtController(coverart, true, true, this);
		coverArtController.setFixedSize(leftPaneLayout.getMaxWidth(), leftPaneLayout.getMaxWidth());
		
		// Setup playlists
		initPlaylistsList();
		// Requests the playlists; the list is filled when the update event arrives.
		PlaylistsUpdater.update();
		
		// Keep the left pane from resizing with the split pane
		SplitPane.setResizableWithParent(leftPaneLayout, false);
		
		// Runs after initPlaylistsList because the tree's initial selection calls changeContext,
		// which changes playlistsList's selection.
		setupTrees();
	}
	
	private void setupTrees()
	{
		setupTreeBehaviour(mainTree, TreeGenerator.getMainTree());
		
		mainTree.showRootProperty().set(false);
		// With the root hidden, index 1 is Library (after Queue), the page MainController shows
		// first; selecting it fires changeContext.
		mainTree.getSelectionModel().select(1);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setupTreeBehaviour(final TreeView view, TreeItem treeItem)
	{
		// A null value occurs when the selection is cleared, for example when a playlist is
		// picked; it is ignored so clearing posts no events.
		view.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<ContentTreeItem>>()
		{  
			public void changed(ObservableValue observableValue, TreeItem oldValue, TreeItem newValue) 
			{
				if(newValue == null)
				{
					return;
				}
				
				ContentTreeItem item = (ContentTreeItem) newValue.getValue();
				changeContext(item.getContent(), item.getDefaultArt());
			}
			
		});

		view.setCellFactory(new IwTreeCellFactory());
		view.setRoot(treeItem);
		
		//fix the tree height to its preferred height
		view.maxHeightProperty().bind(view.prefHeightProperty());
		// Min and max both follow the preferred height, which the listener below recomputes, so
		// the tree is exactly as tall as its visible rows.
		view.minHeightProperty().bind(view.prefHeightProperty());
		
		view.expandedItemCountProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue,	Number newValue) 
			{
				// Height is visible rows times the fixed cell size; for example 6 expanded rows at
				// 24 px give 144 px.
				view.prefHeightProperty().set(newValue.doubleValue() * view.getFixedCellSize());
				// Re-layout of the pane is deferred to a later pass of the JavaFX event loop.
				Platform.runLater(() -> leftPaneLayout.requestLayout());
			}
		});
		
		// The root is rebuilt from TreeGenerator whenever the Deezer or Tidal account property
		// changes, and this binding overrides the root set above.
		view.rootProperty().bind(Bindings.createObjectBinding(new Callable<TreeItem>()
		{

			@Override
			public TreeItem call() throws Exception 
			{
				return TreeGenerator.getMainTree();
			}
		}, StreamingAccount.getInstance().hasDeezerAccountProperty(), StreamingAccount.getInstance().hasTidalAccountProperty()));
	}
	
	/**
	 * Event in the treeview occured, change the context.
	 * @param content
	 * @param defaultArt
	 */
	private void changeContext(ContentSelection content, IwAbstractArtworkItem defaultArt) 
	{
		EventBusSingleton.getInstance().post(new ContentSelectionEventImpl(content));
		
		// Clearing the playlist selection triggers its listener with null, which returns at once,
		// so no playlist events are posted.
		playlistsList.getSelectionModel().select(null);
		
		EventBusSingleton.getInstance().post(new RefreshContentEventImpl(content));
		
		EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(defaultArt));
	}

	/**
	 * Map all the handlers required to edit the playlist names.
	 */
	private void initPlayListEditHandlers()
	{
		playlistsList.setOnEditStart(new EventHandler()
		{
			@Override
			public void handle(Event event) 
			{
				isEditing = true;
			}
		});
		
		playlistsList.setOnEditCommit(new EventHandler<EditEvent<SiPlaylist>>()
		{
			@Override
			public void handle(EditEvent<SiPlaylist> event) 
			{
				// Ignores commits when no edit is in progress.
				if(!isEditing)
				{
					return;
				}
				
				editPlaylist(event);
			}
		});
		
		// Cancel also goes through editPlaylist, which resends the row's current name, so a
		// cancelled edit still issues a rename, or a create for a pending new playlist.
		playlistsList.setOnEditCancel(new EventHandler<EditEvent<SiPlaylist>>()
		{
			@Override
			public void handle(EditEvent<SiPlaylist> event) 
			{
				if(!isEditing)
				{
					return;
				}
				
				editPlaylist(event);
			}
			
		});
	}
	
	private void initPlaylistsList()
	{
		//display the playlists in the list
		playlistsList.setItems(mPlaylists);
		
		//pressing delete will delete the selected playlist
		playlistsList.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>()
		{

			@Override
			public void handle(KeyEvent event) 
			{
				// Only delete keys act; other keys pass through unchanged.
				if(KeyPressUtils.isDelete(event) == false)
				{
					return;
				}
				
				if(isNewPlaylist() == true)
				{
					return;//can't delete a playlist we haven't added yet
				}
				
				int editingIdx = playlistsList.getEditingIndex();//if we are editing an item, we don't want to fire delete
				
				if(editingIdx >= 0)
				{
					return;
				}
				
				// Deletion is delegated to DeletePlaylistAction, which receives the list and this
				// controller.
				DeletePlaylistAction action = new DeletePlaylistAction(playlistsList, LeftPaneController.this);
				action.handle(new ActionEvent());
			}
		});
		
		playlistsList.setCellFactory(new PlaylistCellFactory(this));
		initPlayListEditHandlers();

		playlistsList.getSelectionModel().selectedItemProperty().addListener(new ChangeListener()
		{
			public void changed(ObservableValue observable, Object oldValue, Object newValue) 
			{
				// While a new playlist is pending, selection changes load nothing.
				if(newValue == null || mNewPlaylist != null)
				{
					return;
				}
				
				// Clearing the tree selection triggers its listener with null, which returns
				// without posting.
				mainTree.getSelectionModel().select(null);
				
				SiPlaylist playlist = (SiPlaylist) newValue;
					
				EventBusSingleton.getInstance().post(new ContentSelectionEventImpl(ContentSelection.PLAYLIST));
				
				// Tracks are loaded between the content-selection event and the refresh event, so
				// the refresh sees the chosen playlist's tracks.
				PlaylistTracksUpdater.update(playlist);
				
				EventBusSingleton.getInstance().post(new RefreshContentEventImpl(ContentSelection.PLAYLIST));
				
				EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(playlist));
			}
		});
	}
	
	private void editPlaylist(EditEvent<SiPlaylist> event) 
	{
		ListView<SiPlaylist> listView = event.getSource();
		ObservableList<SiPlaylist> playlists = listView.getItems();
		int index = event.getIndex();
		
		// An out-of-range index still ends edit mode and refreshes the playlists.
		if(index < 0 || index >= playlists.size())
		{
			LOGGER.info("editPlaylist index out of bounds: " + index);
			finishEditPlaylist();
			return;
		}
		
		SiPlaylist newPlaylist;
		
		// Event types are compared by identity against ListView's static edit event types.
		if(event.getEventType() == ListView.<SiPlaylist>editCancelEvent())
		{
			// On cancel, the row's existing item is used, so its unchanged name is sent.
			newPlaylist = playlists.get(index);
		}
		else if(event.getEventType() == ListView.<SiPlaylist>editCommitEvent())
		{
			newPlaylist = event.getNewValue();
		}
		else
		{
			LOGGER.error("Unexpected listview edit event: " + event.getEventType());
			finishEditPlaylist();
			return;
		}
		
		String newName = newPlaylist.getName();
		
		if(newName == null)
		{
			LOGGER.info("Edit playlist failure - new name is null");
			finishEditPlaylist();
			return;
		}

		// A pending new playlist turns the edit into a create; otherwise it is a rename of the
		// edited row.
		if(mNewPlaylist == null)
		{
			handlePlaylistRename(newName, index, playlists);
		}
		else
		{
			handleNewPlaylist(newName);
		}

		finishEditPlaylist();
	} 

	private void handleNewPlaylist(String name)
	{
		MuseRequest request = CreatePlaylistRequestFactory.createRequest(name, mNewPlaylist);
		MuseManagerProxy.sendCommand(new Command(request, null));
	}
	
	private void handlePlaylistRename(String newName, int index, ObservableList<SiPlaylist> playlists)
	{
	    // The ID comes from the edited row but the smart type comes from the selected row, so a
	    // playlist must be selected when a rename is committed.
	    String id = playlists.get(index).getID();
	    
	    SiPlaylist selectedPlaylist = (SiPlaylist) playlistsList.getSelectionModel().getSelectedItem();
	    SiSmartPlaylistType type = selectedPlaylist.getSmartType();
	    
	    MuseRequest request = RenamePlaylistRequestFactory.createRequest(id, newName, type);
		MuseManagerProxy.sendCommand(new Command(request, null));
	}
	
	private void finishEditPlaylist()
	{
		mNewPlaylist = null;
		isEditing = false;
		
		// Refreshes the list so it reflects the create or rename.
		PlaylistsUpdater.update();
		
		// Reselection happens only while playlist content is shown, and is deferred to a later
		// pass of the event loop.
		if(contentSelection == ContentSelection.PLAYLIST)
		{
			// Select the appropriate playlist
			Platform.runLater(() -> playlistsList.getSelectionModel().select(mPlaylistSubject.getPlaylist()));
		}
	}
	
	@Override
	public void handleUpdatePlaylistsEvent(UpdatePlaylistsEvent event)
	{
		List<SiPlaylist> playlists = event.getPlaylists();
		// A null playlist list empties the pane's list.
		if(playlists == null)
		{
			mPlaylists.clear();
			return;
		}
		
		// Captured before clearing, because clearing the items drops the selection.
		SiPlaylist previouslySelectedPlaylist = (SiPlaylist)playlistsList.getSelectionModel().getSelectedItem();
		mPlaylists.clear();
		mPlaylists.addAll(playlists);
		
		// The old selection is found again by ID, since the list is rebuilt from the event's
		// playlists.
		if(previouslySelectedPlaylist != null)
		{
			// Restore the previous selection
			playlistsList.getSelectionModel().clearAndSelect(getPlaylistIndexById(previouslySelectedPlaylist.getID()));
		}
	}
	
	/**
	 * Linear search by ID that returns -1 for a null ID or no match; for example, IDs a, b, c and
	 * id "b" give 1.
	 */
	private int getPlaylistIndexById(String id)
	{
		if(id == null)
		{
			return -1;
		}
		
		for(int i = 0; i < mPlaylists.size(); i++)
		{
			if(mPlaylists.get(i).getID().equals(id))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	@Override
	public boolean isNewPlaylist()
	{
		return mNewPlaylist != null;
	}

	@Override
	public SiSmartPlaylistType getNewPlaylistType() 
	{
		return mNewPlaylist;
	}

	@Override
	public void setNewPlaylist(SiSmartPlaylistType newPlaylist)
	{
		mNewPlaylist = newPlaylist;
	}
	
	/**
	 * Create a new playlist.
	 */
	@Override
	public void handleNewPlaylistEvent(NewPlaylistEvent event)
	{
		// Only one new playlist can be pending at a time; further requests are ignored until the
		// edit finishes.
		if(mNewPlaylist != null)
		{
			return;
		}
		
		NewPlaylistAction action = new NewPlaylistAction(playlistsList, this, event.getType());
		action.handle(new ActionEvent());
	}

	@Override
	public void onEditArtwork(String string) 
	{
		// Forwards the edited artwork string to whoever handles the selected library tracks.
		EventBusSingleton.getInstance().post(new ChangeSelectedLibraryTracksArtworkEventImpl(string));
	}

	public void setPlaylistSubject(PlaylistSubject playlistSubject)
	{
		mPlaylistSubject = playlistSubject;
	}

	@Override
	public void handleContentSelectionEvent(ContentSelectionEvent event)
	{
		contentSelection = event.getContentSelection();
	}
}
