/*
 * Drives the modal dialog that edits one radio station from a table of stations. The owning stage
 * calls setContentSource, then prepare each time the dialog shows. Prepare resets the fields,
 * copies the first selected row into them and remembers that row in mIndex. Pressing OK parses the
 * URL and sends an add-station request. Its response handler deletes the old station when the
 * server returned a different id, posts a content refresh and closes the window. Add-station
 * errors arriving on the event bus, and URLs that fail to parse, both reveal failLabel.
 */
package uk.co.valrodor.muse.manager.radio.edit;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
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

import uk.co.valrodor.muse.framework.exceptions.SiAddRadioStationException;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.protocol.SiAddRadioStationResponse;
import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ErrorResponseEventSubscriber;
import uk.co.valrodor.muse.manager.request.AddRadioStationRequestFactory;
import uk.co.valrodor.muse.manager.request.DeleteRadioStationRequestFactory;

public class RadioEditDialogController
    implements Initializable, ErrorResponseEventSubscriber
{
    /**
     * Classpath resource shown in coverArt each time the dialog is cleared.
     */
    private static final String DEFAULT_COVERART = "/muse_default_coverart.png";
    
    private final List<Integer> editIndices = new ArrayList<>();
    
    @FXML private Button cancelButton;
    
    @FXML private Button okButton;
    
    @FXML private TextField nameField;
    
    @FXML private TextField genreField;
    
    @FXML private TextField urlField;
    
    @FXML private Label nameInfo;
    
    @FXML private Label failLabel;
    
    /**
     * Table the dialog reads the selected station from; set through setContentSource, and its raw
     * items are cast to SiRadioStation.
     */
    private TableView mRadioContent;
    
    /**
     * Row index of the station being edited, or -1 when nothing was selected; the response handler
     * only looks for an old station to delete when this is above -1.
     */
    private int mIndex = -1;
    
    @FXML private ImageView coverArt;
    
    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        // Registering here lets handleErrorResponseEvent receive error responses posted to the
        // shared bus.
        EventBusSingleton.getInstance().register(this);
        
        cancelButton.setOnAction(event -> {
            closeStage(event);
        });
        
        okButton.setOnAction(event -> {
            // Hides any earlier failure before a new attempt, so the label only reflects this
            // press.
            showFail(false);
            try
            {
                // The URL constructor throws for text it cannot parse, for example text with no
                // recognised protocol; then nothing is sent and the catch shows the failure label.
                URL newURL = new URL(urlField.getText());
                // The add request carries the edited name, the genre text and the parsed URL; the
                // click event is handed to the response so that its handler can close this window
                // later.
                MuseManagerProxy.sendCommand(new Command(AddRadioStationRequestFactory.createRequest(nameField.getText(), genreField.getText(), newURL),
                        getMuseResponse(event)));
            }
            catch (MalformedURLException e)
            {
                showFail(true);
            }
        });
    }
    
    private AbstractMuseResponse<SiAddRadioStationResponse> getMuseResponse(ActionEvent event)
    {
        return new AbstractMuseResponse<SiAddRadioStationResponse>()
        {
            @Override
            public void onResponse(SiAddRadioStationResponse response)
            {
                // The response is handled on the JavaFX application thread because the handler
                // reads the table items and closes the stage.
                Platform.runLater(() -> {
                    // An edit that produced a new station id replaces the old entry
                    if (mRadioContent != null && mIndex > -1)
                    {
                        // mIndex was fixed when the dialog opened, so this reads whatever station
                        // sits in that row of the table when the response arrives.
                        final SiRadioStation toDelete = (SiRadioStation)mRadioContent.getItems().get(mIndex);
                        // A null id, or one equal to the old id, leaves the old station in place;
                        // only a different non-null id triggers the delete.
                        if (response.getId() != null && !response.getId().equals(toDelete.getID()))
                        {
                            // The delete is sent with no response handler.
                            MuseManagerProxy.sendCommand(new Command(DeleteRadioStationRequestFactory.createRequest(toDelete.getID()), null));
                        }
                    }
                    
                    // Posted after any delete has been sent, so that listeners reload the station
                    // list; the saved entry appears through that refresh.
                    EventBusSingleton.getInstance().post(new RefreshContentEventImpl());
                    
                    closeStage(event);
                });
            }
        };
    }
    
    /**
     * Must be called before the dialog is shown, since prepare reads the selection from this table
     * and returns early without it.
     */
    public void setContentSource(TableView radioContent)
    {
        mRadioContent = radioContent;
    }
    
    /**
     * Runs on every showing. Only the first selected index is used: with rows 3 and 5 selected,
     * mIndex becomes 3 and row 3 fills the fields.
     */
    public void prepare()
    {
        clear();
        
        if (mRadioContent == null)
        {
            return;
        }
        
        ObservableList<Integer> selectedIndices = mRadioContent.getSelectionModel().getSelectedIndices();
        if (selectedIndices.isEmpty())
        {
            return;
        }
        
        mIndex = selectedIndices.get(0);
        editIndices.add(mIndex);
        updateRadio(mIndex);
    }
    
    private void clear()
    {
        mIndex = -1;
        
        showFail(false);
        
        editIndices.clear();
        
        // When nothing is selected, prepare returns right after this clear, so the dialog opens
        // with an empty form and no station name shown.
        nameInfo.setText(null);
        nameField.setText(null);
        genreField.setText(null);
        urlField.setText(null);
        
        // Loads the default image scaled to the view's fit width and height, with the aspect ratio
        // preserved and smooth filtering.
        coverArt.setImage(new Image(getClass().getResourceAsStream(DEFAULT_COVERART),coverArt.getFitWidth(),coverArt.getFitHeight(),true,true));
    }
    
    private void updateRadio(int index)
    {
        if (index == -1)
        {
            return;
        }
        
        if (mRadioContent == null)
        {
            return;
        }
        
        // An empty item list stops here, before get(index) would throw.
        if (mRadioContent.getItems().isEmpty())
        {
            return;
        }
        
        updateRadio((SiRadioStation)mRadioContent.getItems().get(index));
    }
    
    private void updateRadio(SiRadioStation radio)
    {
        // nameInfo keeps the original name on display while nameField is being edited.
        nameInfo.setText(radio.getName());
        nameField.setText(radio.getName());
        genreField.setText(radio.getGenre().getName());
        // The field is filled from the stream URL, which is the value the OK handler sends back as
        // the new stream URL.
        urlField.setText(radio.getRadioStreamUrl().toString());
    }
    
    private void closeStage(ActionEvent event)
    {
        // The event source must be a node already in this dialog's scene, as both buttons are; its
        // window is then cast to Stage.
        Node node = (Node)event.getSource();
        Stage stage = (Stage)node.getScene().getWindow();
        stage.close();
    }
    
    @Override
    public void handleErrorResponseEvent(ErrorResponseEvent event)
    {
        SiErrorResponse error = event.getErrorResponse();
        // Errors are matched by the exception class's simple name, so any add-station error posted
        // on the bus shows the label in this dialog, whichever request caused it.
        if (SiAddRadioStationException.class.getSimpleName().equals(error.getName()))
        {
            showFail(true);
        }
    }
    
    private void showFail(boolean show)
    {
        failLabel.setVisible(show);
    }
}
