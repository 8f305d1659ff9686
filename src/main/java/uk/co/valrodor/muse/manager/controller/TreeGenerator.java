/*
 * Builds the content-source tree for the main view and adds drag-and-drop targets to some of its
 * nodes. getMainTree creates a root with Queue, Library and Radio children in that order. It then
 * adds the two streaming branches only when StreamingAccount reports the matching account. Library
 * and Queue wrap anonymous ContentTreeItem subclasses whose configureNode installs drag handlers
 * on the node passed in. isValidData decides, for each target, which Dragboard formats count. Drop
 * handlers pass the dragged id lists to tasks run on ThreadPool.
 */
package uk.co.valrodor.muse.manager.controller;

import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.deezer.AddDeezerTracksToLibraryTask;
import uk.co.valrodor.muse.manager.deezer.AddDeezerTracksToQueueTask;
import uk.co.valrodor.muse.manager.library.AddLibraryTracksToQueueTask;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.tidal.AddTidalTracksToLibraryTask;
import uk.co.valrodor.muse.manager.tidal.AddTidalTracksToQueueTask;
import uk.co.valrodor.muse.manager.view.IwSvgIcon;
import uk.co.valrodor.muse.utils.ClipboardUtils;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Has only static members, and the private constructor stops anyone creating an instance.
 */
public final class TreeGenerator {
    private static final String DEEZER_SVG_FILE_PATH = "mm_deezer.svg";
    private static final String TIDAL_SVG_FILE_PATH = "mm_tidal.svg";

    private static final String LIBRARY_SVG_FILE_PATH = "mm_library.svg";
    private static final String QUEUE_SVG_FILE_PATH = "mm_queue.svg";
    private static final String RADIO_SVG_FILE_PATH = "mm_radio.svg";

    /**
     * Style class added while a valid drag is over a node and removed on exit or drop, so CSS can
     * highlight the target.
     */
    private static final String DRAG_ENTERED_STYLE_CLASS = "drag-entered";
    private static final int ICON_HEIGHT = 14;
    private static final int ICON_WIDTH = 17;

    private TreeGenerator() {

    }

    /**
     * The root is expanded so its children show at once. Streaming branches are added after the
     * three fixed entries, so their positions depend on which accounts exist; with only a TIDAL
     * account, that branch becomes the fourth child.
     */
    @SuppressWarnings("unchecked")
    public static TreeItem getMainTree () {

        TreeItem<ContentTreeItem> rootItem = new TreeItem<ContentTreeItem>(new ContentTreeItem("Root", ContentSelection.LIBRARY, new SiTrack()));
        rootItem.getChildren().addAll(createQueueTree(), createLibraryTree(), createRadioTree());

        if (StreamingAccount.getInstance().hasDeezerAccount()) {
            rootItem.getChildren().add(createDeezerTree());
        }

        if (StreamingAccount.getInstance().hasTidalAccount()) {
            rootItem.getChildren().add(createTidalTree());
        }

        rootItem.setExpanded(true);

        return rootItem;
    }

    private static TreeItem createLibraryTree() {
        IwSvgIcon icon = new IwSvgIcon();
        icon.setFilePath(LIBRARY_SVG_FILE_PATH);
        // Setting preferred, minimum and maximum to the same values fixes the icon at 17 by 14
        // whatever layout it is placed in; each branch repeats this.
        icon.setPrefSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMinSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMaxSize(ICON_WIDTH, ICON_HEIGHT);

        // The override runs setupDraggableContentSelector on whatever node configureNode receives,
        // which makes that node a LIBRARY drop target.
        return new TreeItem<ContentTreeItem>(new ContentTreeItem("Library", ContentSelection.LIBRARY, new SiTrack()) {
            @Override
            public void configureNode(Node node) {
                setupDraggableContentSelector(node, ContentSelection.LIBRARY);
            }
        }, icon);
    }

    private static TreeItem createRadioTree() {
        IwSvgIcon icon = new IwSvgIcon();
        icon.setFilePath(RADIO_SVG_FILE_PATH);
        icon.setPrefSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMinSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMaxSize(ICON_WIDTH, ICON_HEIGHT);

        // Radio has no configureNode override, so this class attaches no drag handlers to it.
        return new TreeItem<ContentTreeItem>(new ContentTreeItem("Radio", ContentSelection.RADIO, new SiTrack()), icon);
    }

    private static TreeItem createQueueTree() {
        IwSvgIcon icon = new IwSvgIcon();
        icon.setFilePath(QUEUE_SVG_FILE_PATH);
        icon.setPrefSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMinSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMaxSize(ICON_WIDTH, ICON_HEIGHT);

        return new TreeItem<ContentTreeItem>(new ContentTreeItem("Queue", ContentSelection.QUEUE, new SiTrack()) {
            @Override
            public void configureNode(Node node) {
                setupDraggableContentSelector(node, ContentSelection.QUEUE);
            }
        }, icon);
    }

    @SuppressWarnings("unchecked")
    private static TreeItem createDeezerTree () {

        IwSvgIcon icon = new IwSvgIcon();
        icon.setFilePath(DEEZER_SVG_FILE_PATH);
        icon.setPrefSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMinSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMaxSize(ICON_WIDTH, ICON_HEIGHT);

        // The branch starts collapsed; of its children only Mixes carries an SiRadioStation, and
        // the others carry an SiTrack.
        TreeItem<ContentTreeItem> rootItem = new TreeItem<ContentTreeItem>(new ContentTreeItem("Deezer", ContentSelection.DEEZER_EXPLORER, new SiTrack()), icon);
        rootItem.setExpanded(false);

        TreeItem<ContentTreeItem> topTracks = new TreeItem<ContentTreeItem>(new ContentTreeItem("Top Tracks", ContentSelection.DEEZER_TOP_TRACKS, new SiTrack()));

        TreeItem<ContentTreeItem> mixes = new TreeItem<ContentTreeItem>(new ContentTreeItem("Mixes", ContentSelection.DEEZER_MIXES, new SiRadioStation()));

        TreeItem<ContentTreeItem> recommendations = new TreeItem<ContentTreeItem>(new ContentTreeItem("Recommendations", ContentSelection.DEEZER_RECOMMENDATIONS, new SiTrack()));

        // Children appear as Top Tracks, Recommendations, Mixes, which is not the order they were
        // built in.
        rootItem.getChildren().addAll(topTracks, recommendations, mixes);

        return rootItem;
    }

    @SuppressWarnings("unchecked")
    private static TreeItem createTidalTree () {

        IwSvgIcon icon = new IwSvgIcon();
        icon.setFilePath(TIDAL_SVG_FILE_PATH);
        icon.setPrefSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMinSize(ICON_WIDTH, ICON_HEIGHT);
        icon.setMaxSize(ICON_WIDTH, ICON_HEIGHT);

        TreeItem<ContentTreeItem> rootItem = new TreeItem<ContentTreeItem>(new ContentTreeItem("TIDAL", ContentSelection.TIDAL_EXPLORER, new SiTrack()), icon);
        // Starts collapsed like the other streaming branch, with three SiTrack children added in
        // construction order.
        rootItem.setExpanded(false);

        TreeItem<ContentTreeItem> topTracks = new TreeItem<ContentTreeItem>(new ContentTreeItem("Top 20", ContentSelection.TIDAL_TOP_TRACKS, new SiTrack()));

        TreeItem<ContentTreeItem> newTracks = new TreeItem<ContentTreeItem>(new ContentTreeItem("What's New", ContentSelection.TIDAL_NEW_TRACKS, new SiTrack()));

        TreeItem<ContentTreeItem> rising = new TreeItem<ContentTreeItem>(new ContentTreeItem("TIDAL Rising", ContentSelection.TIDAL_RISING_TRACKS, new SiTrack()));

        rootItem.getChildren().addAll(topTracks, newTracks, rising);

        return rootItem;
    }

    /**
     * Over, entered and exited handlers are installed for any type, but a drop handler only for
     * LIBRARY and QUEUE; for any other type isValidData returns false, so the three handlers do
     * nothing.
     */
    private static void setupDraggableContentSelector(Node node, ContentSelection type) {
        setDragOverEventHandler(node, type);
        setDragEnteredEventHandler(node, type);
        setDragExitedEventHandler(node, type);
        switch(type) {
            case LIBRARY:
                setDragDroppedEventHandlerLibrary(node);
                break;
            case QUEUE:
                setDragDroppedEventHandlerQueue(node);
                break;
            default:
                break;
        }
    }

    /**
     * A transfer mode is accepted only for valid data; otherwise the event is left unconsumed and
     * no mode is accepted, so the node offers no drop.
     */
    @SuppressWarnings("unchecked")
    private static void setDragOverEventHandler(Node node, ContentSelection type) {
        node.setOnDragOver(event -> {
            Dragboard db = event.getDragboard();
            if (isValidData(db, type)) {
                event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                event.consume();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void setDragEnteredEventHandler(Node node, ContentSelection type) {
        // The same validity check as on exit, so the highlight is added and removed for the same
        // drags.
        node.setOnDragEntered(event -> {
            Dragboard db = event.getDragboard();
            if (isValidData(db, type)) {
                node.getStyleClass().add(DRAG_ENTERED_STYLE_CLASS);
                event.consume();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void setDragExitedEventHandler(Node node, ContentSelection type) {
        node.setOnDragExited(event -> {
            Dragboard db = event.getDragboard();
            if (isValidData(db, type)) {
                // removeAll drops every copy of the class, even if enter added it more than once.
                node.getStyleClass().removeAll(DRAG_ENTERED_STYLE_CLASS);
                event.consume();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void setDragDroppedEventHandlerLibrary(Node node) {
        node.setOnDragDropped(event -> {
            final Dragboard db = event.getDragboard();

            // The two formats are checked separately, so a dragboard carrying both starts two
            // tasks; the content is cast to List<String> without a check, and the tasks run on
            // ThreadPool rather than in this handler.
            if (db.hasContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE)) {
                final List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE);
                AddDeezerTracksToLibraryTask task = new AddDeezerTracksToLibraryTask(trackIds);
                ThreadPool.execute(task);
            }

            if (db.hasContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE)) {
                final List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE);
                AddTidalTracksToLibraryTask task = new AddTidalTracksToLibraryTask(trackIds);
                ThreadPool.execute(task);
            }

            // The highlight is cleared and the event consumed whether or not any format matched.
            node.getStyleClass().removeAll(DRAG_ENTERED_STYLE_CLASS);
            event.consume();
        });
    }

    @SuppressWarnings("unchecked")
    private static void setDragDroppedEventHandlerQueue(Node node) {
        node.setOnDragDropped(event -> {
            final Dragboard db = event.getDragboard();

            if (db.hasContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE)) {
                final List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE);
                // The queue tasks take arrays, so each list is copied into a String array of the
                // same size.
                AddDeezerTracksToQueueTask task = new AddDeezerTracksToQueueTask(trackIds.toArray(new String[trackIds.size()]));
                ThreadPool.execute(task);
            }

            if (db.hasContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE)) {
                final List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE);
                AddTidalTracksToQueueTask task = new AddTidalTracksToQueueTask(trackIds.toArray(new String[trackIds.size()]));
                ThreadPool.execute(task);
            }

            // Only the queue takes TRACK_IDS_MIME_TYPE, for ids of tracks in the local library.
            if (db.hasContent(ClipboardUtils.TRACK_IDS_MIME_TYPE)) {
                final List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.TRACK_IDS_MIME_TYPE);
                AddLibraryTracksToQueueTask task = new AddLibraryTracksToQueueTask(trackIds.toArray(new String[trackIds.size()]));
                ThreadPool.execute(task);
            }

            node.getStyleClass().removeAll(DRAG_ENTERED_STYLE_CLASS);
            event.consume();
        });
    }

    /**
     * True when at least one given format is among the dragboard's content types; with no formats
     * passed it returns false.
     */
    private static boolean checkDataFormat(Dragboard db, DataFormat... formats) {
        return Arrays.stream(formats).anyMatch(df -> db.getContentTypes().contains(df));
    }

    @SuppressWarnings("unchecked")
    private static boolean isValidData(Dragboard db, ContentSelection type) {
        switch(type) {
            case LIBRARY:
                return checkDataFormat(db,
                        ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE,
                        ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE);
            case QUEUE:
                // A drag whose CONTENT_SOURCE_TYPE is QUEUE is rejected, so queue items cannot be
                // dropped back onto the queue; when that content is absent, equals sees null and
                // the format check goes on.
                if (ContentSelection.QUEUE.equals(db.getContent(ClipboardUtils.CONTENT_SOURCE_TYPE))) {
                    return false;
                }
                return checkDataFormat(db,
                        ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE,
                        ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE,
                        ClipboardUtils.TRACK_IDS_MIME_TYPE);
        }

        // Reached for every type other than LIBRARY and QUEUE, so those nodes accept nothing.
        return false;
    }
}
