/*
 * Names the Muse protocol operations as string constants. Each is a static final String set from a
 * literal, so it is a compile-time constant that Java inlines into every class using it; a changed
 * value reaches only the callers that are recompiled. Several constant names differ from their
 * values, so search by value when matching protocol text.
 */
package uk.co.valrodor.muse.io;

public final class MuseProtocolConstants {


    /**
     * A numeric suffix is part of the value, so GET_PLAYLISTS2 and GET_PLAYLISTS3 name two
     * different operations and swapping one for the other changes which operation is named. The
     * same holds for ADD_ALL_TO_PLAYER2 and 3, and for each pair of a name and its 2 variant
     * further down.
     */
    public static final String GET_VERSION = "getVersion"; //$NON-NLS-1$
    public static final String GET_TRACKS2 = "getTracks2"; //$NON-NLS-1$
    public static final String GET_PLAYER_TRACKS2 = "getPlayerTracks2"; //$NON-NLS-1$
    public static final String GET_PLAYLISTS2 = "getPlaylists2"; //$NON-NLS-1$
    public static final String GET_PLAYLISTS3 = "getPlaylists3"; //$NON-NLS-1$
    public static final String GET_RADIO_STATIONS = "getRadioStations"; //$NON-NLS-1$
    
    public static final String GET_PLAYLIST_TRACKS = "getPlaylistTracks"; //$NON-NLS-1$
    public static final String INSERT_TRACKS = "insertTracks"; //$NON-NLS-1$
    public static final String DELETE_TRACKS = "deleteTracks"; //$NON-NLS-1$
    public static final String GET_TRACKS_BY_ID = "getTracksById"; //$NON-NLS-1$
    public static final String ADD_TO_PLAYLIST2 = "addToPlaylist2"; //$NON-NLS-1$
    public static final String CREATE_PLAYLIST3 = "createPlaylist3"; //$NON-NLS-1$
    public static final String RENAME_PLAYLIST = "renamePlaylist"; //$NON-NLS-1$
    public static final String DELETE_FROM_PLAYLIST = "deleteFromPlaylist"; //$NON-NLS-1$
    public static final String DELETE_PLAYLISTS = "deletePlaylists"; //$NON-NLS-1$
    public static final String MOVE_PLAYLIST_ITEM = "movePlaylistItem"; //$NON-NLS-1$
    /**
     * The value ends in 'Items', plural, although the constant name ends in ITEM.
     */
    public static final String MOVE_STREAMING_PLAYLIST_ITEM = "moveStreamingPlaylistItems"; //$NON-NLS-1$
    
    public static final String DEEZER_SEARCH_TRACKS = "searchDeezerTracks"; //$NON-NLS-1$
    public static final String DEEZER_RECOMMENDED_TRACKS = "getDeezerRecommendedTracks"; //$NON-NLS-1$
    public static final String DEEZER_GENRE_CHART_TRACKS = "getDeezerGenreChartTracks"; //$NON-NLS-1$
    public static final String DEEZER_GENRE_LATEST_ALBUMS = "getDeezerGenreLatestAlbums"; //$NON-NLS-1$
    public static final String DEEZER_GENRE_CHART_ALBUMS = "getDeezerGenreChartAlbums"; //$NON-NLS-1$
    public static final String DEEZER_GENRE_CHART_ARTISTS = "getDeezerGenreChartArtists"; //$NON-NLS-1$
    public static final String DEEZER_GENRE_CHART_PLAYLISTS = "getDeezerGenreChartPlaylists"; //$NON-NLS-1$
    /**
     * Not the same as DEEZER_RADIO_NEXT further down. This value has a get prefix
     * ('getDeezerRadioNext') and that one does not ('deezerRadioNext'), so the two constants are
     * not interchangeable.
     */
    public static final String DEEZER_RADIO_NEXT_TRACK = "getDeezerRadioNext"; //$NON-NLS-1$
    /**
     * The value contains 'Radio', which the constant name leaves out.
     */
    public static final String DEEZER_MIXES = "getDeezerRadioMixes"; //$NON-NLS-1$
    public static final String IS_TRACK_IN_LIBRARY = "isTrackInLibrary"; //$NON-NLS-1$

    
    public static final String ADD_TO_PLAYER2 = "addToPlayer2"; //$NON-NLS-1$
    public static final String ADD_ALL_TO_PLAYER2 = "addAllToPlayer2"; //$NON-NLS-1$
    public static final String ADD_ALL_TO_PLAYER3 = "addAllToPlayer3"; //$NON-NLS-1$
    public static final String ADD_TRACKS_TO_PLAYER = "addTracksToPlayer"; //$NON-NLS-1$
    public static final String DEEZER_ADD_SEARCH_TRACKS_TO_PLAYER = "deezerAddToPlayerSearchTracks"; //$NON-NLS-1$
    public static final String DEEZER_START_RADIO = "deezerStartRadio"; //$NON-NLS-1$
    
    public static final String PLAY = "play"; //$NON-NLS-1$
    
    /**
     * The value shortens delete to 'del', unlike DELETE_TRACKS and the other delete names, whose
     * values spell it out.
     */
    public static final String DELETE_DEEZER_ACCOUNT = "delDeezerAccount"; //$NON-NLS-1$
    public static final String SET_DEEZER_ACCOUNT = "setDeezerAccount"; //$NON-NLS-1$
    public static final String HAS_DEEZER_ACCOUNT = "hasDeezerAccount"; //$NON-NLS-1$
    public static final String GET_DEEZER_ACCOUNT_STREAMING_QUALITY = "getDeezerStreamQuality"; //$NON-NLS-1$
    public static final String GET_USER_ACCOUNT_STREAMING_QUALITY = "getUserStreamQuality"; //$NON-NLS-1$
    public static final String GET_USER_ACCOUNT_STREAMING_QUALITY2 = "getUserStreamQuality2"; //$NON-NLS-1$
    public static final String GET_DEEZER_ACCOUNT_NAME = "getDeezerAccountName"; //$NON-NLS-1$
    
    public static final String EDIT_TRACKS = "editTracks"; //$NON-NLS-1$

    public static final String RADIO_PLAY = "radioPlay"; //$NON-NLS-1$
    public static final String DEEZER_RADIO_PLAY = "deezerRadioPlay"; //$NON-NLS-1$
    public static final String DEEZER_RADIO_PAUSE = "deezerRadioPause"; //$NON-NLS-1$
    public static final String PAUSE = "pause"; //$NON-NLS-1$
    public static final String RADIO_PAUSE = "radioPause"; //$NON-NLS-1$
    public static final String NEXT = "next"; //$NON-NLS-1$
    public static final String PREV = "prev"; //$NON-NLS-1$
    public static final String SHUFFLE = "shuffle"; //$NON-NLS-1$
    /**
     * EventFactoryMap keys the matching incoming events by separate strings without the get
     * prefix, for example 'playerStatus' for this one and 'radioStatus' for GET_RADIO_STATUS. The
     * two tables are kept apart, so changing a value here does not change event lookup.
     */
    public static final String GET_PLAYER_STATUS = "getPlayerStatus"; //$NON-NLS-1$
    /**
     * Its event counterpart in EventFactoryMap is 'playerContextChanged', not 'playerContext'.
     */
    public static final String GET_PLAYER_CONTEXT = "getPlayerContext"; //$NON-NLS-1$
    /**
     * The word order of the value, 'radioPlayStation', differs from the constant name.
     */
    public static final String PLAY_RADIO_STATION = "radioPlayStation"; //$NON-NLS-1$
    public static final String GET_RADIO_STATUS = "getRadioStatus"; //$NON-NLS-1$
    public static final String GET_DEEZER_RADIO_STATUS = "getDeezerRadioStatus"; //$NON-NLS-1$
    public static final String DEEZER_RADIO_NEXT = "deezerRadioNext"; //$NON-NLS-1$
    public static final String DEEZER_RADIO_PREVIOUS = "deezerRadioPrev"; //$NON-NLS-1$
    public static final String SET_DEEZER_RADIO_TIME = "setDeezerRadioTime"; //$NON-NLS-1$
    /**
     * The value abbreviates both words, as 'unregForEvents'.
     */
    public static final String UNREGISTER_FOR_EVENTS = "unregForEvents"; //$NON-NLS-1$
    
    public static final String GET_STREAMS = "getStreams"; //$NON-NLS-1$
    /**
     * The value is 'setArt', so searching the protocol text for 'edit' will not find it.
     */
    public static final String EDIT_ARTWORK = "setArt"; //$NON-NLS-1$
    
    public static final String GET_TRACKS_CONTENT = "getTracksContent"; //$NON-NLS-1$
    
    public static final String TIDAL_CATEGORY_TRACKS = "getTidalCategoryTracks"; //$NON-NLS-1$
    public static final String TIDAL_CATEGORY_ALBUMS = "getTidalCategoryAlbums"; //$NON-NLS-1$
    public static final String TIDAL_CATEGORY_PLAYLISTS = "getTidalCategoryPlaylists"; //$NON-NLS-1$
    
    public static final String TIDAL_RISING_TRACKS = "getTidalRisingTracks"; //$NON-NLS-1$
    public static final String TIDAL_RISING_ALBUMS = "getTidalRisingAlbums"; //$NON-NLS-1$
    
    public static final String TIDAL_SEARCH = "tidalSearch"; //$NON-NLS-1$

    /**
     * From here on the constants carry no //$NON-NLS-1$ marker. The stream-quality values below
     * ('getStreamQualities' and its 2 variant) omit the UserAccount part of their constant names.
     */
    public static final String GET_USER_ACCOUNTS = "getUserAccounts";
    public static final String USER_ACCOUNT_LOGIN = "userAccountLogin";
    public static final String USER_ACCOUNT_OAUTH_LOGIN = "userAccountOAuthLogin";
	public static final String USER_ACCOUNT_LOGOUT = "userAccountLogout";
	public static final String USER_ACCOUNT_STREAM_QUALITIES = "getStreamQualities";
	public static final String USER_ACCOUNT_STREAM_QUALITIES2 = "getStreamQualities2";

    /**
     * Both task values add a get prefix that the constant names lack.
     */
    public static final String STARTUP_TASKS = "getStartupTasks";
    public static final String SCHEDULED_TASKS = "getScheduledTasks";
    
    public static final String GET_PLAYER_QUEUE_INFO = "getPlayerQueueInfo";
    public static final String ADD_RADIO_STATION = "addRadioStation";
    
    public static final String CONVERT_PLAYLIST = "convertPlaylist";

    /**
     * Its event counterpart in EventFactoryMap is 'serviceArtworkStatus'; likewise
     * GET_TIDAL_CONNECT_ARTWORK_STATUS pairs with 'tidalConnectArtworkStatus'.
     */
    public static final String GET_SERVICE_ARTWORK_STATUS = "getServiceArtworkStatus";

    public static final String GET_TIDAL_CONNECT_ARTWORK_STATUS = "getTidalConnectArtworkStatus";

    /**
     * Private and empty. Together with the final class, this means no instance or subclass can be
     * made, and the constants are used only statically.
     */
    private MuseProtocolConstants() {
        
    }
}
