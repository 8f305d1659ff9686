/*
 * Lists the content views the manager can show, each tagged with whether the search text should be
 * cleared on switching to it; only the two explorer entries are false.
 */
package uk.co.valrodor.muse.manager.controller;

public enum ContentSelection {
    LIBRARY(true),
    QUEUE(true),
    RADIO(true),

    DEEZER_SEARCH(true),
    DEEZER_RECOMMENDATIONS(true),
    DEEZER_TOP_TRACKS(true),
    DEEZER_MIXES(true),
    DEEZER_EXPLORER(false),

    TIDAL_SEARCH(true),
    TIDAL_EXPLORER(false),
    TIDAL_TOP_TRACKS(true),
    TIDAL_NEW_TRACKS(true),
    TIDAL_RISING_TRACKS(true),
    TIDAL_MOODS(true),

    PLAYLIST(true);

    private final boolean clearSearchOnChange;

    ContentSelection(boolean clear) {
        clearSearchOnChange = clear;
    }


    public boolean clearOnChange() {
        return clearSearchOnChange;
    }
}
