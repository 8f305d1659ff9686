/*
 * Builds an add-all-to-player request that also carries a track sort type and a sort order. It
 * uses the same client id scheme and user id "0" as the unsorted variant.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.media.IwSortOrderType;
import uk.co.valrodor.muse.framework.media.IwTrackSortType;
import uk.co.valrodor.muse.framework.protocol.IwAddAllToPlayerRequest3;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class AddAllToPlayer3RequestFactory
{
    private AddAllToPlayer3RequestFactory()
    {
    }
    
    public static MuseRequest createRequest(String playerID, IwTrackSortType sortType, IwSortOrderType sortOrder)
    {
        IwAddAllToPlayerRequest3 request = new IwAddAllToPlayerRequest3();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerID);
        request.setUserID("0");
        // Both sort arguments go straight onto the request, with no checks or defaults here.
        request.setSortType(sortType);
        request.setOrderType(sortOrder);
        return new MuseRequest(request);
    }
}
