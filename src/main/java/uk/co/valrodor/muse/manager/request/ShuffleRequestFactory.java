/*
 * Builds a shuffle request that sets one player to the given SiShuffleState, wrapped in a
 * MuseRequest with a class-name-plus-hash client ID.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiShuffleRequest;
import uk.co.valrodor.muse.framework.protocol.SiShuffleState;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class ShuffleRequestFactory {
    private ShuffleRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId, SiShuffleState state) {
        SiShuffleRequest request = new SiShuffleRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        // The state is passed on as given, and a null state is not rejected here.
        request.setState(state);

        return new MuseRequest(request);
    }
}
