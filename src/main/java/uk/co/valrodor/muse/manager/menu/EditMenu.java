/*
 * Builds the Edit menu with Select All, Select None, Select Audio Files and Refresh. Each item
 * only posts an event on the event bus, and subscribers elsewhere act on it. Whether each
 * selection item is enabled is bound to a SelectionState property, so it tracks the UI state
 * without code here. The modifier key for the shortcuts is chosen once per platform when the class
 * loads.
 */
package uk.co.valrodor.muse.manager.menu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.SelectAllEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.SelectAudioFilesEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.SelectNoneEventImpl;
import uk.co.valrodor.muse.manager.state.SelectionState;

/**
 * Edit menu builder.
 *
 */
public class EditMenu extends Menu
{

	/**
	 * Worked out once at class load and shared by every shortcut in this menu.
	 */
	private static final KeyCombination.Modifier KEY_COMBINATION = getKeyCombinationModifier();
	private static final String MENU_TITLE = "Edit";

	public EditMenu()
	{
		super(MENU_TITLE);
		init();
	}

	private void init()
	{
		MenuItem selectAll = new MenuItem("Select All");
		selectAll.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				EventBusSingleton.getInstance().post(new SelectAllEventImpl());
			}
		});
		selectAll.setAccelerator(new KeyCodeCombination(KeyCode.A, KEY_COMBINATION));
		// The item is disabled whenever multi-selection is not possible, and it updates live
		// through the binding.
		selectAll.disableProperty().bind(SelectionState.multiSelectionProperty().not());

		MenuItem selectNone = new MenuItem("Select None");
		selectNone.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				EventBusSingleton.getInstance().post(new SelectNoneEventImpl());
			}
		});
		// The same key as Select All plus Shift, so Command+Shift+A on a Mac and Ctrl+Shift+A
		// elsewhere.
		selectNone.setAccelerator(new KeyCodeCombination(KeyCode.A, KEY_COMBINATION, KeyCombination.SHIFT_DOWN));
		selectNone.disableProperty().bind(SelectionState.selectionProperty().not());

		MenuItem selectAudioFile = new MenuItem("Select Audio Files");
		// This item has no shortcut, and it is enabled only while the current view has audio files
		// that can be selected.
		selectAudioFile.disableProperty().bind(SelectionState.selectableAudioFilesProperty().not());
		selectAudioFile.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				EventBusSingleton.getInstance().post(new SelectAudioFilesEventImpl());
			}
		});

		MenuItem refresh = new MenuItem("Refresh");
		refresh.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent event)
			{
				// One event carries all three refresh types, so subscribers refresh the main
				// content, now playing and playlists together from a single action.
				EventBusSingleton.getInstance().post(new RefreshContentEventImpl(RefreshContentEvent.RefreshType.MAIN_CONTENT, RefreshContentEvent.RefreshType.NOW_PLAYING, RefreshContentEvent.RefreshType.PLAYLISTS));
			}
		});
		refresh.setAccelerator(new KeyCodeCombination(KeyCode.R, KEY_COMBINATION));

		getItems().addAll(
				selectAll,
				selectNone,
				selectAudioFile,
				new SeparatorMenuItem(),
				refresh
				);
	}

	private static KeyCombination.Modifier getKeyCombinationModifier()
	{
		// Mac shortcuts use the Command (META) key, and every other platform uses Control.
		return SiPlatform.getPlatform() == SiPlatform.Type.MAC ? KeyCombination.META_DOWN : KeyCombination.CONTROL_DOWN;
	}

}
