/*
 * Carries no data; an instance is recognised only by its type.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class SelectAudioFilesEventImpl implements SelectAudioFilesEvent {
	
    public SelectAudioFilesEventImpl() {
    }

}
