package uk.co.valrodor.muse.framework.protocol;

public interface SiAPITokenable {
    /**
     * Gives invoke callers get/set access to the API token, so the relevant token can be applied back on the
     * thread in which the request originated.
     */
    void setAPIToken(String token);
    /**
     * Pairs with setAPIToken. Callers read the token back to reapply it on the originating thread.
     */
    String getAPIToken();
}
