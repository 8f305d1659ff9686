/*
 * Builds clipboard content from a list of tracks, sorting their IDs by track type into separate
 * custom data formats. Library file IDs, Deezer source IDs and Tidal source IDs each get their own
 * format. Streaming IDs are put only when the streaming account has the matching service.
 */
package uk.co.valrodor.muse.utils;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public final class ClipboardUtils {

    public static final DataFormat CONTENT_SOURCE_TYPE = new DataFormat("muse/content-source");
    public static final DataFormat TRACK_IDS_MIME_TYPE = new DataFormat("muse/track-ids");
    public static final DataFormat DEEZER_TRACK_IDS_MIME_TYPE = new DataFormat("muse/deezer-track-ids");
    public static final DataFormat TIDAL_TRACK_IDS_MIME_TYPE = new DataFormat("muse/tidal-track-ids");
    public static final DataFormat TRACK_INDEX_MIME_TYPE = new DataFormat("muse/track-idx");

    private ClipboardUtils() {
    }

    public static ClipboardContent populateClipboard(List<SiTrack> tracks) {

        ClipboardContent cc = new ClipboardContent();

        List<String> libraryIds = new ArrayList<>();
        List<String> deezerIds = new ArrayList<>();
        List<String> tidalIds = new ArrayList<>();

        for (SiTrack track : tracks) {

            // Library files add their own ID, and streaming tracks add their source ID. Any other
            // type is skipped. A null type throws, because a switch on a null enum does.
            switch (track.getTrackType()) {

                case AUDIOFILE:
                    libraryIds.add(track.getID());
                    break;

                case DEEZERTRACK:
                    deezerIds.add(track.getSourceID());
                    break;

                case TIDALTRACK:
                    tidalIds.add(track.getSourceID());
                    break;
            }
        }

        // A format is put only when its list is non-empty, so a format that is present holds at
        // least one ID.
        if (!libraryIds.isEmpty()) {
            cc.put(ClipboardUtils.TRACK_IDS_MIME_TYPE, libraryIds);
        }

        StreamingAccount acc = StreamingAccount.getInstance();

        // Example: two Deezer tracks with only a Tidal account give no Deezer entry. With no
        // account at all, only library IDs can be put.
        if (acc.hasAccount()) {

            if (!deezerIds.isEmpty() && acc.hasDeezerAccount()) {
                cc.put(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE, deezerIds);
            }

            if (!tidalIds.isEmpty() && acc.hasTidalAccount()
               ) {
                cc.put(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE, tidalIds);
            }
        }

        return cc;
    }

}
