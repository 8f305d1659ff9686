/*
 * Looks up a response factory by command name string in a fixed table built once when the class is
 * loaded. The table is a static map filled entirely in the static initializer and only read
 * afterwards through get. Every ResponseFactoryMap instance therefore sees the same entries and
 * the same factory objects. A caller passes a command name and receives the matching
 * AbstractMessageFactory, or null when the name has no entry. Matching is exact and case-sensitive
 * on the whole string, including any numeric suffix.
 */
package uk.co.valrodor.muse.io;

import java.util.HashMap;
import java.util.Map;

import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.AddRadioStationResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.AddToPlaylistsResponse2Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.ConvertPlaylistResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.CreatePlaylistResponse3Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.DeleteDeezerAccountResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.DeletePlaylistResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetAvailableStreamsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerAccountStreamingQualityResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerGenreChartAlbumsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerGenreChartArtistsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerGenreChartPlaylistsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerGenreChartTracksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerGenreLatestAlbumsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerRadioMixesResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerRadioNextTrackResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerRadioStatusResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerRecommendedTracksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetDeezerUsernameResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetPlayerContextResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetPlayerQueueInfoResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetPlayerStatusResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetPlayerTracksResponse2Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetPlaylistTracksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetPlaylistsResponse2Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetPlaylistsResponse3Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetRadioStationsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetRadioStatusResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetScheduledTasksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetServiceArtworkStatusResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetStartupTasksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTidalCategoryAlbumsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTidalCategoryPlaylistsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTidalCategoryTracksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTidalConnectArtworkStatusResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTidalRisingAlbumsResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTidalRisingTracksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTidalSearchResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTracksByIdResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTracksContentResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetTracksResponse2Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetUserAccountResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetUserAccountStreamingQualitiesResponse2Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetUserAccountStreamingQualitiesResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetUserAccountStreamingQualityResponse2Factory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetUserAccountStreamingQualityResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.GetVersionResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.HasDeezerAccountResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.InsertTracksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.IsTrackInLibraryResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.MovePlaylistTrackResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.MoveStreamingPlaylistTrackResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.SearchDeezerTracksResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.SetDeezerAccountResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.UserAccountLoginResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.UserAccountLogoutResponseFactory;
import uk.co.valrodor.muse.framework.xml.factory.response.UserAccountOAuthLoginResponseFactory;

/**
 * Maps message responses to the factories that build model objects from them.
 */
public final class ResponseFactoryMap {

	
	/**
	 * Keyed by command name, with a single factory instance per key. Being static, it is shared by
	 * every instance of this class, and nothing here removes or replaces entries after
	 * initialization.
	 */
	private static final Map<String, AbstractMessageFactory> RESPONSES;
	
	static{
		// A plain HashMap is used. The static initializer runs to completion during class
		// initialization before any get call can read it, and get never writes to it, so readers
		// only ever see the completed table.
		RESPONSES = new HashMap<>();
		// Each put creates one factory object now, at class load, and get hands that same object
		// back on every lookup of the key rather than a new one. Putting a key that already exists
		// would silently replace the earlier factory; each key below appears once.
		RESPONSES.put("getVersion", new GetVersionResponseFactory());
		// Only the suffixed name is registered, so get("getTracks2") finds this factory while
		// get("getTracks") returns null.
		RESPONSES.put("getTracks2", new GetTracksResponse2Factory());
		RESPONSES.put("getPlayerTracks2", new GetPlayerTracksResponse2Factory());
		// Two suffixed variants map to two different factories, so get("getPlaylists2") and
		// get("getPlaylists3") return different objects, and neither answers a plain
		// "getPlaylists".
		RESPONSES.put("getPlaylists2", new GetPlaylistsResponse2Factory());
		RESPONSES.put("getPlaylists3", new GetPlaylistsResponse3Factory());
		RESPONSES.put("getRadioStations", new GetRadioStationsResponseFactory());
		RESPONSES.put("getPlaylistTracks", new GetPlaylistTracksResponseFactory());
		RESPONSES.put("insertTracks", new InsertTracksResponseFactory());
		RESPONSES.put("getTracksById", new GetTracksByIdResponseFactory());
		RESPONSES.put("searchDeezerTracks", new SearchDeezerTracksResponseFactory());
		RESPONSES.put("isTrackInLibrary", new IsTrackInLibraryResponseFactory());
		// A lookup must match the key string, not the factory class name: get("delDeezerAccount")
		// finds this factory, while get("deleteDeezerAccount") returns null.
		RESPONSES.put("delDeezerAccount", new DeleteDeezerAccountResponseFactory());
		RESPONSES.put("setDeezerAccount", new SetDeezerAccountResponseFactory());
		RESPONSES.put("hasDeezerAccount", new HasDeezerAccountResponseFactory());
		RESPONSES.put("getDeezerStreamQuality", new GetDeezerAccountStreamingQualityResponseFactory());
		RESPONSES.put("getDeezerAccountName", new GetDeezerUsernameResponseFactory());
		RESPONSES.put("getPlayerStatus", new GetPlayerStatusResponseFactory());
		RESPONSES.put("getPlayerContext", new GetPlayerContextResponseFactory());
		RESPONSES.put("getRadioStatus", new GetRadioStatusResponseFactory());
		// Likewise "getStreams" is the only key leading to GetAvailableStreamsResponseFactory; a
		// lookup of "getAvailableStreams" finds nothing.
		RESPONSES.put("getStreams", new GetAvailableStreamsResponseFactory());
		RESPONSES.put("createPlaylist3", new CreatePlaylistResponse3Factory());
		// The key is plural while the factory name is singular; only "deletePlaylists" matches.
		RESPONSES.put("deletePlaylists", new DeletePlaylistResponseFactory());
		RESPONSES.put("getDeezerRadioStatus", new GetDeezerRadioStatusResponseFactory());
		RESPONSES.put("getDeezerRecommendedTracks", new GetDeezerRecommendedTracksResponseFactory());
		RESPONSES.put("getDeezerGenreChartTracks", new GetDeezerGenreChartTracksResponseFactory());
		RESPONSES.put("getDeezerRadioMixes", new GetDeezerRadioMixesResponseFactory());
		RESPONSES.put("getDeezerGenreLatestAlbums", new GetDeezerGenreLatestAlbumsResponseFactory());
		RESPONSES.put("getTracksContent", new GetTracksContentResponseFactory());
		RESPONSES.put("getDeezerGenreChartAlbums", new GetDeezerGenreChartAlbumsResponseFactory());
		RESPONSES.put("getDeezerGenreChartArtists", new GetDeezerGenreChartArtistsResponseFactory());
		RESPONSES.put("getDeezerGenreChartPlaylists", new GetDeezerGenreChartPlaylistsResponseFactory());
		RESPONSES.put("getTidalCategoryTracks", new GetTidalCategoryTracksResponseFactory());
		RESPONSES.put("getTidalCategoryAlbums", new GetTidalCategoryAlbumsResponseFactory());
		RESPONSES.put("getTidalCategoryPlaylists", new GetTidalCategoryPlaylistsResponseFactory());
		RESPONSES.put("getTidalRisingTracks", new GetTidalRisingTracksResponseFactory());
		RESPONSES.put("getTidalRisingAlbums", new GetTidalRisingAlbumsResponseFactory());
		// Unlike its factory, "tidalSearch" has no get prefix, so lookups must use the key exactly
		// as written.
		RESPONSES.put("tidalSearch", new GetTidalSearchResponseFactory());
		RESPONSES.put("getUserAccounts", new GetUserAccountResponseFactory());
		RESPONSES.put("getUserStreamQuality", new GetUserAccountStreamingQualityResponseFactory());
		RESPONSES.put("userAccountLogin", new UserAccountLoginResponseFactory());
		RESPONSES.put("userAccountOAuthLogin", new UserAccountOAuthLoginResponseFactory());
		RESPONSES.put("userAccountLogout", new UserAccountLogoutResponseFactory());
		// Here both the unsuffixed and the 2-suffixed names are registered, each to its own
		// factory, so either form resolves. This differs from getPlaylists, where no unsuffixed
		// form exists.
		RESPONSES.put("getStreamQualities", new GetUserAccountStreamingQualitiesResponseFactory());
		RESPONSES.put("getStreamQualities2", new GetUserAccountStreamingQualitiesResponse2Factory());
		// Pairs with "getUserStreamQuality" above; the two names return distinct factory objects.
		RESPONSES.put("getUserStreamQuality2", new GetUserAccountStreamingQualityResponse2Factory());
		// The key is singular "addToPlaylist2" while the factory name has "Playlists"; only the
		// key spelling resolves.
		RESPONSES.put("addToPlaylist2", new AddToPlaylistsResponse2Factory());
		RESPONSES.put("getPlayerQueueInfo", new GetPlayerQueueInfoResponseFactory());
		RESPONSES.put("getDeezerRadioNext", new GetDeezerRadioNextTrackResponseFactory());
		RESPONSES.put("getStartupTasks", new GetStartupTasksResponseFactory());
		RESPONSES.put("getScheduledTasks", new GetScheduledTasksResponseFactory());
		RESPONSES.put("addRadioStation", new AddRadioStationResponseFactory());
		RESPONSES.put("convertPlaylist", new ConvertPlaylistResponseFactory());
		// "movePlaylistItem" and "moveStreamingPlaylistItems" differ in plurality as well as
		// prefix, so each must be matched exactly.
		RESPONSES.put("movePlaylistItem", new MovePlaylistTrackResponseFactory());
		RESPONSES.put("moveStreamingPlaylistItems", new MoveStreamingPlaylistTrackResponseFactory());
		RESPONSES.put("getServiceArtworkStatus", new GetServiceArtworkStatusResponseFactory());
		RESPONSES.put("getTidalConnectArtworkStatus", new GetTidalConnectArtworkStatusResponseFactory());
	}
	
	/**
	 * @param commandName the name of the command to look up
	 * @return the corresponding message factory or null if not found.
	 */
	public AbstractMessageFactory get(String commandName){
		// HashMap.get compares with equals, so a name differing only in case, such as
		// "GetVersion", returns null. A null commandName also returns null because no null key is
		// ever put. Callers must check for null before using the result, since no exception
		// signals an unknown name.
		return RESPONSES.get(commandName);
	}
}
