/*
 * Drives the TIDAL settings page: it shows the account name, lists the streaming qualities the
 * account offers, and lets the user log out or pick and apply a quality. Account data comes from
 * the shared StreamingAccount through a binding and listeners, so the page follows changes
 * reported by the server. Picking a quality posts an APPLY button event whose action sends a
 * quality request to the server and refreshes the account. Logout sends a logout request and
 * announces the logout on the event bus. onSwitchTo runs when the page is shown, so that the
 * selection and buttons match the current account.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.Comparator;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.collections.SetChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.util.StringConverter;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwSetUserAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountLogoutRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountLogoutResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UserAccountLogoutEventImpl;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

/**
 * Controller to handle FXML interaction for the Tidal settings page.
 */
public class TidalSettingsController implements Initializable, SettingsController {

    @FXML
    private Label tidalAccountName;
    
    @FXML
    private Button logoutButton;
    
    @FXML
    private ChoiceBox<IwUserAccountStreamingQualityDescriptor> streamingQuality;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Bound, so the label tracks the account name with no further code.
        tidalAccountName.textProperty().bind(StreamingAccount.getInstance().accountNameProperty());
        // When the account's quality changes, the choice box selects the matching descriptor.
        StreamingAccount.getInstance().streamingQualityProperty().addListener(getStreamingQualityChangeListener());
        logoutButton.setOnAction(ev -> performLogout(ev));
        // Raw listener type; any change to the set of offered qualities rebuilds the list.
        StreamingAccount.getInstance().availableQualitiesProperty().addListener(
                (SetChangeListener) change -> updateStreamingQualities());
        // A display-only converter: it shows each descriptor's text, or an empty string for null.
        // Converting from text is unsupported.
        streamingQuality.setConverter(new StringConverter<IwUserAccountStreamingQualityDescriptor>() {
            @Override
            public String toString(IwUserAccountStreamingQualityDescriptor object) {
                return object == null ? "" : object.getDescriptor();
            }

            @Override
            public IwUserAccountStreamingQualityDescriptor fromString(String string) {
                throw new UnsupportedOperationException("Not supported.");
            }
        });
        // add listener for streaming quality selection change
        streamingQuality.getSelectionModel().selectedItemProperty().addListener(
                (ob, oldValue, newValue) -> toggleApplyButton(newValue != null));
    }

    /**
     * Invoked when logout button pressed.
     *
     * @param event ActionEvent
     */
    private void performLogout(ActionEvent event) {
        // log out on mum
        IwUserAccountLogoutRequest request = new IwUserAccountLogoutRequest();
        // The client id is the request class's simple name followed by its identity hash code,
        // which tells this request object apart from others of the same class.
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setUserID("0");

        // When the server replies, the account is re-read, which in turn updates the bound label
        // and the listeners.
        AbstractMuseResponse response = new AbstractMuseResponse<IwUserAccountLogoutResponse>() {
            @Override
            public void onResponse(IwUserAccountLogoutResponse response) {
                // update to refresh the account
                StreamingAccount.getInstance().update();
            }
        };

        // The request is sent, and the manager-side logout event is posted straight away without
        // waiting for the response.
        MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), response));

        // log out on manager
        EventBusSingleton.getInstance().post(new UserAccountLogoutEventImpl(IwAccountType.TIDAL));
    }

    /**
     * Update the available streaming quality list.
     */
    private void updateStreamingQualities() {
        // Only a TIDAL account's qualities are shown; otherwise the list is left as it was.
        if (!StreamingAccount.getInstance().hasTidalAccount()) {
            return;
        }
        // The list is cleared and refilled rather than merged, so qualities no longer offered
        // disappear.
        streamingQuality.getItems().clear();
        streamingQuality.getItems().addAll(StreamingAccount.getInstance().getAvailableQualities());
        // sort by quality
        streamingQuality.getItems().sort(new Comparator<IwUserAccountStreamingQualityDescriptor>() {
            @Override
            public int compare(IwUserAccountStreamingQualityDescriptor o1,
                    IwUserAccountStreamingQualityDescriptor o2) {
                return o1.getQuality().compareTo(o2.getQuality());
            }
        });
    }

    /**
     * Change listener to update the UI when the streaming quality is changed on the server/mum.
     *
     * @return ChangeListener of type IwUserAccountStreamingQuality
     */
    private ChangeListener<IwUserAccountStreamingQuality> getStreamingQualityChangeListener() {
        // Ignores the new value passed in and looks up the matching descriptor from the account
        // instead.
        return (observableValue, t, newValue) -> {
            streamingQuality.getSelectionModel().select(
                    StreamingAccount.getInstance().getStreamQualityDescriptor());
        };
    }

    /**
     * Save the selected streaming quality preference on the server/mum.
     */
    private void saveStreamingQualityPreference() {
        // The quality sent is the one currently selected in the box, not the account's stored
        // value.
        IwSetUserAccountStreamingQualityRequest req = new IwSetUserAccountStreamingQualityRequest();
        req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
        req.setUserID("0");
        req.setStreamingQuality(this.getSelectedStreamingQuality().getQuality());
        req.setAccountType(IwAccountType.TIDAL);

        MuseRequest request = new MuseRequest(req);

        // No response handler is given; applyAction refreshes the account itself right after
        // sending.
        MuseManagerProxy.sendCommand(new Command(request, null));
    }

    /**
     * Get the selected streaming quality descriptor instance.
     *
     * @return IwUserAccountStreamingQualityDescriptor instance
     */
    private IwUserAccountStreamingQualityDescriptor getSelectedStreamingQuality() {
        return streamingQuality.getSelectionModel().getSelectedItem();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onSwitchTo() {
        // This select may fire the selection listener, which posts an APPLY event; the default
        // button reset runs after it.
        streamingQuality.getSelectionModel().select(StreamingAccount.getInstance().getStreamQualityDescriptor());
        // disable apply button by default
        SettingsButtonsUtils.setDefaultButtonsDisabledApply();
    }

    /**
     * Runs through the APPLY event built in toggleApplyButton. With no TIDAL account nothing is
     * sent, but Apply is still disabled.
     */
    private void applyAction() {
        if (StreamingAccount.getInstance().hasTidalAccount()) {
            saveStreamingQualityPreference();
            StreamingAccount.getInstance().update();
        }
        toggleApplyButton(false);
    }
    
    /**
     * Posts a visible APPLY button with the given enabled state, the default label and this page's
     * apply action, which SettingsMainController sets on the shared Apply button.
     */
    private void toggleApplyButton(boolean enable) {
        EventBusSingleton.getInstance().post(
                new SettingsButtonEventImpl(SettingsButtonEvent.SettingsButton.APPLY, true, enable, null,
                        ev -> applyAction()));
    }

}
