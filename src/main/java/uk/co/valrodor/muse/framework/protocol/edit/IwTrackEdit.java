package uk.co.valrodor.muse.framework.protocol.edit;

/**
 * API to a Track Edit
 *
 */
public interface IwTrackEdit
{
    /**
     * The edit-tracks messages cast each edit to IwTrackEditImpl, so other implementations cannot
     * be serialised.
     */
    public IwEditTrackType  getType();
    public String           getValue();
}
