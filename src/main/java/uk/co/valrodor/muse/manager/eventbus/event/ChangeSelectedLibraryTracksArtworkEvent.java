/*
 * Exposes artwork data held as a String in an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public interface ChangeSelectedLibraryTracksArtworkEvent {
     /**
      * @return artwork data.
      */
     public String getArtworkData();
}
