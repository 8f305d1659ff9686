/*
 * Builds a request for Deezer radio mixes with the user ID fixed to "0" and the index pair fixed
 * to 0 and 99. Apart from these, the message carries only a client ID made from its simple class
 * name and identity hash code.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRadioMixesRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerGetMixesRequestFactory {
    private DeezerGetMixesRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId, boolean append) {
        IwGetDeezerRadioMixesRequest request = new IwGetDeezerRadioMixesRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setUserID("0");
        request.setIndices(0, 99);

        return new MuseRequest(request);
    }

}
