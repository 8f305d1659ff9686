/*
 * DeezerSettingsController runs the settings panel for a logged-in Deezer account. It binds the
 * account name label and fills a quality ChoiceBox from StreamingAccount's available qualities,
 * sorted by quality. It selects the entry that matches the account's current quality whenever that
 * quality changes. Changing the selection posts an event that enables Apply, with a handler that
 * sends the chosen quality and refreshes the account. The logout button sends a delete-account
 * request, posts a logout event, and refreshes the account when the reply arrives.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.Comparator;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.SetChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.util.StringConverter;

import uk.co.valrodor.muse.framework.protocol.deezer.IwDeleteDeezerUserAccountRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeleteDeezerUserAccountResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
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

public class DeezerSettingsController implements Initializable, SettingsController {
	
	@FXML
	private Label deezerAccountName;
	@FXML
    private Button logoutButton;
	@FXML
	private ChoiceBox<IwUserAccountStreamingQualityDescriptor> streamingQuality;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The label follows accountName, so it empties when the account is cleared after a logout.
        deezerAccountName.textProperty().bind(StreamingAccount.getInstance().accountNameProperty());
        // This listener depends on StreamingAccount storing the descriptors before it sets the
        // quality. Otherwise getStreamQualityDescriptor would return null here and the selection
        // would be cleared.
        StreamingAccount.getInstance().streamingQualityProperty().addListener(getStreamingQualityChangeListener());
        logoutButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                IwDeleteDeezerUserAccountRequest request = new IwDeleteDeezerUserAccountRequest();
                request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
                request.setUserID("0");
                
                AbstractMuseResponse response = new AbstractMuseResponse<IwDeleteDeezerUserAccountResponse>() {
                    @Override
                    public void onResponse(IwDeleteDeezerUserAccountResponse response) {
                        StreamingAccount.getInstance().update();
                    }
                };
                MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), response));
                
                // The logout event is posted right after the request is sent, without waiting for
                // the reply that triggers update().
                EventBusSingleton.getInstance().post(new UserAccountLogoutEventImpl(IwAccountType.DEEZER));
            }
        });
        
        // Each set change notification rebuilds the whole item list from the current set.
        StreamingAccount.getInstance().availableQualitiesProperty().addListener((SetChangeListener<IwUserAccountStreamingQualityDescriptor>) change -> {
        	updateStreamingQualities();
        });
        
        streamingQuality.setConverter(new StringConverter<IwUserAccountStreamingQualityDescriptor>() {
        	@Override
        	public String toString(IwUserAccountStreamingQualityDescriptor object) {
        		// A null item shows as an empty string. Only the item-to-text direction is
        		// implemented, and fromString always throws.
        		return object == null ? "" : object.getDescriptor();
        	}
        	@Override
        	public IwUserAccountStreamingQualityDescriptor fromString(String string) {
        		throw new UnsupportedOperationException("Not supported.");
        	}
        });
        
        // Any selection change enables Apply, including the programmatic selects done by the
        // quality listener and by onSwitchTo.
        streamingQuality.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            toggleApplyButton(true);
        });
    }
    
    private void updateStreamingQualities() {
        // For a non-Deezer account the items are left as they are.
        if (!StreamingAccount.getInstance().hasDeezerAccount())
            return;
        
    	streamingQuality.getItems().clear();
    	streamingQuality.getItems().addAll(StreamingAccount.getInstance().getAvailableQualities());
    	// Items are ordered by getQuality's own compareTo, so the list order follows the quality
    	// values, not the descriptor text.
    	streamingQuality.getItems().sort(new Comparator<IwUserAccountStreamingQualityDescriptor>() {
			@Override
			public int compare(IwUserAccountStreamingQualityDescriptor o1, IwUserAccountStreamingQualityDescriptor o2) {
				return o1.getQuality().compareTo(o2.getQuality());
			}
    	});
    }
    
    private ChangeListener<IwUserAccountStreamingQuality> getStreamingQualityChangeListener() {
    	return new ChangeListener<IwUserAccountStreamingQuality>() {
			@Override
			public void changed(ObservableValue<? extends IwUserAccountStreamingQuality> observable, IwUserAccountStreamingQuality oldValue, IwUserAccountStreamingQuality newValue) {
				streamingQuality.getSelectionModel().select(StreamingAccount.getInstance().getStreamQualityDescriptor());
			}
    	};
    }
    
    /**
     * With nothing selected, no request is sent. The command carries no response handler, so any
     * reply to the quality change goes unhandled here.
     */
    private void saveStreamingQualityPreference() {
        IwUserAccountStreamingQualityDescriptor selected = getSelectedStreamingQuality();
        if (selected == null)
            return;
        IwSetDeezerAccountStreamingQualityRequest req = new IwSetDeezerAccountStreamingQualityRequest();
        req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
        req.setUserID("0");
        req.setStreamingQuality(selected.getQuality());
        MuseRequest request = new MuseRequest(req);
        Command command = new Command(request, null);
        MuseManagerProxy.sendCommand(command);
    }
    
    private IwUserAccountStreamingQualityDescriptor getSelectedStreamingQuality() {
        return streamingQuality.getSelectionModel().getSelectedItem();
    }

	@Override
	public void onSwitchTo() {
	    // The selection is made before the buttons are reset. Apply, which the select just enabled
	    // through the selection listener, therefore ends up disabled when the panel opens.
	    IwUserAccountStreamingQualityDescriptor quality = StreamingAccount.getInstance().getStreamQualityDescriptor();
	    streamingQuality.getSelectionModel().select(quality);
	    SettingsButtonsUtils.setDefaultButtonsDisabledApply();
	}
	
	/**
	 * The quality request and the update() refresh are both sent without waiting, and the refresh
	 * reads the stored quality back into the ChoiceBox. Apply is disabled afterwards whether or
	 * not a Deezer account exists.
	 */
	private void applyAction() {
        if (StreamingAccount.getInstance().hasDeezerAccount()) {
            saveStreamingQualityPreference();
            StreamingAccount.getInstance().update();
        }
        toggleApplyButton(false);
    }
	
	private void toggleApplyButton(boolean enable) {
        // Posts an APPLY button event carrying the enable state and a handler that runs
        // applyAction when the button is used.
        EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(SettingsButtonEvent.SettingsButton.APPLY, true, enable, null, event -> {applyAction();}));
	}
}
