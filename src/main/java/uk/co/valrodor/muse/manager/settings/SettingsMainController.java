/*
 * Hosts the settings window's three tabs and its shared Back, Cancel and Apply buttons. On
 * initialize it registers with the event bus, maps each tab id to its page controller, and wires
 * Apply and Cancel to the confirm listener, so setSettingsConfirmedListener must be called before
 * either button is clicked. Switching tabs calls onSwitchTo on the matching page controller. Page
 * controllers reconfigure the shared buttons by posting SettingsButtonEvents, which
 * handleSettingsButtonEvent applies. A listener on the streaming account relabels the streaming
 * tab and its icon to match the account type.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccount;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.SettingsButtonEventSubscriber;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.view.IwSvgIcon;

public class SettingsMainController implements Initializable, SettingsButtonEventSubscriber {

    /**
     * Icon file names passed to streamIcon; the generic streaming icon is shown when there is no
     * streaming account.
     */
    private static final String DEEZER_ICON = "mm_deezer.svg";

    private static final String TIDAL_ICON = "mm_tidal.svg";

    private static final String STREAMING_ICON = "mm_streaming.svg";

    @FXML
    private TabPane settingsTabPane;

    @FXML
    private Button backButton;

    @FXML
    private Button applyButton;

    @FXML
    private Button cancelButton;

    @FXML
    private Tab systemTab;

    @FXML
    private Tab streamingTab;

    @FXML
    private Tab scheduleTab;

    @FXML
    private IwSvgIcon streamIcon;

    /**
     * Nested page controllers injected by FXML; each is keyed by its tab's id so that a tab
     * selection can be routed to it.
     */
    @FXML
    private SystemSettingsController systemController;

    @FXML
    private StreamingSettingsMainController streamingController;

    @FXML
    private ScheduleSettingsMainController scheduleController;

    /**
     * Receives Apply and Cancel clicks; it is set by the owning stage after the FXML load and read
     * only when a button handler runs.
     */
    private SettingsConfirmedListener mConfirmListener;

    /**
     * Maps a tab id to its page controller; it is looked up on every tab switch and on reset.
     */
    private Map<String, SettingsController> tabControllers;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Registers on the bus so that handleSettingsButtonEvent receives the requests pages post
        // to reconfigure the shared buttons.
        EventBusSingleton.getInstance().register(this);

        tabControllers = new HashMap<>();
        tabControllers.put(systemTab.getId(), systemController);
        tabControllers.put(streamingTab.getId(), streamingController);
        tabControllers.put(scheduleTab.getId(), scheduleController);

        // The lambdas read mConfirmListener at click time, so it may still be null here as long as
        // it is set before the first click.
        applyButton.setOnAction(ev -> mConfirmListener.onSettingsChangeConfirmed());

        cancelButton.setOnAction(ev -> mConfirmListener.onCancel());

        // A null account gets the generic "Streaming" label and icon, and Deezer and TIDAL
        // accounts get their own. Any other account type leaves the previous label and icon in
        // place.
        StreamingAccount.getInstance().userAccountProperty().addListener((prop, oldValue, newValue) -> {
            if (newValue == null) {
                streamingTab.setText("Streaming");
                streamIcon.setFilePath(STREAMING_ICON);
                return;
            }
            if (newValue.getAccountType() == IwAccountType.DEEZER) {
                streamingTab.setText("Deezer");
                streamIcon.setFilePath(DEEZER_ICON);
            }
            if (newValue.getAccountType() == IwAccountType.TIDAL) {
                streamingTab.setText("TIDAL");
                streamIcon.setFilePath(TIDAL_ICON);
            }
        });
        // Each selection change, including one made by reset, asks the newly shown page to refresh
        // itself.
        settingsTabPane.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends Tab> ov, Tab oldTab, Tab newTab) -> {
            tabControllers.get(newTab.getId()).onSwitchTo();
        });
        // Back stays hidden until a page posts a visible BACK event.
        backButton.setVisible(false);
        scheduleTab.setDisable(false);
    }

    /**
     * Reset the window to the first page. Should be called each time the window
     * is shown.
     */
    public void reset() {
        // Selecting an already selected first tab fires no selection change, so that page is
        // refreshed directly here. Otherwise, selecting tab 0 triggers the tab listener, which
        // refreshes it.
        if (settingsTabPane.getSelectionModel().getSelectedIndex() == 0) {
            tabControllers.get(settingsTabPane.getSelectionModel().getSelectedItem().getId()).onSwitchTo();
        } else {
            settingsTabPane.getSelectionModel().select(0);
        }
    }

    /**
     * Set a listener to be invoked when the user confirms the settings.
     *
     * @param listener SettingsConfirmedListener
     */
    public void setSettingsConfirmedListener(SettingsConfirmedListener listener) {
        mConfirmListener = listener;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void handleSettingsButtonEvent(SettingsButtonEvent event) {
        // A null action on CANCEL or APPLY restores the default handler that calls the confirm
        // listener. For BACK, the given action is set as it is.
        final Button button;

        switch (event.getButton()) {
            case BACK:
                button = backButton;
                button.setOnAction(event.getAction());
                break;
            case CANCEL:
                button = cancelButton;
                button.setOnAction(event.getAction() == null
                        ? ev -> mConfirmListener.onCancel()
                        : event.getAction());
                break;
            case APPLY:
                button = applyButton;
                button.setOnAction(event.getAction() == null
                        ? ev -> mConfirmListener.onSettingsChangeConfirmed()
                        : event.getAction());
                break;
            default:
                throw new AssertionError(event.getButton().name());
        }

        // Visibility, enabled state and label are then applied the same way to whichever button
        // was chosen; for example, a null custom label falls back to the button type's default
        // name.
        button.setVisible(event.isVisible());
        button.setDisable(!event.isEnabled());
        button.setText(event.getCustomLabel() == null
                ? event.getButton().getDefaultName()
                : event.getCustomLabel());
    }

}
