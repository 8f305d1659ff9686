/*
 * Exposes a player identifier string carried by an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public interface ChangePlayerIdEvent {
    String getPlayerId();
}
