package uk.co.valrodor.muse.manager.playlist.model;

import java.io.File;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Cell;
import javafx.scene.control.ListCell;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.util.StringConverter;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.view.IwSvgIcon;
import uk.co.valrodor.muse.manager.view.IwTextField;

/**
 * Shows a playlist's name with an icon. It supports inline renaming unless the playlist is read
 * only.
 */
public class PlaylistCell extends ListCell<SiPlaylist> {
	private static final String SVG_FILE_PATH = "mm_playlist.svg";
	private static final double ICON_WIDTH = 17d;
	private static final double ICON_HEIGHT = 17d;
	private static final double STREAMING_ICON_HEIGHT = 14d;

	private static final String EDIT_STYLE = "edit-playlist";

	/**
	 * fromString builds a new SiPlaylist with only the name set. A commit therefore passes that
	 * new object, not the cell's current item.
	 */
	private static final StringConverter<SiPlaylist> CONVERTER = new StringConverter<SiPlaylist>() {

		@Override
		public String toString(SiPlaylist playlist) {
			if (playlist == null) return "";
			return playlist.getName();
		}

		@Override
		public SiPlaylist fromString(String string) {
			SiPlaylist playlist = new SiPlaylist();
			playlist.setName(string);
			return playlist;
		}
		
	};

	/**
	 * Created while the cell has no item yet, so the converter gives the field an initial text of
	 * "".
	 */
	private final TextField mTextField = createTextField(this, CONVERTER);
	private final IwSvgIcon mIcon = new IwSvgIcon();

	private void setIconSize(final boolean isStreaming) {
		// Streaming icons are 17 by 14, and others are 17 by 17. Pref, min and max are all set so
		// layout cannot stretch the icon.
		mIcon.setPrefSize(ICON_WIDTH, isStreaming ? STREAMING_ICON_HEIGHT : ICON_HEIGHT);
		mIcon.setMinSize(ICON_WIDTH, isStreaming ? STREAMING_ICON_HEIGHT : ICON_HEIGHT);
		mIcon.setMaxSize(ICON_WIDTH, isStreaming ? STREAMING_ICON_HEIGHT : ICON_HEIGHT);
	}

	@Override
	protected void updateItem(SiPlaylist playlist, boolean empty) {
		super.updateItem(playlist, empty);
		// Clears both text and graphic, so a reused cell shows nothing from its previous item.
		if (isEmpty()) {
			setText(null);
			setGraphic(null);
		} else {
			// Set on every update, because the cell may now hold a playlist with a different
			// read-only flag.
			if (playlist.isReadOnly()) 
				setEditable(false);
			else
				setEditable(true);

			if (isEditing()) {
				mTextField.setText(playlist.getName());
				setText(null);
				setGraphic(mTextField);
			} else {
				setText(playlist.getName());
				if (playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST) {
					// Falls back to the default playlist SVG when the streaming account has no
					// icon file.
					mIcon.setFilePath(StreamingAccount.getInstance().getIconFile().orElse(new File(SVG_FILE_PATH)).getPath());
					setIconSize(true);
				} else {
					mIcon.setFilePath(SVG_FILE_PATH);
					setIconSize(false);
				}
				setGraphic(mIcon);
			}
		}
	}

	private String getEditText() {
		return mTextField.getText();
	}

	/**
	 * Create a TextField for use in a cell.
	 * 
	 * @param cell          Cell that TextField is created for.
	 * @param converter     Converter to handle between Strings and cell items;
	 *                      committing an edit fails if it is null.
	 * @return The TextField created.
	 */
	private <T> TextField createTextField(final Cell<T> cell,
			final StringConverter<T> converter) {
		TextField textField = new IwTextField(getItemText(cell, converter));

		// Enter commits the converted text. Without a converter the commit throws instead.
		textField.setOnAction(event -> {
			if (converter == null) {
				throw new IllegalStateException(
						"Attempting to convert text input into Object, but provided "
								+ "StringConverter is null. Be sure to set a StringConverter "
								+ "in your cell factory.");
			}
			cell.commitEdit(converter.fromString(textField.getText()));
			event.consume();
		});
		textField.setOnKeyReleased(event -> {
			if (event.getCode() == KeyCode.ESCAPE) {
				cell.cancelEdit();
				event.consume();
			}
		});
		textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Leaving the field while editing ends the edit through cancelEdit.
				if (!newValue && isEditing()) {
					cancelEdit();
				}
			}
		});
		return textField;
	}

	/**
	 * Get the string representation of the cell's item, using a 
	 * {@link StringConverter} if available.
	 * 
	 * @param cell          Cell that TextField is created for.
	 * @param converter     Converter to handle between Strings and cell items;
	 *                      may be null (in which case the cell's item's 
	 *                      {@code toString()} method will be returned.
	 * 
	 * @return The String representation of the cell's item
	 */
	private static <T> String getItemText(Cell<T> cell, StringConverter<T> converter) {
		return converter == null ?
				cell.getItem() == null ? "" : cell.getItem().toString() :
					converter.toString(cell.getItem());
	}

	@Override
	public void startEdit() {
		// Editing needs both the cell and its list to be editable. A second call during an edit is
		// ignored.
		if (!isEditable() || !getListView().isEditable() || isEditing()) {
			return;
		}

		super.startEdit();

		if (isEditing()) {
			// The field is refilled from the item, because it may still hold text from an earlier
			// edit.
			mTextField.setText(getItem().getName());
			setText(null);
			setGraphic(mTextField);
			mTextField.selectAll();

			// requesting focus so that key input can immediately go into the
			// TextField editor
			mTextField.requestFocus();
			// Checked first so repeated edits do not stack duplicate style classes.
			if (!getStyleClass().contains(EDIT_STYLE)) getStyleClass().add(EDIT_STYLE);

		}
	}

	@Override
	public void cancelEdit() {
		mTextField.setText(getItem().getName());

		super.cancelEdit();

		setText(getEditText());
		setGraphic(mIcon);
		getStyleClass().remove(EDIT_STYLE);

	}

	@Override
	public void commitEdit(SiPlaylist newValue) {
		super.commitEdit(newValue);
		// The label shows the text that was typed, not the committed object's name.
		setText(getEditText());
		setGraphic(mIcon);
		getStyleClass().remove(EDIT_STYLE);
	}
}
