/*
 * Builds a request inserting one file into a playlist, turning the file path into a URI first.
 * createRequest converts the path through filePathToUri, wraps the single URI in a list, and adds
 * the playlist ID and the API token. A URISyntaxException from the conversion is logged and
 * rethrown as IwException. Since createRequest declares no checked exception, IwException must be
 * unchecked, so callers never handle URISyntaxException themselves.
 */
package uk.co.valrodor.muse.manager.request;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.protocol.SiInsertTracksRequest;
import uk.co.valrodor.muse.framework.utils.SiUri;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class InsertTracksRequestFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(InsertTracksRequestFactory.class);

    private InsertTracksRequestFactory() {
    }

    public static MuseRequest createRequest(String filePath, String playlistID) {
        try {
            URI uri = filePathToUri(filePath);
            SiInsertTracksRequest request = new SiInsertTracksRequest();
            request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
            // Arrays.asList gives a fixed-size list holding just this one URI.
            request.setFilePaths(Arrays.asList(uri));
            request.setPlaylistIDs(playlistID);
            request.setAPIToken(MuseAPIToken.getToken());

            return new MuseRequest(request);
        } catch (URISyntaxException ex) {
            // The message includes the path exactly as the caller passed it, so the log shows the
            // input that failed.
            String msg = "Failed coverting file path to uri: " + filePath;
            LOGGER.error(msg, ex);
            throw new IwException(msg, ex);
        }
    }

    /**
     * For example, "music/a.mp3" becomes the File "/music/a.mp3" before SiUri turns it into a URI.
     * A null path becomes "/null" through string concatenation.
     */
    private static URI filePathToUri(String filePath) throws URISyntaxException {
        // the path is prefixed with "/" so it is always treated as rooted
        return new SiUri(new File("/" + filePath)).getURI();
    }

}
