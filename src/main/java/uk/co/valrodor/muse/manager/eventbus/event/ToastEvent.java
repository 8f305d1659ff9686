/*
 * Event contract for a toast: message text plus a burnt flag.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public interface ToastEvent {

    String getMessage();
    boolean isBurnt();
}
