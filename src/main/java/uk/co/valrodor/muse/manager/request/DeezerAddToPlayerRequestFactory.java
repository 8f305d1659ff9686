/*
 * Builds a MuseRequest wrapping a Deezer add-to-player message, from either media items or bare
 * track ID strings. Both overloads fill the same fields in the same order and differ only in how
 * the item list is produced. Each call creates a fresh message and wrapper, and nothing is shared
 * between calls.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerAddToPlayerRequestFactory {
    private DeezerAddToPlayerRequestFactory() {
    }

    /**
     * The items are copied into a new ArrayList, so later additions or removals on the caller's
     * list do not change the request. An empty list gives a request with no items.
     */
    public static MuseRequest createRequest(boolean append, String playerId, List<? extends IwAbstractMediaItem> items) {
        IwDeezerAddToPlayerRequest request = new IwDeezerAddToPlayerRequest();

        // The client ID is the message's simple class name followed by its identity hash code; for
        // example, a hash of 12345 gives "IwDeezerAddToPlayerRequest12345".
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setAppended(append);
        request.setPlayerID(playerId);
        // The user ID is the fixed string "0" in both overloads.
        request.setUserID("0");
        request.setItems(new ArrayList<>(items));

        return new MuseRequest(request);
    }

    /**
     * Each ID string becomes an SiTrack built with that same string as both constructor arguments,
     * so "abc" yields new SiTrack("abc", "abc"). Calling with no IDs gives an empty list.
     */
    public static MuseRequest createRequest(boolean append, String playerId, String... items) {
        IwDeezerAddToPlayerRequest request = new IwDeezerAddToPlayerRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setAppended(append);
        request.setPlayerID(playerId);
        request.setUserID("0");
        request.setItems(Arrays.stream(items)
                .map(id -> new SiTrack(id, id))
                .collect(Collectors.toList()));

        return new MuseRequest(request);
    }
}
