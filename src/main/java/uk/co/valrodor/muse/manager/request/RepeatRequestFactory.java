/*
 * Builds a repeat-mode request that sets one player to the given SiRepeatState, wrapped in a
 * MuseRequest with a class-name-plus-hash client ID.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiRepeatRequest;
import uk.co.valrodor.muse.framework.protocol.SiRepeatState;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RepeatRequestFactory {
    private RepeatRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId, SiRepeatState state) {
        SiRepeatRequest request = new SiRepeatRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        // The state is passed on as given, and a null state is not rejected here.
        request.setState(state);

        return new MuseRequest(request);
    }
}
