/*
 * Pairs a request with an optional response. executeResponse calls the response's onComplete, or
 * does nothing when the command was built with a null response, so callers need no null check.
 */
package uk.co.valrodor.muse.io;

import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.MuseResponse;

public final class Command {
    
    private final MuseRequest mRequest;
    private final MuseResponse mResponse;
    
    public Command(MuseRequest request, MuseResponse response) {
        this.mRequest = request;
        this.mResponse = response;
    }

    public void executeResponse() {
        if(this.mResponse!=null) {
           this.mResponse.onComplete();
        }
    }

    public MuseResponse getResponse() {
        return this.mResponse;
    }
    
    public MuseRequest getRequest() {
    	return this.mRequest;
    }
}
