package uk.co.valrodor.muse.framework.protocol;

/**
 * Implemented by client request messages that contain at least a start and end index.
 */
public interface SiIndicesRequest {
    public int getStartIndex();
    public int getEndIndex();
    /**
     * Both indices are set in a single call.
     */
    public void setIndices( int startIndex, int endIndex );
}
