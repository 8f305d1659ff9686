/*
 * Event contract pairing a status text with the content selection it came from.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

public interface StatusEvent {

    String getStatus();
    ContentSelection getSource();
}
