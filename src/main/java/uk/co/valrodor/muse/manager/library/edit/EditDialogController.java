/*
 * Drives the modal track-edit form: prepare() reads the selection from the table given to
 * setLibrary, fills the fields from one track or with shared or "Mixed" values for several, and
 * records the edited rows in editIndices. Previous and next step through the table one row at a
 * time, wrapping at the ends. On OK, filled fields become edit entries sent with the row IDs,
 * preceded by any artwork reported through onEditArtwork; then a refresh event is posted and the
 * window closes. setLibrary and setIsTrackListContent must be called before prepare, since its row
 * lookups read both.
 */
package uk.co.valrodor.muse.manager.library.edit;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.framework.protocol.edit.IwEditTrackType;
import uk.co.valrodor.muse.framework.protocol.edit.IwSetTracksArtworkRequest;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEdit;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEditImpl;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.controller.EditCoverArtController;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.request.EditTracksRequestFactory;
import uk.co.valrodor.muse.utils.CoverArtUtils;

public class EditDialogController implements Initializable, EditArtworkListener {
	
	/**
	 * Count label for a multi-row edit; three rows give "3 songs".
	 */
	private static final String SONGS_FORMAT_STRING = "%d songs";
	/**
	 * Selection size that takes the single-track path in prepare.
	 */
	private static final int SINGULAR = 1;
	/**
	 * Classpath image shown whenever the form is cleared.
	 */
	private static final String DEFAULT_COVERART = "/muse_default_coverart.png";
	
	/**
	 * Table row indices the OK button applies edits to, mapped to track IDs by createIDs. It holds
	 * one index in single mode and only the audio-file rows in multi mode. It is emptied when a
	 * non-audio track is shown.
	 */
	private final List<Integer> editIndices = new ArrayList<>();
	
	/**
	 * Artwork string reported by the cover-art controller; null means no artwork change, and
	 * closeStage resets it so it does not carry over to the next opening.
	 */
	private String artworkBytes;
	
	@FXML
	private Button cancelButton;
	@FXML
	private Button okButton;
	@FXML
	private TextField nameField;
	@FXML
	private TextField artistField;
	@FXML
	private TextField albumField;
	@FXML
	private TextField albumArtistField;
	@FXML
	private TextField genreField;
	@FXML
	private TextField yearField;
	@FXML
	private TextField composerField;
	@FXML
	private Label nameInfo;
	@FXML
	private Label artistInfo;
	@FXML
	private Label albumInfo;
	@FXML
	private Node songInfo;
	@FXML
	private Label songsLabel;
	@FXML
	private Node indexButtons;
	@FXML
	private Button previousButton;
	@FXML
	private Button nextButton;
	@FXML
	private ImageView coverArt;
		
	/**
	 * Raw table whose rows are SiTrack, or SiTrackListItem wrapping one when mIsTrackListContent
	 * is set.
	 */
	private TableView mLibraryContent;
	/**
	 * Row shown in single-track mode; -1 means none, as after clear, in multi-select or with an
	 * empty table.
	 */
	private int mIndex = -1;
	/**
	 * True when rows are SiTrackListItem wrappers whose getItem() is the SiTrack.
	 */
	private boolean mIsTrackListContent;
	
	public void setIsTrackListContent(boolean isTrackListContent) {
		
		mIsTrackListContent = isTrackListContent;
		
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		cancelButton.setOnAction(event -> closeStage(event));
		// Edits come from the current field text, so nothing is sent when every field is blank or
		// still shows the mixed marker, or when no row is marked for edit.
		okButton.setOnAction(event -> {
			List<IwTrackEdit> edits = createEdits();
			List<String> ids = createIDs();
			if (edits.isEmpty() || ids.isEmpty()) {
				closeStage(event);
			} else {
				// send cover art
				if (artworkBytes != null) {
					sendArtworkChange();
				}
				// send edits
				MuseManagerProxy.sendCommand(new Command(EditTracksRequestFactory.createRequest(edits, ids), null));
				// refresh
				EventBusSingleton.getInstance().post(new RefreshContentEventImpl());
				closeStage(event);
			}
		});
		// decrement and increment replace editIndices with just the new row before the form is
		// refilled, so OK then edits only the shown track.
		previousButton.setOnAction(event -> {
			decrement();
			updateTrack(mIndex);
		});
		nextButton.setOnAction(event -> {
			increment();
			updateTrack(mIndex);
		});
		
		// Passing this controller as listener makes chosen artwork arrive through onEditArtwork.
		EditCoverArtController artController = new EditCoverArtController(coverArt, false, false, this);
		artController.setAllowEdit(true);
		// Keeps the art at the ImageView's fit size.
		artController.setFixedSize(coverArt.getFitWidth(), coverArt.getFitHeight());
		
	}
	
	/**
	 * Steps back one row, wrapping from the first to the last; with 5 rows, index 0 becomes 4. A
	 * missing or empty table sets mIndex to -1, which updateTrack treats as nothing to show.
	 */
	private void decrement() {
		
		if (mLibraryContent == null) {
			mIndex = -1;
			return;
		}
		if (mLibraryContent.getItems().isEmpty()) {
			mIndex = -1;
			return;
		}
		mIndex = mIndex == 0 ? mLibraryContent.getItems().size() - 1 : mIndex - 1;
		editIndices.clear();
		editIndices.add(mIndex);
		
	}
	
	/**
	 * Mirror of decrement: the last row wraps to 0, so with 5 rows index 4 becomes 0.
	 */
	private void increment() {
		
		if (mLibraryContent == null) {
			mIndex = -1;
			return;
		}
		if (mLibraryContent.getItems().isEmpty()) {
			mIndex = -1;
			return;
		}
		mIndex = mIndex == mLibraryContent.getItems().size() - 1 ? 0 : mIndex + 1;
		editIndices.clear();
		editIndices.add(mIndex);
		
	}
	
	public void setLibrary(TableView libraryContent) {
		
		mLibraryContent = libraryContent;
		
	}
	
	/**
	 * Called by EditDialogStage each time the window is shown. It resets the form, then shows one
	 * selected row directly or summarises several.
	 */
	public void prepare() {
		
		// clear existing data
		clear();
		// check data
		if (mLibraryContent == null) {
			return;
		}
		ObservableList<Integer> selectedIndices = mLibraryContent.getSelectionModel().getSelectedIndices();
		// ensure non empty selection
		if (selectedIndices.isEmpty()) {
			return;
		}
		// handle single track
		if (selectedIndices.size() == SINGULAR) {
			// The single-track path also makes the previous/next buttons visible through
			// updateTrack.
			mIndex = (int) selectedIndices.get(0);
			editIndices.add(mIndex);
			updateTrack(mIndex);
		} else {
			// handle multiple tracks
			editIndices.addAll(EditDialogUtils.getEditTrackIndices(mLibraryContent.getItems(), selectedIndices, mIsTrackListContent));
			updateTracks(editIndices);
		}
		
	}
	
	/**
	 * Returns to the empty state: no row, no edit indices, hidden info areas, blank fields and the
	 * default image.
	 */
	private void clear() {
		
		// labels
		mIndex = -1;
		editIndices.clear();
		indexButtons.setVisible(false);
		songInfo.setVisible(false);
		songsLabel.setVisible(false);
		nameInfo.setText(null);
		artistInfo.setText(null);
		albumInfo.setText(null);
		songsLabel.setText(null);
		// text fields
		nameField.setText(null);
		artistField.setText(null);
		albumField.setText(null);
		albumArtistField.setText(null);
		genreField.setText(null);
		yearField.setText(null);
		composerField.setText(null);
		// cover art
		coverArt.setImage(new Image(getClass().getResource(DEFAULT_COVERART).toExternalForm(), coverArt.getFitWidth(), coverArt.getFitHeight(), true, true));
		
	}
	
	/**
	 * Resolves the row to its SiTrack, unwrapping the list item when needed, and fills the form
	 * from it. An index of -1 or a missing or empty table leaves the form as it is.
	 */
	private void updateTrack(final int index) {
		
		if (index == -1) {
			return;
		}
		if (mLibraryContent == null) {
			return;
		}
		if (mLibraryContent.getItems().isEmpty()) {
			return;
		}
		Object obj = mLibraryContent.getItems().get(index);
		// handle list item case
		SiTrack track = mIsTrackListContent ? (SiTrack) ((SiTrackListItem) obj).getItem() : (SiTrack) obj;
		updateTrack(track);
		
	}
	
	/**
	 * Only audio file tracks fill the form. Other types leave it unchanged and clear editIndices,
	 * so OK then edits nothing.
	 */
	private void updateTrack(SiTrack track) {
		
		if (track.getTrackType() != IwTrackType.AUDIOFILE) {
			editIndices.clear();
			return;
		}
		songInfo.setVisible(true);
		indexButtons.setVisible(true);
		// labels
		nameInfo.setText(track.getName());
		artistInfo.setText(track.getArtist().getName());
		albumInfo.setText(track.getAlbum().getName());
		// text fields
		nameField.setText(track.getName());
		artistField.setText(track.getArtist().getName());
		albumField.setText(track.getAlbum().getName());
		albumArtistField.setText(track.getAlbumArtist().getName());
		genreField.setText(track.getGenre().getName());
		yearField.setText(Integer.toString(track.getYear()));
		composerField.setText(track.getComposer().getName());
		// cover art
		CoverArtUtils.loadImage(coverArt, track);
		
	}
	
	/**
	 * Shows the count label and fills the fields from the given rows; an empty list leaves the
	 * label visible with no text. The track list spans the whole table so the row indices stay
	 * valid.
	 */
	private void updateTracks(List<Integer> indices) {
		
		songsLabel.setVisible(true);
		if (indices.isEmpty()) {
			return;
		}
		// summary info
		songsLabel.setText(String.format(SONGS_FORMAT_STRING, indices.size()));
		if (mLibraryContent == null) {
			return;
		}
		if (mLibraryContent.getItems() == null) {
			return;
		}
		// get tracks
		List<SiTrack> tracks = new ArrayList<>();
		for (Object o : mLibraryContent.getItems()) {
			if (mIsTrackListContent) {
				tracks.add((SiTrack) ((SiTrackListItem) o).getItem());
			} else {
				tracks.add((SiTrack) o);
			}
		}
		// fill fields
		setFields(indices, tracks);
		
	}
	
	/**
	 * Each field gets the shared value or the mixed marker, and createEdits later skips any field
	 * left at the marker.
	 */
	private void setFields(List<Integer> indices, List<SiTrack> tracks) {
		
		// name
		nameField.setText(EditDialogUtils.getMultipleTracksName(tracks, indices));
		// artist
		artistField.setText(EditDialogUtils.getMultipleTracksArtist(tracks, indices));
		// album
		albumField.setText(EditDialogUtils.getMultipleTracksAlbum(tracks, indices));
		// album artist
		albumArtistField.setText(EditDialogUtils.getMultipleTracksAlbumArtist(tracks, indices));
		// genre
		genreField.setText(EditDialogUtils.getMultipleTracksGenre(tracks, indices));
		// year
		yearField.setText(EditDialogUtils.getMultipleTracksYear(tracks, indices));
		// composer
		composerField.setText(EditDialogUtils.getMultipleTracksComposer(tracks, indices));
		
	}
	
	/**
	 * Closes the window holding the button that fired the event. Clearing artworkBytes first means
	 * the next opening starts with no artwork change.
	 */
	private void closeStage(ActionEvent event) {
		
		// clean up state
		artworkBytes = null;
		// close the current stage
		Node node = (Node) event.getSource();
		Stage stage = (Stage) node.getScene().getWindow();
		stage.close();
		
	}
	
	/**
	 * Builds one edit per field that passes its check, in fixed order from name to composer, with
	 * outer whitespace trimmed. For example "  Blue " becomes "Blue"; blank and "Mixed" fields are
	 * left out.
	 */
	private List<IwTrackEdit> createEdits() {
		
		List<IwTrackEdit> edits = new ArrayList<>();
		// name
		if (checkField(nameField.getText())) {
			edits.add(new IwTrackEditImpl(IwEditTrackType.NAME, nameField.getText().trim()));
		}
		// artist
		if (checkField(artistField.getText())) {
			edits.add(new IwTrackEditImpl(IwEditTrackType.ARTIST, artistField.getText().trim()));
		}
		// album
		if (checkField(albumField.getText())) {
			edits.add(new IwTrackEditImpl(IwEditTrackType.ALBUM, albumField.getText().trim()));
		}
		// album artist
		if (checkField(albumArtistField.getText())) {
			edits.add(new IwTrackEditImpl(IwEditTrackType.ALBUM_ARTIST, albumArtistField.getText().trim()));
		}
		// genre
		if (checkField(genreField.getText())) {
			edits.add(new IwTrackEditImpl(IwEditTrackType.GENRE, genreField.getText().trim()));
		}
		// year
		if (checkYear(yearField.getText())) {
			edits.add(new IwTrackEditImpl(IwEditTrackType.YEAR, yearField.getText().trim()));
		}
		// composer
		if (checkField(composerField.getText())) {
			edits.add(new IwTrackEditImpl(IwEditTrackType.COMPOSER, composerField.getText().trim()));
		}
		return edits;
		
	}
	
	/**
	 * A field counts only if non-null, not exactly the mixed marker and not blank.
	 */
	private boolean checkField(String text) {
		return text != null && !text.equals(EditDialogUtils.MULITPLE_STRING) && !text.trim().isEmpty();
	}
	
	/**
	 * Year must be one to four digits and nothing else, so "1999" or "7" pass while "Mixed", "-1",
	 * " 1999" and "19999" fail.
	 */
	private boolean checkYear(String text) {
		return text != null && text.matches("\\d{1,4}");
	}
	
	/**
	 * Maps editIndices to track IDs in the same order. List items are first unwrapped into a new
	 * list so indices still match table rows. A missing table gives an empty list, which makes OK
	 * just close.
	 */
	private List<String> createIDs() {
		
		List<String> ids = new ArrayList<>();
		// check data
		if (mLibraryContent == null) {
			return ids;
		}
		List<SiTrack> tracks = mLibraryContent.getItems();
		// check for list item case
		if (mIsTrackListContent) {
			tracks = new ArrayList<>();
			for (Object item : mLibraryContent.getItems()) {
				tracks.add((SiTrack) ((SiTrackListItem) item).getItem());
			}
		}
		// loop over edit indices
		for (Integer index : editIndices) {
			ids.add(tracks.get(index).getID());
		}
		return ids;
		
	}

	@Override
	public void onEditArtwork(String artwork) {
		
		artworkBytes = artwork;
		
	}
	
	/**
	 * Sends the artwork for every edited track as its own request. The client ID is the request's
	 * class simple name followed by its identity hash. The cover-art cache is invalidated before
	 * the command is sent.
	 */
	private void sendArtworkChange() {
		
		IwSetTracksArtworkRequest request = new IwSetTracksArtworkRequest();
		// setup client id
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setIDs(createIDs());
		request.setArtwork(artworkBytes);
		// clear cover art cache
		CoverArtUtils.invalidateCache();
		// send command
		MuseManagerProxy.sendCommand(new Command( new MuseRequest(request) , null));
		
	}
	
}
