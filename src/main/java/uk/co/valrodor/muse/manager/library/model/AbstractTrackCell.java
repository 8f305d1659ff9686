/*
 * Displays a track field as text and switches to an inline IwTextField editor only after a lone
 * single click. Mouse presses feed a ClickCounter built with a 500 ms gap, whose callback sets
 * allowEdit and calls startEdit when the count is one. startEdit does nothing unless that flag is
 * set. A table selection change, or a CancelEditEvent from the event bus, sets preventEdit, so the
 * click that selected a row does not also open the editor. Subclasses decide through
 * isTrackEditable whether the row's track may be edited at all.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.CancelEditEvent;
import uk.co.valrodor.muse.manager.view.IwTextField;
import uk.co.valrodor.muse.utils.ClickCounter;

public abstract class AbstractTrackCell<S> extends TableCell<S, String> implements CancelEditEvent.Subscriber {

	private static final int CLICK_SEQUENCE_GAP = 500; // ms
	private static final int SINGLE_CLICK = 1;

	private final IwTextField mTextField;
	private final ClickCounter counter;
	/**
	 * Set only by the single-click callback and cleared by startEdit once editing begins, so other
	 * callers of startEdit get no editor.
	 */
	private volatile boolean allowEdit;
	private boolean preventEdit;
	/**
	 * Kept in a field because only a WeakInvalidationListener wrapping it is registered; without
	 * this strong reference the listener could be garbage collected and stop firing.
	 */
	private final InvalidationListener selectionListener = c -> preventEdit = true;

	public AbstractTrackCell(TableColumn column) {
		EventBusSingleton.getInstance().register(this);

		this.mTextField = createTextField();

		getStyleClass().add("text-field-table-cell");

		setOnMousePressed(e -> {
			if (e.isPrimaryButtonDown()) {
				handleClick(e.getClickCount());
			}
		});

		// The weak wrapper stops the table's selected-cells list from keeping this cell alive.
		column.getTableView().getSelectionModel().getSelectedCells().addListener(new WeakInvalidationListener(selectionListener));

		// A count of one opens the editor unless a selection change came first; a double click
		// does nothing. preventEdit is cleared at the end in every case, so each click sequence
		// starts fresh.
		counter = new ClickCounter(CLICK_SEQUENCE_GAP, count -> {
			if (count == SINGLE_CLICK) {
				if (preventEdit) {
					preventEdit = false;
				} else {
					allowEdit = true;
					startEdit();
				}
			}

			preventEdit = false;
		});
	}

	@Override
	public void handleEvent(CancelEditEvent event) {
		cancelEdit();
		// Makes the next single-click sequence only clear the flag instead of opening an editor.
		preventEdit = true;
	}

	private void handleClick(int clickcount) {
		if (clickcount == SINGLE_CLICK) {
			// reset count when first click occurs
			counter.reset();
		}

		counter.addclick();
	}

	private String getEditText() {
		return mTextField.getText();
	}

	public TextField getEditTextField() {
		return mTextField;
	}

	private IwTextField createTextField() {
		final IwTextField textField = new IwTextField();

		textField.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				commitEdit(textField.getText());
				event.consume();
			}
		});
		textField.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ESCAPE) {
					cancelEdit();
					event.consume();
				}
			}
		});

		// Losing focus cancels rather than commits, so typed text is kept only if Enter fired the
		// action handler first.
		textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					cancelEdit();
				}
			}
		});

		return textField;
	}

	@Override
	final public void startEdit() {
		if (!allowEdit) {
			return;
		}

		// The cell, the subclass, the table and the column must all allow editing.
		if (!isEditable() || !isTrackEditable() || !getTableView().isEditable() || !getTableColumn().isEditable()) {
			return;
		}

		super.startEdit();

		// Copies the shown text into the field, then clears the cell text so only the editor is
		// visible.
		mTextField.setText(getText());
		setText(null);
		setGraphic(mTextField);
		mTextField.selectAll();
		mTextField.requestFocus();
		// Uses up the permission, so each qualifying single click opens at most one editor.
		allowEdit = false;
	}

	public abstract boolean isTrackEditable();

	@Override
	public void cancelEdit() {
		super.cancelEdit();

		setGraphic(null);
		setText(getItem());
	}

	@Override
	public void commitEdit(String item) {
		super.commitEdit(item);

		setGraphic(null);
		// Shows the editor's text; the row's item itself is changed by the column's commit
		// handler.
		setText(getEditText());
	}

	@Override
	public void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);

		if (empty) {
			setText(null);
		} else {
			setText(item);
		}
	}

}
