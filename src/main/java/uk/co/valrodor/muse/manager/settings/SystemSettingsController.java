package uk.co.valrodor.muse.manager.settings;

import com.google.common.net.InetAddresses;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;

import uk.co.valrodor.muse.manager.config.MuseConfig;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.controller.ContentSelection;
import uk.co.valrodor.muse.manager.db.ServerConfigDao;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ClearContentEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEventImpl;

/**
 * Controller to handle FXML interaction for the system settings page.
 */
public class SystemSettingsController implements Initializable, SettingsController {

    /**
     * Sentinel entry at the end of the selector. Choosing it clears and unlocks both fields for a
     * new configuration.
     */
    public static final ServerConfiguration NEW_CONFIG = new ServerConfiguration("New configuration");

    /**
     * Key used for storing the current server configuration in the users' preferences.
     */
    private static final String SERVER_CONFIG_PREF = "serverconfig";
    
    /**
     * This same list also receives a Separator and NEW_CONFIG through serverSelector.getItems().
     * That is why the selector is raw and findConfigByName accepts Objects.
     */
    private ObservableList<ServerConfiguration> mConfigurations;

    @FXML
    private ChoiceBox serverSelector;

    @FXML
    private TextField ipAddressField;

    @FXML
    private TextField serverNameField;
    
    @FXML
    private Label ipErrorMessage;
    
    @FXML
    private Button deleteConfigButton;
    
    private Preferences prefs;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The selected configuration name is stored per user, under this package's preferences
        // node.
        prefs = Preferences.userNodeForPackage(SystemSettingsController.class);
        mConfigurations = FXCollections.observableArrayList();
        serverSelector.setItems(mConfigurations);

        // update text fields when selection changes
        serverSelector.getSelectionModel().selectedItemProperty().addListener((prop, oldValue, newValue) -> {
            // Runs for programmatic selections too, so every select() call enables apply.
            updateConfig((ServerConfiguration)newValue);
            toggleApplyButton(true);
        });

        deleteConfigButton.setOnAction(ev -> {
            // The delete button is visible only for stored, editable configurations, so the
            // selection here is one of those.
            ServerConfiguration config = (ServerConfiguration) serverSelector.getSelectionModel().getSelectedItem();
            ServerConfigDao.getInstance().deleteConfig(config);
            mConfigurations.remove(config);
            serverSelector.getSelectionModel().select(NEW_CONFIG);
        });
        // A hidden delete button also gives up its layout space.
        deleteConfigButton.managedProperty().bind(deleteConfigButton.visibleProperty());
        
        // text changes
        ipAddressField.textProperty().addListener((ChangeListener<String>) (ob, oldVal, newVal) -> {
            toggleApplyButton(true);
        });
    }

    /**
     * Update the view to match the selected configuration.
     *
     * @param selectedItem Configuration item corresponding to the selected row
     */
    private void updateConfig(ServerConfiguration selectedItem) {
        // Null when the selection is cleared, e.g. while updateConfigurations empties the list.
        if (selectedItem == null) {
            return;
        }
        if (isReadOnly(selectedItem)) {
            serverNameField.setDisable(true);
            ipAddressField.setDisable(true);
            deleteConfigButton.setVisible(false);
            serverNameField.setText(selectedItem.getName());
            ipAddressField.setText(selectedItem.getIpAddress());
        } else if (selectedItem.equals(NEW_CONFIG)) {
            // adding new config, name is editable
            serverNameField.setDisable(false);
            ipAddressField.setDisable(false);
            deleteConfigButton.setVisible(false);
            serverNameField.setText(null);
            ipAddressField.setText(null);
        } else {
            // editable but can't change the name
            serverNameField.setDisable(true);
            ipAddressField.setDisable(false);
            deleteConfigButton.setVisible(true);
            serverNameField.setText(selectedItem.getName());
            ipAddressField.setText(selectedItem.getIpAddress());
        }
        ipErrorMessage.setText(null);
    }

    /**
     * Check if the given configuration is read-only.
     *
     * @param config ServerConfiguration
     *
     * @return {@code true} when the config can't be edited, otherwise {@code false}
     */
    private boolean isReadOnly(ServerConfiguration config) {
        // Only LOCALHOST_CONFIG is read-only, compared with equals.
        return config.equals(ServerConfiguration.LOCALHOST_CONFIG);
    }

    private void setErrorMessage(String message) {
        ipErrorMessage.setText(message);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onSwitchTo() {
        updateConfigurations();
        // If the stored name is missing or no longer listed, NEW_CONFIG is selected.
        String configPref = prefs.get(SERVER_CONFIG_PREF, null);
        serverSelector.getSelectionModel().select(findConfigByName(mConfigurations, configPref));
        // Must follow the select() above, whose listener has just enabled apply.
        SettingsButtonsUtils.setDefaultButtonsDisabledApply();
    }
    
    /**
     * Update the list with the list from database.
     */
    private void updateConfigurations() {
        // Clearing also drops the Separator and NEW_CONFIG, since they share this list; they are
        // re-added below.
        mConfigurations.clear();
        mConfigurations.addAll(ServerConfigDao.getInstance().getAllConfigs());

        // The separator appears only when stored configurations exist, between them and
        // NEW_CONFIG.
        if (mConfigurations.size() > 0) {
            serverSelector.getItems().add(new Separator());
        }
        serverSelector.getItems().add(NEW_CONFIG);
    }

    /**
     * Enable or disable the APPLY button.
     *
     * @param enable {@code true} to enable or {@code false} to disable
     */
    private void toggleApplyButton(boolean enable) {
        EventBusSingleton.getInstance().post(
                new SettingsButtonEventImpl(SettingsButtonEvent.SettingsButton.APPLY, true, enable, null,
                        ev -> applyAction()));
    }

    private void applyAction() {
        String name = serverNameField.getText();
        String ipAddress = ipAddressField.getText();
        if (checkFields(name, ipAddress)) {
            ServerConfiguration config = new ServerConfiguration(name, ipAddress);
            ServerConfigDao.getInstance().insertOrReplaceConfig(config);
            updateConfigurations();
            // The list is reloaded first so the saved entry can be found. The preference makes the
            // next onSwitchTo reselect it.
            prefs.put(SERVER_CONFIG_PREF, config.getName());
            serverSelector.getSelectionModel().select(findConfigByName(mConfigurations, config.getName()));
            setErrorMessage(null);
            // Comes after select(), whose listener re-enables apply.
            toggleApplyButton(false);
            // apply the configuration
            MuseConfig.setIpAddress(config.getIpAddress());
            MuseConfig.saveProperties();
            MuseManagerProxy.startMuseProxy();
            EventBusSingleton.getInstance().post(new ClearContentEventImpl());
            EventBusSingleton.getInstance().post(new ContentSelectionEventImpl(ContentSelection.LIBRARY));
        }
    }
    
    /**
     * Check the entered fields and sets an error if necessary.
     *
     * @param name String
     * @param ipAddress String
     *
     * @return {@code true} when the fields are correct, otherwise {@code false}
     */
    private boolean checkFields(String name, String ipAddress) {
        // Checks run in order and only the first failure is shown.
        if (name == null || name.isEmpty()) {
            setErrorMessage("Config name required");
            return false;
        }
        if (ipAddress == null || ipAddress.isEmpty()) {
            setErrorMessage("IP address required");
            return false;
        }
        try {
            // validate IP address
            InetAddresses.forString(ipAddress);
        } catch (IllegalArgumentException ex) {
            setErrorMessage("Invalid IP address");
            return false;
        }
        return true;
    }
    
    /**
     * Find a configuration by name from a list of items.
     *
     * @param items List of Objects where configurations are searched
     * @param name Name of the desired configuration
     *
     * @return ServerConfiguration corresponding to the name or "New configuration" if not found
     */
    private static ServerConfiguration findConfigByName(List<? extends Object> items, String name) {
        // Separators are skipped and the first name match wins. A null name matches nothing, so
        // NEW_CONFIG is returned.
        for (Object item : items) {
            if (item instanceof ServerConfiguration) {
                ServerConfiguration config = (ServerConfiguration)item;
                if (config.getName().equals(name)) {
                    return config;
                }
            }
        }
        return NEW_CONFIG;
    }

}
