/*
 * Event contract carrying a single editing flag, read through isEditing.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public interface TextEditEvent {

    boolean isEditing();
}
