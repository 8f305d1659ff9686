/*
 * Uploads one local file, registers it remotely as a track, and returns the resulting track
 * record. call uploads through the AudioFileUploader, sends an insert request and blocks on a
 * latch until the reply gives the new track ID. It then sends a get-by-ID request and blocks on a
 * second latch for the full track. An error event for either request cancels the task and releases
 * both latches, so call returns null. The task registers on the event bus when scheduled and
 * unregisters when it succeeds, fails or is cancelled.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.exceptions.SiGetTracksByIdException;
import uk.co.valrodor.muse.framework.exceptions.SiInsertTracksException;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;
import uk.co.valrodor.muse.framework.protocol.SiGetTracksByIdResponse;
import uk.co.valrodor.muse.framework.protocol.SiInsertTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ErrorResponseEventSubscriber;
import uk.co.valrodor.muse.manager.request.GetTracksByIdRequestFactory;
import uk.co.valrodor.muse.manager.request.InsertTracksRequestFactory;
import uk.co.valrodor.muse.manager.ssh.AudioFileUploader;

public class InsertTrackTask extends Task<SiTrack>
        implements ErrorResponseEventSubscriber {

    private static final String INSERT_TRACK_ERROR =
            SiInsertTracksException.class.getSimpleName();
    private static final String GET_TRACK_BY_ID_ERROR =
            SiGetTracksByIdException.class.getSimpleName();

    private static final String NULL_FILE_ERROR = "File cannot be null";

    private final File mFile;
    private final AudioFileUploader audioFileUploader;
    /**
     * Released by the insert reply or by cancelTaskImpl.
     */
    private final CountDownLatch insertRequestLatch = new CountDownLatch(1);
    /**
     * Released by a non-empty get-by-ID reply or by cancelTaskImpl.
     */
    private final CountDownLatch getTrackByIdRequestLatch = new CountDownLatch(1);
    /**
     * Written on the reply's thread and read in call only after the latch await, which orders the
     * write before the read.
     */
    private String trackID;
    private SiTrack result;

    public InsertTrackTask(File file) {
        if (file == null) {
            throw new IllegalArgumentException(NULL_FILE_ERROR);
        }
        mFile = file;
        audioFileUploader = new AudioFileUploader();
    }

    public InsertTrackTask(File file, AudioFileUploader uploader) {
        // This constructor registers with the event bus at once, in addition to the registration
        // made when the task is scheduled.
        EventBusSingleton.getInstance().register(this);
        if (file == null) {
            throw new IllegalArgumentException(NULL_FILE_ERROR);
        }
        if (uploader == null) {
            throw new IllegalArgumentException("Uploader cannot be null");
        }
        mFile = file;
        audioFileUploader = uploader;
    }

    @Override
    protected void scheduled() {
        super.scheduled();
        preExecute();
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        postExecute();
    }

    @Override
    protected void failed() {
        super.failed();
        postExecute();
    }

    @Override
    protected void cancelled() {
        super.cancelled();
        postExecute();
    }

    private void preExecute() {
        EventBusSingleton.getInstance().register(this);
    }

    private void postExecute() {
        EventBusSingleton.getInstance().unregister(this);
    }


    @Override
    protected SiTrack call() throws InterruptedException {
        // The upload runs synchronously on the calling thread before the request is built; the
        // second argument is null.
        final MuseRequest request1 = InsertTracksRequestFactory.createRequest(
                audioFileUploader.upload(mFile),
                null);
        final MuseResponse response1 = new AbstractMuseResponse<SiInsertTracksResponse>() {
            @Override
            public void onResponse(SiInsertTracksResponse response) {
                // Only the first ID is used, since each request carries a single file.
                trackID = response.getTrackIDs().get(0);
                insertRequestLatch.countDown();
            }
        };
        MuseManagerProxy.sendTrackTransferCommand(new Command(request1, response1));
        insertRequestLatch.await();
        // After an error event the latch is released by cancelTaskImpl, so this check turns that
        // case into a null result.
        if (isCancelled()) {
            return null;
        }
        // A track with only its ID set is enough to build the get-by-ID request.
        final SiTrack track = new SiTrack();
        track.setID(trackID);
        final MuseRequest request2 = GetTracksByIdRequestFactory.createRequest(
                Arrays.asList(track));
        MuseResponse response2 = new AbstractMuseResponse<SiGetTracksByIdResponse>() {
            @Override
            public void onResponse(SiGetTracksByIdResponse response) {
                // Only a non-empty reply releases the second latch, and its first track becomes
                // the result.
                if (response.getTracks() == null || response.getTracks().isEmpty()) {
                    return;
                }
                result = response.getTracks().get(0);
                getTrackByIdRequestLatch.countDown();
            }
        };
        // Sent only after the insert reply, because the request needs the track ID it supplied.
        MuseManagerProxy.sendTrackTransferCommand(new Command(request2, response2));
        getTrackByIdRequestLatch.await();
        if (isCancelled()) {
            return null;
        }
        return result;
    }

    @Override
    public void handleErrorResponseEvent(ErrorResponseEvent event) {
        final SiErrorResponse error = event.getErrorResponse();
        // Either request's error name leads to the same cancellation.
        if (INSERT_TRACK_ERROR.equals(error.getName())) {
            cancelTaskImpl();
        } else if (GET_TRACK_BY_ID_ERROR.equals(error.getName())) {
            cancelTaskImpl();
        }
    }

    private void cancelTaskImpl() {
        // Marks the task cancelled and interrupts call if it is running. Both latches are then
        // counted down so that any wait that was not interrupted returns. Counting down a latch
        // already at zero has no effect.
        cancel(true);
        insertRequestLatch.countDown();
        getTrackByIdRequestLatch.countDown();
    }
}
