/*
 * Shows the status bar text, built from the latest StatusEvent text for the displayed content mode
 * plus a suffix for insert or download progress. Content selection events set the current mode;
 * status events from other modes are ignored. Progress events rebuild the insert and download
 * suffixes, and TracksInserter.INSERTING and DownloadTracksTask.DOWNLOADING decide which suffix,
 * if any, is shown. Every label change goes through Platform.runLater, so the handlers may be
 * called from any thread.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ProgressEvent;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ProgressEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.StatusEventSubscriber;
import uk.co.valrodor.muse.manager.library.DownloadTracksTask;
import uk.co.valrodor.muse.manager.library.TracksInserter;

/**
 * The controller for the status bar.
 */
public class StatusController implements Initializable, ContentSelectionEventSubscriber, ProgressEventSubscriber, StatusEventSubscriber {

   /**
    * Wraps a progress description as a " - text" suffix for both the insert and download texts.
    */
   private static final String PLURAL_FORMAT_STRING = " - %s";

   @FXML
   private Label statusLabel;

   @FXML
   private Label leftMessage;

   private ContentSelection mContentSelection;

   private String statusText;
   private String insertText;
   private String downloadText;

   @Override
   public void initialize(URL location, ResourceBundle resources) {

      // Register subscribers:
      EventBusSingleton.getInstance().register(this);

      // Starting in LIBRARY means status events from the library are shown before any content
      // selection event arrives.
      mContentSelection = ContentSelection.LIBRARY;

      // Clear status:
      statusLabel.setText(null);
   }

   @Override
   public void handleContentSelectionEvent(ContentSelectionEvent event) {
      mContentSelection = event.getContentSelection();
   }

   @Override
   public void handleProgressEvent(ProgressEvent event) {

      // A description, when present, replaces the numeric counts in both suffixes.
      if (event.getDescription() != null) {
         insertText = String.format(PLURAL_FORMAT_STRING, event.getDescription());
         downloadText = String.format(PLURAL_FORMAT_STRING, event.getDescription());
         updateStatus();
         return;
      }

      final double progress = event.getProgress().doubleValue();
      final int total = event.getTotal().intValue();
      // The progress fraction is scaled by the total and truncated; e.g. 0.25 of 40 gives " -
      // Inserting 10 of 40", and 0.99 of 10 gives 9.
      final int count = (int) (progress * total);

      insertText = String.format(" - Inserting %s of %s", count, total);
      downloadText = String.format(" - Downloading %s of %s", count, total);

      updateStatus();
   }

   @Override
   public void handleStatusEvent(StatusEvent event) {
      // Status events are accepted only when their source equals the current mode.
      if (mContentSelection.equals(event.getSource())) {
         statusText = event.getStatus();
         updateStatus();
      }
   }

   private void updateStatus() {
      Platform.runLater(() -> {
         final String status = statusText == null ? "" : statusText;
         // Inserting takes priority over downloading when both flags are set; the suffix is
         // appended to the status text, which counts as empty when null.
         if (TracksInserter.INSERTING.get()) {
            statusLabel.setText(status + insertText);
         } else if (DownloadTracksTask.DOWNLOADING.get()) {
            statusLabel.setText(status + downloadText);
         } else {
            // With no task running, the raw status text is used, so a null status clears the
            // label.
            statusLabel.setText(statusText);
         }
      });
   }

   /**
    * Update the left status message label.
    *
    * @param msg The status message to update the view with.
    */
   public void updateLeftMessage(String msg) {
      Platform.runLater(() -> {
         // A null message shows as an empty left label.
         if (msg == null) {
            leftMessage.setText("");
         } else {
            leftMessage.setText(msg);
         }
      });
   }
}
