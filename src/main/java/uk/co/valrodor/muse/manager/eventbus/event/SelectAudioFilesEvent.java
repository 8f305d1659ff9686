/*
 * Marker type with no methods; only the type itself conveys meaning.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public interface SelectAudioFilesEvent {
}
