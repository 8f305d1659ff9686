package uk.co.valrodor.muse.manager.controller;

/**
 * Enum containing valid stream providers.
 */
public enum StreamProvider {
   /**
    * Reordering these constants changes their ordinal values.
    */
   DEEZER,
   TIDAL
}
