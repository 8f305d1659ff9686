/*
 * Defines the base class for messages in an XML-style tag protocol. It holds a large table of tag
 * constants in start, end and bare-name forms, and regex patterns built from those tags. It also
 * holds the helpers that write elements and read them back. Output goes through write or toString,
 * which call the subclass hooks appendProlog, appendMiddle and appendEpilog, in that order, into
 * one Writer. Reading comes in two styles: regex helpers that scan a raw string, and DOM helpers
 * that look elements up by bare name in a parsed Document. Entity encoding and decoding are handed
 * to SiXmlUtils, and parsed items become media objects through the IwAbstractMediaItem factory
 * methods.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.IwAbstractMultiGenreItem;
import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Subclasses supply the three append hooks. This class supplies the shared tag vocabulary, the
 * envelope tags held in mMessageData, and the parse and write helpers those hooks call. Tag
 * constants come in up to three forms. A *_TAG_START or *_TAG_END string is written verbatim by
 * the write helpers and compared against raw text. A *_TAG_NAME string is the bracket-free form
 * that DOM lookups such as getElementsByTagName, getNodeContent and parseStringItems need, because
 * element names never include the angle brackets.
 */
public abstract class IwAbstractMessage {


  // Stub Message constants
  public static final String SIRESPONSE_TAG_START = "<siresp>";
  /**
   * Paired with SIRESPONSE_TAG_START by isResponse. Both the start and end tag held by the message
   * data must equal this pair before a message counts as a response.
   */
  public static final String SIRESPONSE_TAG_END = "</siresp>";

  /**
   * isRequest needs both SIREQUEST_TAG_START and SIREQUEST_TAG_END to match the message data.
   * SIREQUEST_TAG_NAME is the bracket-free form, for looking the envelope element up in a parsed
   * Document.
   */
  public static final String SIREQUEST_TAG_START = "<sireq>";
  public static final String SIREQUEST_TAG_END = "</sireq>";
  public static final String SIREQUEST_TAG_NAME = "sireq";

  /**
   * Neither isRequest nor isResponse compares against these event tags. A message whose data
   * carries them answers false to both checks.
   */
  public static final String SIEVENT_TAG_START = "<sievnt>";
  public static final String SIEVENT_TAG_END = "</sievnt>";

  /**
   * The numbered variants are separate element names, not attributes of one element. A check
   * against the full "<getAlbums>" string, closing bracket included, never matches "<getAlbums2>".
   * A check against the prefix "<getAlbums" without the bracket would match both.
   */
  public static final String GETALBUMS_TAG_START = "<getAlbums>";
  public static final String GETALBUMS_TAG_END = "</getAlbums>";
  public static final String GETALBUMS2_TAG_START = "<getAlbums2>";
  public static final String GETALBUMS2_TAG_END = "</getAlbums2>";

  /**
   * Start and end pair for the getUsers element, with no bare-name form. A DOM lookup for this
   * element has to pass its literal name.
   */
  public static final String GET_USERS_TAG_START = "<getUsers>";
  public static final String GET_USERS_TAG_END = "</getUsers>";

  // Este tag es usado para la respuesta de player status
  public static final String PLAYERSTATUS_TAG_START = "<playerStatus>";
  public static final String PLAYERSTATUS_TAG_END = "</playerStatus>";

    /**
     * One of many triples in this table: start tag, end tag and bare name for the same element.
     * Changing the element name means editing all three strings together, because each one is
     * compared or written independently.
     */
    public static final String START_STRING_TAG_START = "<ss>";
    public static final String START_STRING_TAG_END = "</ss>";
    public static final String START_STRING_TAG_NAME = "ss";

  /**
   * The sli and win elements each have a full triple, so they can be written with the write
   * helpers and read back by name with getNodeContent.
   */
  public static final String SLICE_TAG_START = "<sli>";
  public static final String SLICE_TAG_END = "</sli>";
  public static final String SLICE_TAG_NAME = "sli";

  public static final String WINDOW_TAG_START = "<win>";
  public static final String WINDOW_TAG_END = "</win>";
  public static final String WINDOW_TAG_NAME = "win";


    /**
     * The tag-name constants use the WINDOWCOUNT prefix while the start and end constants use
     * WINCOUNT. A search for one spelling misses the other when renaming.
     */
    public static final String WINCOUNT0_TAG_START = "<w0>";
    public static final String WINCOUNT0_TAG_END = "</w0>";
    public static final String WINDOWCOUNT0_TAG_NAME = "w0";

    public static final String WINCOUNT1_TAG_START = "<w1>";
    public static final String WINCOUNT1_TAG_END = "</w1>";
    public static final String WINDOWCOUNT1_TAG_NAME = "w1";



  /**
   * The li and ui elements are natural candidates for write(Writer, String, String, int). That
   * overload writes the number through Integer.toString, so for example 25 becomes "<li>25</li>".
   */
  public static final String LOWER_INDEX_TAG_START = "<li>";
  public static final String LOWER_INDEX_TAG_END = "</li>";
  public static final String LOWER_INDEX_TAG_NAME = "li";



  public static final String UPPER_INDEX_TAG_START = "<ui>";
  public static final String UPPER_INDEX_TAG_END = "</ui>";
  public static final String UPPER_INDEX_TAG_NAME = "ui";



  /**
   * getGenres and getGenres2 are distinct elements, as with getAlbums. Code that dispatches on
   * these strings must list each numbered form separately.
   */
  public static final String GETGENRES_TAG_START = "<getGenres>";
  public static final String GETGENRES_TAG_END = "</getGenres>";
  public static final String GETGENRES2_TAG_START = "<getGenres2>";
  public static final String GETGENRES2_TAG_END = "</getGenres2>";

  /**
   * Only the radio-genre request carries a bare name here. Reading it from a Document by name
   * relies on GET_RADIO_GENRES_TAG_NAME.
   */
  public static final String GET_RADIO_GENRES_TAG_START = "<getRadioGenres>";
  public static final String GET_RADIO_GENRES_TAG_END = "</getRadioGenres>";
  public static final String GET_RADIO_GENRES_TAG_NAME = "getRadioGenres";

  /**
   * The cve element is distinct from the cv element under ART_TAG_NAME. getElementsByTagName
   * matches whole names exactly, so a lookup for "cv" never returns cve elements, and the reverse
   * also holds.
   */
  public static final String HAS_ARTWORK_TAG_START = "<cve>";
  public static final String HAS_ARTWORK_TAG_END = "</cve>";
  public static final String HAS_ARTWORK_TAG_NAME = "cve";


  /**
   * As with the album and genre requests, getArtists2 is its own element and is not matched by a
   * full-tag check on getArtists.
   */
  public static final String GETARTISTS_TAG_START = "<getArtists>";
  public static final String GETARTISTS_TAG_END = "</getArtists>";

  public static final String GETARTISTS2_TAG_START = "<getArtists2>";
  public static final String GETARTISTS2_TAG_END = "</getArtists2>";

  /**
   * getComposers2 has no unnumbered counterpart in this table, unlike the artist and album
   * requests.
   */
  public static final String GET_COMPOSERS2_TAG_START = "<getComposers2>";
  public static final String GET_COMPOSERS2_TAG_END = "</getComposers2>";
  public static final String GET_COMPOSERS2_TAG_NAME = "getComposers2";


  /**
   * getTracks, getTracks2 and the ByType forms are four separate elements. A full-tag check for
   * one never accepts another.
   */
  public static final String GETTRACKS_TAG_START = "<getTracks>";
  public static final String GETTRACKS_TAG_END = "</getTracks>";
  public static final String GETTRACKS2_TAG_START = "<getTracks2>";
  public static final String GETTRACKS2_TAG_END = "</getTracks2>";

  public static final String GETTRACKSBYTYPE_TAG_START = "<getTracksByType>";
  public static final String GETTRACKSBYTYPE_TAG_END = "</getTracksByType>";
  public static final String GETTRACKSBYTYPE2_TAG_START = "<getTracksByType2>";
  public static final String GETTRACKSBYTYPE2_TAG_END = "</getTracksByType2>";

  /**
   * The end tag is declared before the start tag. Order does not matter, because both are
   * compile-time constant literals with no dependency on each other.
   */
  public static final String GETRADIOSTATIONS_TAG_END = "</getRadioStations>";
  public static final String GETRADIOSTATIONS_TAG_START = "<getRadioStations>";

  /**
   * The playlist-item and player-item move requests use different element names. They cannot be
   * told apart by a shared prefix check on "<move".
   */
  public static final String MOVE_PLAYLIST_ITEM_TAG_START = "<movePlaylistItem>";
  public static final String MOVE_PLAYLIST_ITEM_TAG_END = "</movePlaylistItem>";

  public static final String MOVE_PLAYER_ITEM_TAG_START = "<movePlayerItem>";
  public static final String MOVE_PLAYER_ITEM_TAG_END = "</movePlayerItem>";


  /**
   * The frequency-genre add requests come in a plain and a numbered form, both as start and end
   * literals only.
   */
  public static final String ADDTOPLAYER_FREQ_GENRE_TAG_START = "<addToPlayerFreqGenre>";
  public static final String ADDTOPLAYER_FREQ_GENRE_TAG_END = "</addToPlayerFreqGenre>";

    public static final String ADDTOPLAYER_FREQ_GENRE2_TAG_START = "<addToPlayerFreqGenre2>";
    public static final String ADDTOPLAYER_FREQ_GENRE2_TAG_END = "</addToPlayerFreqGenre2>";


  /**
   * The add-to-player family. The plain, numbered, playlist and tracks variants are each separate
   * elements with their own start and end strings.
   */
  public static final String ADDTOPLAYER_TAG_START = "<addToPlayer>";
  public static final String ADDTOPLAYER_TAG_END = "</addToPlayer>";
  public static final String ADDTOPLAYER2_TAG_START = "<addToPlayer2>";
  public static final String ADDTOPLAYER2_TAG_END = "</addToPlayer2>";
  public static final String ADDPLAYLISTTOPLAYER_TAG_START = "<addPlaylistToPlayer>";
  public static final String ADDPLAYLISTTOPLAYER_TAG_END = "</addPlaylistToPlayer>";
  public static final String ADDTRACKSTOPLAYER_TAG_START = "<addTracksToPlayer>";
  public static final String ADDTRACKSTOPLAYER_TAG_END = "</addTracksToPlayer>";

  /**
   * getPlayerTime and setPlayerTime differ only in their first letters. Exact full-tag comparison
   * is needed to tell them apart.
   */
  public static final String GETPLAYER_TIME_TAG_START = "<getPlayerTime>";
  public static final String GETPLAYER_TIME_TAG_END = "</getPlayerTime>";

  /**
   * Start and end strings for the getUserById element.
   */
  public static final String GET_USER_BY_ID_TAG_START = "<getUserById>";
  public static final String GET_USER_BY_ID_TAG_END = "</getUserById>";

  public static final String SETPLAYER_TIME_TAG_START = "<setPlayerTime>";
  public static final String SETPLAYER_TIME_TAG_END = "</setPlayerTime>";

  /**
   * getRadioTime carries a bare name, so it can be located in a parsed Document by name.
   */
  public static final String GETRADIO_TIME_TAG_START = "<getRadioTime>";
  public static final String GETRADIO_TIME_TAG_END = "</getRadioTime>";
  public static final String GETRADIO_TIME_TAG_NAME = "getRadioTime";


  /**
   * Artist-genre add requests, in plain and numbered forms.
   */
  public static final String ADDTOPLAYER_ARTISTGENRE_TAG_START = "<addToPlayerArtistGenre>";
  public static final String ADDTOPLAYER_ARTISTGENRE_TAG_END = "</addToPlayerArtistGenre>";

  public static final String ADDTOPLAYER_ARTISTGENRE2_TAG_START = "<addToPlayerArtistGenre2>";
  public static final String ADDTOPLAYER_ARTISTGENRE2_TAG_END = "</addToPlayerArtistGenre2>";


  /**
   * Album-artist and album-composer add requests, each in a plain and a numbered form. All four
   * are separate elements.
   */
  public static final String ADDTOPLAYER_ALBUMARTIST_TAG_START = "<addToPlayerAlbumArtist>";
  public static final String ADDTOPLAYER_ALBUMARTIST_TAG_END = "</addToPlayerAlbumArtist>";
  public static final String ADDTOPLAYER_ALBUMARTIST2_TAG_START = "<addToPlayerAlbumArtist2>";
  public static final String ADDTOPLAYER_ALBUMARTIST2_TAG_END = "</addToPlayerAlbumArtist2>";


  public static final String ADDTOPLAYER_ALBUMCOMPOSER_TAG_START = "<addToPlayerAlbumComposer>";
  public static final String ADDTOPLAYER_ALBUMCOMPOSER_TAG_END = "</addToPlayerAlbumComposer>";
  public static final String ADDTOPLAYER_ALBUMCOMPOSER2_TAG_START = "<addToPlayerAlbumComposer2>";
  public static final String ADDTOPLAYER_ALBUMCOMPOSER2_TAG_END = "</addToPlayerAlbumComposer2>";

  /**
   * getPlaylists, getPlaylists2 and getPlaylists3 are three separate elements. A full-tag check
   * for the first never matches the others.
   */
  public static final String GETPLAYLISTS_TAG_START = "<getPlaylists>";
  public static final String GETPLAYLISTS_TAG_END = "</getPlaylists>";

    public static final String GETPLAYLISTS2_TAG_START = "<getPlaylists2>";
    public static final String GETPLAYLISTS2_TAG_END = "</getPlaylists2>";

    public static final String GETPLAYLISTS3_TAG_START = "<getPlaylists3>";
    public static final String GETPLAYLISTS3_TAG_END = "</getPlaylists3>";


  /**
   * GET_VERSION_TAG_SHORT is the self-closing form. A DOM parser reports the same element name,
   * getVersion, for "<getVersion/>" and for "<getVersion></getVersion>". A raw string comparison
   * has to accept the short and long forms separately.
   */
  public static final String GET_VERSION_TAG_SHORT = "<getVersion/>";
  public static final String GET_VERSION_TAG_START = "<getVersion>";
  public static final String GET_VERSION_TAG_END = "</getVersion>";
  public static final String GET_VERSION_TAG_NAME = "getVersion";

  // Esto es el del tag para obtener todos los streams
  public static final String GET_STREAMS_TAG_SHORT = "<getStreams/>";
  /**
   * Like getVersion, getStreams has a self-closing form in GET_STREAMS_TAG_SHORT. Raw-text checks
   * must test both it and this start tag.
   */
  public static final String GET_STREAMS_TAG_START = "<getStreams>";
  public static final String GET_STREAMS_TAG_END = "</getStreams>";
  public static final String GET_STREAMS_TAG_NAME = "getStreams";

  /**
   * Start and end strings for the getSmartPlaylists element.
   */
  public static final String GET_SMARTPLAYLISTS_TAG_START = "<getSmartPlaylists>";
  public static final String GET_SMARTPLAYLISTS_TAG_END = "</getSmartPlaylists>";

  // esto es usado para la respuesta de version request

  public static final String VERSION_TAG_START = "<version>";
  /**
   * VERSION_TAG_NAME gives the bracket-free name for finding the version element in a parsed
   * Document.
   */
  public static final String VERSION_TAG_END = "</version>";
  public static final String VERSION_TAG_NAME = "version";


  /**
   * mj, mi and inc are three sibling elements. With getNodeContent, each must be fetched by its
   * own bare name, and a missing one raises NullPointerException there.
   */
  public static final String MAJOR_TAG_START = "<mj>";
  public static final String MAJOR_TAG_END = "</mj>";
  public static final String MAJOR_TAG_NAME = "mj";

  public static final String MINOR_TAG_START = "<mi>";
  public static final String MINOR_TAG_END = "</mi>";
  public static final String MINOR_TAG_NAME = "mi";

  /**
   * Triple for the inc element, the third of the sibling elements described above.
   */
  public static final String INC_TAG_START = "<inc>";
  public static final String INC_TAG_END = "</inc>";
  public static final String INC_TAG_NAME = "inc";



  /**
   * getPlayerTracks and getPlayerTracks2 are separate elements, as with the other numbered
   * requests.
   */
  public static final String GETPLAYER_TRACKS_TAG_START = "<getPlayerTracks>";
  public static final String GETPLAYER_TRACKS_TAG_END = "</getPlayerTracks>";
  public static final String GETPLAYER_TRACKS2_TAG_START = "<getPlayerTracks2>";
  public static final String GETPLAYER_TRACKS2_TAG_END = "</getPlayerTracks2>";

    /**
     * Start and end strings for getPlaylistTracks.
     */
    public static final String GETPLAYLIST_TRACKS_TAG_START = "<getPlaylistTracks>";
  public static final String GETPLAYLIST_TRACKS_TAG_END = "</getPlaylistTracks>";

  /**
   * Start and end strings for getGeniusTracks.
   */
  public static final String GET_GENIUS_TRACKS_TAG_START = "<getGeniusTracks>";
  public static final String GET_GENIUS_TRACKS_TAG_END = "</getGeniusTracks>";

  /**
   * clearPlaylist and clearPlayer differ only after "clearPla". Exact comparison with the full tag
   * is what tells them apart.
   */
  public static final String CLEAR_PLAYLIST_TAG_START = "<clearPlaylist>";
  public static final String CLEAR_PLAYLIST_TAG_END = "</clearPlaylist>";

  public static final String CLEAR_PLAYER_TAG_START = "<clearPlayer>";
  public static final String CLEAR_PLAYER_TAG_END = "</clearPlayer>";

  /**
   * Artist and composer album requests, with and without genre, are four separate elements.
   */
  public static final String GETARTIST_ALBUMS_TAG_START = "<getArtistAlbums>";
  public static final String GETARTIST_ALBUMS_TAG_END = "</getArtistAlbums>";
  public static final String GET_COMPOSER_ALBUMS_TAG_START = "<getComposerAlbums>";
  public static final String GET_COMPOSER_ALBUMS_TAG_END = "</getComposerAlbums>";

  public static final String GETARTIST_ALBUMS_WITH_GENRE_TAG_START = "<getArtistAlbumsWithGenre>";
  public static final String GETARTIST_ALBUMS_WITH_GENRE_TAG_END = "</getArtistAlbumsWithGenre>";
  public static final String GET_COMPOSER_ALBUMS_WITH_GENRE_TAG_START = "<getComposerAlbumsWithGenre>";
  public static final String GET_COMPOSER_ALBUMS_WITH_GENRE_TAG_END = "</getComposerAlbumsWithGenre>";

  /**
   * Start and end strings for getGenreTracks.
   */
  public static final String GET_GENRE_TRACKS_TAG_START = "<getGenreTracks>";
  public static final String GET_GENRE_TRACKS_TAG_END = "</getGenreTracks>";

  /**
   * Start and end strings for getTracksById.
   */
  public static final String GET_TRACKS_BY_ID_TAG_START = "<getTracksById>";
  public static final String GET_TRACKS_BY_ID_TAG_END = "</getTracksById>";

    /**
     * Triple for getRadioStationsByGenre, so it can be written and also looked up by name.
     */
    public static final String GET_GENRE_RADIOSTATIONS_TAG_START = "<getRadioStationsByGenre>";
    public static final String GET_GENRE_RADIOSTATIONS_TAG_END = "</getRadioStationsByGenre>";
    public static final String GET_GENRE_RADIOSTATIONS_TAG_NAME = "getRadioStationsByGenre";

  /**
   * The id element. parseDocIDs looks it up by ID_TAG_NAME, and IDPATT is built from the start and
   * end strings. Both match "id" exactly, so cid, uid, trid and similar elements are never picked
   * up.
   */
  public static final String ID_TAG_START = "<id>";
  public static final String ID_TAG_END = "</id>";
  public static final String ID_TAG_NAME = "id";

  /**
   * The ret element, with a full triple for writing and reading back by name.
   */
  public static final String RETURN_TAG_START = "<ret>";
  public static final String RETURN_TAG_END = "</ret>";
  public static final String RETURN_TAG_NAME = "ret";

  /**
   * The tok element, with a full triple.
   */
  public static final String TOKEN_TAG_START = "<tok>";
  public static final String TOKEN_TAG_END = "</tok>";
  public static final String TOKEN_TAG_NAME = "tok";


  /**
   * usnm and uid are separate elements. A DOM lookup for "uid" never matches "uids" either,
   * because names are compared whole.
   */
  public static final String USER_NAME_TAG_START = "<usnm>";
  public static final String USER_NAME_TAG_END = "</usnm>";
  public static final String USER_NAME_TAG_NAME = "usnm";


  public static final String USER_ID_TAG_START = "<uid>";
  public static final String USER_ID_TAG_END = "</uid>";
  public static final String USER_ID_TAG_NAME = "uid";


  /**
   * The ids element is distinct from the id element. A lookup for one never returns the other.
   */
  public static final String IDS_TAG_START = "<ids>";
  public static final String IDS_TAG_END = "</ids>";
  public static final String IDS_TAG_NAME = "ids";


  /**
   * The edits element is distinct from edit, under EDITABLE_TAG_NAME, and from tredit, under
   * TRACK_EDIT_TAG_NAME.
   */
  public static final String EDITS_TAG_START = "<edits>";
  public static final String EDITS_TAG_END = "</edits>";
  public static final String EDITS_TAG_NAME = "edits";


  /**
   * parseSiItemlist(Document, List) finds the col element by COLLECTION_TAG_NAME and turns each
   * child node of the first one into a media item.
   */
  public static final String COLLECTION_TAG_START = "<col>";
  public static final String COLLECTION_TAG_END = "</col>";
  public static final String COLLECTION_TAG_NAME = "col";


  /**
   * The n and tn elements are separate. A DOM lookup for "n" matches only elements named exactly
   * n.
   */
  public static final String COUNT_TAG_START = "<n>";
  public static final String COUNT_TAG_END = "</n>";
  public static final String COUNT_TAG_NAME = "n";


  public static final String TOTAL_TAG_START = "<tn>";
  public static final String TOTAL_TAG_END = "</tn>";
    public static final String TOTAL_TAG_NAME = "tn";


  /**
   * Three bare-name constants hold the same string "plid", so any of them finds the same elements.
   * PID_PATT is built from the start and end strings here. The plid element is also one of the
   * names ITEMSID_PATT accepts.
   */
  public static final String PLAYLISTID_TAG_START = "<plid>";
  public static final String PLAYLISTID_TAG_END = "</plid>";
  public static final String PLAYLISTID_TAG_NAME = "plid";
  public static final String PLAYLIST_ID_TAG_NAME = "plid";
  public static final String PLAYLIST_REF_ID_TAG_NAME = "plid";

  /**
   * The pid element is distinct from plid, and exact name matching keeps them apart in lookups and
   * patterns.
   */
  public static final String PLAYERID_TAG_START = "<pid>";
  public static final String PLAYERID_TAG_END = "</pid>";
  public static final String PLAYERID_TAG_NAME = "pid";


  /**
   * The ixs element and the ix element are separate names. INDEX_PATT is built from the ix start
   * and end strings.
   */
  public static final String INDICES_TAG_START = "<ixs>";
  public static final String INDICES_TAG_END = "</ixs>";
    public static final String INDICES_TAG_NAME = "ixs";


  public static final String INDEX_TAG_START = "<ix>";
  public static final String INDEX_TAG_END = "</ix>";
  public static final String INDEX_TAG_NAME = "ix";




    /**
     * Triple for the mix element.
     */
    public static final String MATCH_INDEX_TAG_START = "<mix>";
    public static final String MATCH_INDEX_TAG_END = "</mix>";
    public static final String MATCH_INDEX_TAG_NAME = "mix";

  /**
   * The i0 and i1 elements. For i1, the bare name is declared before its start and end strings,
   * which is harmless for constant literals.
   */
  public static final String IDX0_TAG_START = "<i0>";
  public static final String IDX0_TAG_END = "</i0>";
  public static final String IDX0_TAG_NAME = "i0";

  public static final String IDX1_TAG_NAME = "i1";
  public static final String IDX1_TAG_START = "<i1>";
  public static final String IDX1_TAG_END = "</i1>";

  /**
   * Triple for the dest element.
   */
  public static final String DEST_TAG_START = "<dest>";
  public static final String DEST_TAG_END = "</dest>";
    public static final String DEST_TAG_NAME = "dest";

  /**
   * The next and next2 elements have only start and end strings, with no bare name.
   */
  public static final String NEXT_TAG_START = "<next>";
  public static final String NEXT_TAG_END = "</next>";
  public static final String NEXT2_TAG_START = "<next2>";
    public static final String NEXT2_TAG_END = "</next2>";



  /**
   * pause and pause2 each have a full triple.
   */
  public static final String PAUSE_TAG_START = "<pause>";
  public static final String PAUSE_TAG_END = "</pause>";
    public static final String PAUSE_TAG_NAME = "pause";

    public static final String PAUSE2_TAG_START = "<pause2>";
    public static final String PAUSE2_TAG_END = "</pause2>";
    public static final String PAUSE2_TAG_NAME = "pause2";

  /**
   * Triple for the stop element.
   */
  public static final String STOP_TAG_START = "<stop>";
  public static final String STOP_TAG_END = "</stop>";
    public static final String STOP_TAG_NAME = "stop";

  /**
   * Triple for addRadioStation.
   */
  public static final String ADD_RADIO_STATION_TAG_START = "<addRadioStation>";
  public static final String ADD_RADIO_STATION_TAG_END = "</addRadioStation>";
  public static final String ADD_RADIO_STATION_TAG_NAME = "addRadioStation";

  /**
   * radioPause and radioStop each carry a bare name for DOM lookup.
   */
  public static final String RADIO_PAUSE_TAG_START = "<radioPause>";
  public static final String RADIO_PAUSE_TAG_END = "</radioPause>";
  public static final String RADIO_PAUSE_TAG_NAME = "radioPause";

  public static final String RADIO_STOP_TAG_START = "<radioStop>";
  public static final String RADIO_STOP_TAG_END = "</radioStop>";
    public static final String RADIO_STOP_TAG_NAME = "radioStop";

  /**
   * play and play2 each have a full triple.
   */
  public static final String PLAY_TAG_START = "<play>";
  public static final String PLAY_TAG_END = "</play>";
    public static final String PLAY_TAG_NAME = "play";

    public static final String PLAY2_TAG_START = "<play2>";
    public static final String PLAY2_TAG_END = "</play2>";
    public static final String PLAY2_TAG_NAME = "play2";


  /**
   * radioPlay and radioPlayStation are separate elements. Note the full-tag rule: "<radioPlay>"
   * with its closing bracket never matches "<radioPlayStation>".
   */
  public static final String RADIO_PLAY_TAG_START = "<radioPlay>";
  public static final String RADIO_PLAY_TAG_END = "</radioPlay>";
  public static final String RADIO_PLAY_TAG_NAME = "radioPlay";

    public static final String RADIO_PLAY_STATION_TAG_START = "<radioPlayStation>";
    public static final String RADIO_PLAY_STATION_TAG_END = "</radioPlayStation>";
    public static final String RADIO_PLAY_STATION_TAG_NAME = "radioPlayStation";


    /**
     * Triple for the playTrack element.
     */
    public static final String PLAY_TRACK_TAG_START = "<playTrack>";
    public static final String PLAY_TRACK_TAG_END = "</playTrack>";
    public static final String PLAY_TRACK_TAG_NAME = "playTrack";


  /**
   * Triple for the end element.
   */
  public static final String END_TAG_START = "<end>";
  public static final String END_TAG_END = "</end>";
    public static final String END_TAG_NAME = "end";

  /**
   * getPlayerContext is a request element. playerContextChanged, below, carries a bare name for
   * reading it from a Document.
   */
  public static final String GET_PLAYER_CONTEXT_TAG_START = "<getPlayerContext>";
  public static final String GET_PLAYER_CONTEXT_TAG_END = "</getPlayerContext>";

  public static final String PLAYER_CONTEXT_CHANGED_TAG_START = "<playerContextChanged>";
  public static final String PLAYER_CONTEXT_CHANGED_TAG_END = "</playerContextChanged>";
  public static final String PLAYER_CONTEXT_CHANGED_TAG_NAME = "playerContextChanged";

  /**
   * Start and end strings for getPlayerStatus.
   */
  public static final String GET_PLAYER_STATUS_TAG_START = "<getPlayerStatus>";
  public static final String GET_PLAYER_STATUS_TAG_END = "</getPlayerStatus>";

  // This tag is used to get the service artwork status
  public static final String GET_SERVICE_ARTWORK_STATUS_TAG_NAME = "getServiceArtworkStatus";
  /**
   * Both strings are built by concatenating constants, which makes each a compile-time constant in
   * Java. They can still be used in switch case labels and are folded at compile time.
   */
  public static final String GET_SERVICE_ARTWORK_STATUS_TAG_START = "<" + GET_SERVICE_ARTWORK_STATUS_TAG_NAME + ">";
  public static final String GET_SERVICE_ARTWORK_STATUS_TAG_END = "</" + GET_SERVICE_ARTWORK_STATUS_TAG_NAME + ">";

  // This tag is used to get the Tidal Connect artwork status
  public static final String GET_TIDAL_CONNECT_ARTWORK_STATUS_TAG_NAME = "getTidalConnectArtworkStatus";
  /**
   * Built the same way as the service artwork tags above. The start and end strings stay constant
   * expressions derived from the bare name.
   */
  public static final String GET_TIDAL_CONNECT_ARTWORK_STATUS_TAG_START = "<" + GET_TIDAL_CONNECT_ARTWORK_STATUS_TAG_NAME + ">";
  public static final String GET_TIDAL_CONNECT_ARTWORK_STATUS_TAG_END = "</" + GET_TIDAL_CONNECT_ARTWORK_STATUS_TAG_NAME + ">";

  /**
   * Triple for getRadioStatus.
   */
  public static final String GET_RADIO_STATUS_TAG_START = "<getRadioStatus>";
  public static final String GET_RADIO_STATUS_TAG_END = "</getRadioStatus>";
  public static final String GET_RADIO_STATUS_TAG_NAME = "getRadioStatus";


  /**
   * The shuffle and repeat request elements are different from the shf and rep state elements
   * declared later.
   */
  public static final String SHUFFLE_TAG_START = "<shuffle>";
  public static final String SHUFFLE_TAG_END = "</shuffle>";

  public static final String REPEAT_TAG_START = "<repeat>";
  public static final String REPEAT_TAG_END = "</repeat>";


  /**
   * The rep, pau, ply, buf and rec state elements each have a full triple, so each can be written
   * and read back by name.
   */
  public static final String REPEAT_STATE_TAG_START = "<rep>";
  public static final String REPEAT_STATE_TAG_END = "</rep>";
  public static final String REPEAT_STATE_TAG_NAME = "rep";

  public static final String PAUSE_STATE_TAG_START = "<pau>";
  public static final String PAUSE_STATE_TAG_END = "</pau>";
  public static final String PAUSE_STATE_TAG_NAME = "pau";

  public static final String PLAY_STATE_TAG_START = "<ply>";
  public static final String PLAY_STATE_TAG_END = "</ply>";
  public static final String PLAY_STATE_TAG_NAME = "ply";

  public static final String BUFFERING_STATE_TAG_START = "<buf>";
  public static final String BUFFERING_STATE_TAG_END = "</buf>";
    public static final String BUFFERING_STATE_TAG_NAME = "buf";

  public static final String RECONNECTING_STATE_TAG_START = "<rec>";
  public static final String RECONNECTING_STATE_TAG_END = "</rec>";
    public static final String RECONNECTING_STATE_TAG_NAME = "rec";

  /**
   * prev and prev2 have only start and end strings.
   */
  public static final String PREVIOUS_TAG_START = "<prev>";
  public static final String PREVIOUS_TAG_END = "</prev>";
  public static final String PREVIOUS2_TAG_START = "<prev2>";
  public static final String PREVIOUS2_TAG_END = "</prev2>";


  /**
   * regForEvents carries a bare name. unregForEvents has only start and end strings.
   */
  public static final String REG_EVENTS_TAG_START = "<regForEvents>";
  public static final String REG_EVENTS_TAG_END = "</regForEvents>";
    public static final String REG_EVENTS_TAG_NAME = "regForEvents";

  public static final String UNREG_EVENTS_TAG_START = "<unregForEvents>";
  public static final String UNREG_EVENTS_TAG_END = "</unregForEvents>";

  /**
   * CLIENTID_TAG_NAME and CLIENT_ID_TAG_NAME both hold "cid", so either one finds the same
   * elements.
   */
  public static final String CLIENTID_TAG_START = "<cid>";
  public static final String CLIENTID_TAG_END = "</cid>";
  public static final String CLIENTID_TAG_NAME = "cid";
  public static final String CLIENT_ID_TAG_NAME = "cid";


  /**
   * The fn element has start and end strings only.
   */
  public static final String FUNCTION_TAG_START = "<fn>";
  public static final String FUNCTION_TAG_END = "</fn>";


  /**
   * addToPlaylist and addToPlaylist2 are separate elements.
   */
  public static final String ADD2PLAYLIST_TAG_START = "<addToPlaylist>";
  public static final String ADD2PLAYLIST_TAG_END = "</addToPlaylist>";


    public static final String ADD2PLAYLIST2_TAG_START = "<addToPlaylist2>";
    public static final String ADD2PLAYLIST2_TAG_END = "</addToPlaylist2>";


  /**
   * addAllToPlaylist differs from addToPlaylist by the "All" infix. A full-tag check keeps them
   * apart.
   */
  public static final String ADD_ALL2PLAYLIST_TAG_START = "<addAllToPlaylist>";
  public static final String ADD_ALL2PLAYLIST_TAG_END = "</addAllToPlaylist>";

  /**
   * insertTracks and editTracks start and end strings.
   */
  public static final String INSERT_TRACKS_TAG_START = "<insertTracks>";
  public static final String INSERT_TRACKS_TAG_END = "</insertTracks>";

  public static final String EDIT_TRACKS_TAG_START = "<editTracks>";
  public static final String EDIT_TRACKS_TAG_END = "</editTracks>";

  /**
   * The setArt request element is distinct from the art element declared below.
   */
  public static final String SET_ARTWORK_TAG_START = "<setArt>";
  public static final String SET_ARTWORK_TAG_END = "</setArt>";



    public static final String ARTWORK_TAG_START = "<art>";
    public static final String ARTWORK_TAG_END = "</art>";
    public static final String ARTWORK_TAG_NAME = "art";


  /**
   * The fps and fp elements are separate names. A lookup for "fp" does not return fps elements.
   */
  public static final String FILE_PATHS_TAG_START = "<fps>";
  public static final String FILE_PATHS_TAG_END = "</fps>";
  public static final String FILE_PATHS_TAG_NAME = "fps";

  public static final String FILE_PATH_TAG_START = "<fp>";
  public static final String FILE_PATH_TAG_END = "</fp>";
  public static final String FILE_PATH_TAG_NAME = "fp";


  /**
   * addAllToPlayer, addAllToPlayer2 and addAllToPlayer3 are three separate elements.
   */
  public static final String ADD_ALL2PLAYER_TAG_START = "<addAllToPlayer>";
  public static final String ADD_ALL2PLAYER_TAG_END = "</addAllToPlayer>";
  public static final String ADD_ALL2PLAYER2_TAG_START = "<addAllToPlayer2>";
  public static final String ADD_ALL2PLAYER2_TAG_END = "</addAllToPlayer2>";
  public static final String ADD_ALL2PLAYER3_TAG_START = "<addAllToPlayer3>";
  public static final String ADD_ALL2PLAYER3_TAG_END = "</addAllToPlayer3>";

    /**
     * Start and end strings for addAllToPlaylistArtistGenre.
     */
    public static final String ADD_ALL_ARTISTGENRE_2_PLAYLIST_TAG_START = "<addAllToPlaylistArtistGenre>";
    public static final String ADD_ALL_ARTISTGENRE_2_PLAYLIST_TAG_END = "</addAllToPlaylistArtistGenre>";




  /**
   * Start and end strings for renamePlaylist.
   */
  public static final String RENAME_PLAYLIST_TAG_START = "<renamePlaylist>";
  public static final String RENAME_PLAYLIST_TAG_END = "</renamePlaylist>";


  /**
   * deleteFromPlaylist and deleteFromPlayer differ only near the end. Exact comparison of the
   * whole tag tells them apart.
   */
  public static final String DELETE_FROM_PLAYLIST_TAG_START = "<deleteFromPlaylist>";
  public static final String DELETE_FROM_PLAYLIST_TAG_END = "</deleteFromPlaylist>";

  public static final String DELETE_FROM_PLAYER_TAG_START = "<deleteFromPlayer>";
  public static final String DELETE_FROM_PLAYER_TAG_END = "</deleteFromPlayer>";

  /**
   * The delete requests for radio stations, tracks, albums, genres, composers and artists each
   * carry a bare name. deletePlaylists has only start and end strings.
   */
  public static final String DELETE_RADIOSTATION_TAG_START = "<deleteRadioStation>";
  public static final String DELETE_RADIOSTATION_TAG_END = "</deleteRadioStation>";
    public static final String DELETE_RADIOSTATION_TAG_NAME = "deleteRadioStation";


  public static final String DELETE_TRACK_TAG_START = "<deleteTracks>";
  public static final String DELETE_TRACK_TAG_END = "</deleteTracks>";
    public static final String DELETE_TRACK_TAG_NAME = "deleteTracks";

  public static final String DELETE_ALBUM_TAG_START = "<deleteAlbums>";
  public static final String DELETE_ALBUM_TAG_END = "</deleteAlbums>";
    public static final String DELETE_ALBUM_TAG_NAME = "deleteAlbums";

  public static final String DELETE_GENRE_TAG_START = "<deleteGenres>";
  public static final String DELETE_GENRE_TAG_END = "</deleteGenres>";
    public static final String DELETE_GENRE_TAG_NAME = "deleteGenres";

  public static final String DELETE_COMPOSER_TAG_START = "<deleteComposers>";
  public static final String DELETE_COMPOSER_TAG_END = "</deleteComposers>";
    public static final String DELETE_COMPOSER_TAG_NAME = "deleteComposers";

  public static final String DELETE_ARTIST_TAG_START = "<deleteArtists>";
  public static final String DELETE_ARTIST_TAG_END = "</deleteArtists>";
    public static final String DELETE_ARTIST_TAG_NAME = "deleteArtists";

  public static final String DELETE_PLAYLIST_TAG_START = "<deletePlaylists>";
  public static final String DELETE_PLAYLIST_TAG_END = "</deletePlaylists>";

  /**
   * The items element is looked up by ITEMS_TAG_NAME in parseSiItemIDlist(Document, List),
   * parseIDlist(Document, List) and parseDocIndexItems. Each of them reads only the first items
   * element in the document.
   */
  public static final String ITEMS_TAG_START = "<items>";
  public static final String ITEMS_TAG_END = "</items>";
    public static final String ITEMS_TAG_NAME = "items";


  /**
   * Triple for the app element.
   */
  public static final String APPEND_TAG_START = "<app>";
  public static final String APPEND_TAG_END = "</app>";
    public static final String APPEND_TAG_NAME = "app";


  /**
   * al, ar, tr, pl and rstn are the element names that ITEMS_PATTERN accepts. A change to any of
   * these bare names changes what parseSiItemlist(String, List) extracts.
   */
  public static final String ALBUM_TAG_START = "<al>";
  public static final String ALBUM_TAG_END = "</al>";

    public static final String ALBUM_TAG_NAME = "al";

  /**
   * Triple for the cp element. ITEMS_PATTERN does not include cp, so string-based item parsing
   * skips cp elements.
   */
  public static final String COMPOSER_TAG_START = "<cp>";
  public static final String COMPOSER_TAG_END = "</cp>";
    public static final String COMPOSER_TAG_NAME = "cp";




  /**
   * Triple for the ar element, one of the names in ITEMS_PATTERN.
   */
  public static final String ARTIST_TAG_START = "<ar>";
  public static final String ARTIST_TAG_END = "</ar>";
    public static final String ARTIST_TAG_NAME = "ar";


  /**
   * Triple for the tr element, one of the names in ITEMS_PATTERN. Because the pattern requires ">"
   * directly after the name, "<trid>" and "<trnm>" are never taken for tr.
   */
  public static final String TRACK_TAG_START = "<tr>";
  public static final String TRACK_TAG_END = "</tr>";
    public static final String TRACK_TAG_NAME = "tr";


    /**
     * rdtr is not among the ITEMS_PATTERN names, so parseSiItemlist(String, List) skips rdtr
     * elements.
     */
    public static final String RADIO_TRACK_TAG_START = "<rdtr>";
    public static final String RADIO_TRACK_TAG_END = "</rdtr>";
    public static final String RADIO_TRACK_TAG_NAME = "rdtr";


  /**
   * rstn is one of the ITEMS_PATTERN names, so rstn elements are returned by
   * parseSiItemlist(String, List) alongside albums, artists, tracks and playlists.
   */
  public static final String RADIO_STATION_TAG_START = "<rstn>";
  public static final String RADIO_STATION_TAG_END = "</rstn>";
    public static final String RADIO_STATION_TAG_NAME = "rstn";


    /**
     * parseRadioIDs reads every rdid element in the document by this bare name.
     */
    public static final String RADIO_STATION_ID_TAG_START = "<rdid>";
    public static final String RADIO_STATION_ID_TAG_END = "</rdid>";
    public static final String RADIO_STATION_ID_TAG_NAME = "rdid";

    /**
     * Triple for the rdnm element.
     */
    public static final String RADIO_STATION_NAME_TAG_START = "<rdnm>";
    public static final String RADIO_STATION_NAME_TAG_END = "</rdnm>";
    public static final String RADIO_STATION_NAME_TAG_NAME = "rdnm";

  /**
   * Triple for the us element.
   */
  public static final String USER_TAG_START = "<us>";
  public static final String USER_TAG_END = "</us>";
    public static final String USER_TAG_NAME = "us";

    /**
     * The rstat element is distinct from stat. STATPATT matches only "<stat>", not "<rstat>",
     * because the literal "<" must come right before "stat".
     */
    public static final String RADIO_STAT_TAG_START = "<rstat>";
    public static final String RADIO_STAT_TAG_END = "</rstat>";
    public static final String RADIO_STAT_TAG_NAME = "rstat";


  /**
   * Triple for the radioStatus element.
   */
  public static final String RADIO_STATUS_TAG_START = "<radioStatus>";
  public static final String RADIO_STATUS_TAG_END = "</radioStatus>";
  public static final String RADIO_STATUS_TAG_NAME = "radioStatus";


  /**
   * The wbs, dsc, edit, surl and strm elements each have a full triple for writing and name
   * lookup.
   */
  public static final String WEBSITE_TAG_START = "<wbs>";
  public static final String WEBSITE_TAG_END = "</wbs>";
  public static final String WEBSITE_TAG_NAME = "wbs";


  public static final String DESCRIPTION_TAG_START = "<dsc>";
  public static final String DESCRIPTION_TAG_END = "</dsc>";
    public static final String DESCRIPTION_TAG_NAME = "dsc";


  public static final String EDITABLE_TAG_START = "<edit>";
  public static final String EDITABLE_TAG_END = "</edit>";
  public static final String EDITABLE_TAG_NAME = "edit";


  public static final String STREAM_URL_TAG_START = "<surl>";
  public static final String STREAM_URL_TAG_END = "</surl>";
  public static final String STREAM_URL_TAG_NAME = "surl";


  public static final String STREAM_TAG_START = "<strm>";
  public static final String STREAM_TAG_END = "</strm>";
  public static final String STREAM_TAG_NAME = "strm";


  /**
   * The pls and pl elements are separate. Only pl is in ITEMS_PATTERN.
   */
  public static final String PLAYLISTS_TAG_START = "<pls>";
  public static final String PLAYLISTS_TAG_END = "</pls>";
    public static final String PLAYLISTS_TAG_NAME = "pls";


  /**
   * Triple for the pl element, one of the names in ITEMS_PATTERN.
   */
  public static final String PLAYLIST_TAG_START = "<pl>";
  public static final String PLAYLIST_TAG_END = "</pl>";

    public static final String PLAYLIST_TAG_NAME = "pl";


  /**
   * parseDocPlaylistNames reads every nm element anywhere in the document by this name, not only
   * those inside playlists.
   */
  public static final String NAME_TAG_START = "<nm>";
  public static final String NAME_TAG_END = "</nm>";

    public static final String NAME_TAG_NAME = "nm";

  /**
   * Triple for the cs element.
   */
  public static final String CAUSE_TAG_START = "<cs>";
  public static final String CAUSE_TAG_END = "</cs>";

    public static final String CAUSE_TAG_NAME = "cs";


  /**
   * The ro and sm elements each have a full triple.
   */
  public static final String READ_ONLY_TAG_START = "<ro>";
  public static final String READ_ONLY_TAG_END = "</ro>";

    public static final String READ_ONLY_TAG_NAME = "ro";



    public static final String SMART_TAG_START = "<sm>";
    public static final String SMART_TAG_END = "</sm>";

    public static final String SMART_TAG_NAME = "sm";





    /**
     * uids is a separate name from uid, so DOM lookups for one never return the other.
     */
    public static final String USER_IDS_TAG_START = "<uids>";
    public static final String USER_IDS_TAG_END = "</uids>";

    public static final String USER_IDS_TAG_NAME = "uids";


  /**
   * Triple for the cv element, distinct from cve, rcv and rdcv under whole-name matching.
   */
  public static final String ART_TAG_START = "<cv>";
  public static final String ART_TAG_END = "</cv>";
    public static final String ART_TAG_NAME = "cv";



  /**
   * Triple for the rcv element.
   */
  public static final String RELATIVE_ART_TAG_START = "<rcv>";
  public static final String RELATIVE_ART_TAG_END = "</rcv>";
    public static final String RELATIVE_ART_TAG_NAME = "rcv";




    /**
     * Triple for the cpl element, distinct from cp.
     */
    public static final String IS_COMPILATION_TAG_START = "<cpl>";
    public static final String IS_COMPILATION_TAG_END = "</cpl>";
    public static final String IS_COMPILATION_TAG_NAME = "cpl";




  /**
   * Triple for the rdcv element.
   */
  public static final String RADIO_ART_TAG_START = "<rdcv>";
  public static final String RADIO_ART_TAG_END = "</rdcv>";
    public static final String RADIO_ART_TAG_NAME = "rdcv";



    /**
     * The alco element has start and end strings only. trco, below, also carries a bare name.
     */
    public static final String ALBUMCOUNT_TAG_START = "<alco>";
    public static final String ALBUMCOUNT_TAG_END = "</alco>";


  public static final String TRACKCOUNT_TAG_START = "<trco>";
  public static final String TRACKCOUNT_TAG_END = "</trco>";
    public static final String TRACKCOUNT_TAG_NAME = "trco";


    /**
     * parseComposerIDs reads every cpid element by this name.
     */
    public static final String COMPOSERID_TAG_START = "<cpid>";
    public static final String COMPOSERID_TAG_END = "</cpid>";
    public static final String COMPOSERID_TAG_NAME = "cpid";

    /**
     * Triple for the cpnm element.
     */
    public static final String COMPOSER_NAME_TAG_START = "<cpnm>";
    public static final String COMPOSER_NAME_TAG_END = "</cpnm>";
    public static final String COMPOSER_NAME_TAG_NAME = "cpnm";




    /**
     * Triple for the bpm element.
     */
    public static final String BPM_TAG_START = "<bpm>";
    public static final String BPM_TAG_END = "</bpm>";
    public static final String BPM_TAG_NAME = "bpm";

  /**
   * ARTISTID_TAG_NAME and ARTIST_ID_TAG_NAME both hold "arid". parseArtistIDs uses the former, and
   * ITEMSID_PATT takes its name from the start tag here.
   */
  public static final String ARTISTID_TAG_START = "<arid>";
  public static final String ARTISTID_TAG_END = "</arid>";
    public static final String ARTISTID_TAG_NAME = "arid";
    public static final String ARTIST_ID_TAG_NAME = "arid";


  /**
   * Both trid bare names hold the same string. parseTrackIDs looks trid up by name, and
   * ITEMSID_PATT takes its first alternative from TRACKID_TAG_START.
   */
  public static final String TRACKID_TAG_START = "<trid>";
  public static final String TRACKID_TAG_END = "</trid>";
    public static final String TRACKID_TAG_NAME = "trid";
    public static final String TRACK_ID_TAG_NAME = "trid";

    /**
     * Triple for the srcid element.
     */
    public static final String SOURCE_ID_TAG_START = "<srcid>";
    public static final String SOURCE_ID_TAG_END = "</srcid>";
    public static final String SOURCE_ID_TAG_NAME = "srcid";




  /**
   * The trids element is not the same as trid. ITEMSID_PATT needs ">" right after the name, so
   * "<trids>" is never read as a track id.
   */
  public static final String TRACKIDS_TAG_START = "<trids>";
  public static final String TRACKIDS_TAG_END = "</trids>";
    public static final String TRACKIDS_TAG_NAME = "trids";



  /**
   * trnm and alnm triples.
   */
  public static final String TRACKNAME_TAG_START = "<trnm>";
  public static final String TRACKNAME_TAG_END = "</trnm>";
    public static final String TRACKNAME_TAG_NAME = "trnm";


  public static final String ALBUMNAME_TAG_START = "<alnm>";
  public static final String ALBUMNAME_TAG_END = "</alnm>";
    public static final String ALBUMNAME_TAG_NAME = "alnm";


  /**
   * The brt, frq and yr elements each have a full triple.
   */
  public static final String BITRATE_TAG_START = "<brt>";
  public static final String BITRATE_TAG_END = "</brt>";
  public static final String BITRATE_TAG_NAME = "brt";


  public static final String FREQUENCY_TAG_START = "<frq>";
  public static final String FREQUENCY_TAG_END = "</frq>";
  public static final String FREQUENCY_TAG_NAME = "frq";


  public static final String YEAR_TAG_START = "<yr>";
  public static final String YEAR_TAG_END = "</yr>";
  public static final String YEAR_TAG_NAME = "yr";




    /**
     * The tarnm and tarid elements are separate from the arnm and arid elements. Whole-name
     * matching keeps them apart.
     */
    public static final String TRACK_ARTISTNAME_TAG_START = "<tarnm>";
    public static final String TRACK_ARTISTNAME_TAG_END = "</tarnm>";
    public static final String TRACK_ARTISTNAME_TAG_NAME = "tarnm";

    public static final String TRACK_ARTIST_ID_TAG_START = "<tarid>";
    public static final String TRACK_ARTIST_ID_TAG_END = "</tarid>";
    public static final String TRACK_ARTIST_ID_TAG_NAME = "tarid";


    /**
     * The alarid and alarnm elements each have a full triple.
     */
    public static final String ALBUM_ARTIST_ID_TAG_START = "<alarid>";
    public static final String ALBUM_ARTIST_ID_TAG_END = "</alarid>";
    public static final String ALBUM_ARTIST_ID_TAG_NAME = "alarid";

    public static final String ALBUM_ARTIST_NAME_TAG_START = "<alarnm>";
    public static final String ALBUM_ARTIST_NAME_TAG_END = "</alarnm>";
    public static final String ALBUM_ARTIST_NAME_TAG_NAME = "alarnm";

  /**
   * Triple for the arnm element.
   */
  public static final String ARTISTNAME_TAG_START = "<arnm>";
  public static final String ARTISTNAME_TAG_END = "</arnm>";
  public static final String ARTISTNAME_TAG_NAME = "arnm";



  /**
   * Both alid bare names hold the same string. parseAlbumIDs and ITEMSID_PATT both rely on it.
   */
  public static final String ALBUMID_TAG_START = "<alid>";
  public static final String ALBUMID_TAG_END = "</alid>";
    public static final String ALBUMID_TAG_NAME = "alid";
    public static final String ALBUM_ID_TAG_NAME = "alid";


  /**
   * parsePlaylistNames reads every plnm element by PLAYLIST_NAME_TAG_NAME.
   */
  public static final String PLAYLISTNAME_TAG_START = "<plnm>";
  public static final String PLAYLISTNAME_TAG_END = "</plnm>";
  public static final String PLAYLIST_NAME_TAG_NAME = "plnm";



  /**
   * Triple for the dura element.
   */
  public static final String TRACK_DURATION_TAG_START = "<dura>";
  public static final String TRACK_DURATION_TAG_END = "</dura>";
  public static final String TRACK_DURATION_TAG_NAME = "dura";



  /**
   * The type element is distinct from ty, which TYPE_PATT and parseSearchTypes use.
   */
  public static final String TRACK_TYPE_TAG_START = "<type>";
  public static final String TRACK_TYPE_TAG_END = "</type>";
    public static final String TRACK_TYPE_TAG_NAME = "type";




  /**
   * av and tnum triples.
   */
  public static final String AVAILABLE_TAG_START = "<av>";
  public static final String AVAILABLE_TAG_END = "</av>";
    public static final String AVAILABLE_TAG_NAME = "av";



  public static final String TRACK_NUMBER_TAG_START = "<tnum>";
  public static final String TRACK_NUMBER_TAG_END = "</tnum>";
    public static final String TRACK_NUMBER_TAG_NAME = "tnum";



  /**
   * The sort and order elements each have a full triple.
   */
  public static final String SORT_TYPE_TAG_START = "<sort>";
  public static final String SORT_TYPE_TAG_END = "</sort>";
  public static final String SORT_TYPE_TAG_NAME = "sort";



  public static final String ORDER_TYPE_TAG_START = "<order>";
  public static final String ORDER_TYPE_TAG_END = "</order>";
  public static final String ORDER_TYPE_TAG_NAME = "order";


  /**
   * createPlaylist, createPlaylist2 and createPlaylist3 are separate elements.
   */
  public static final String CREATE_PLAYLIST_TAG_START = "<createPlaylist>";
  public static final String CREATE_PLAYLIST_TAG_END = "</createPlaylist>";
  public static final String CREATE_PLAYLIST2_TAG_START = "<createPlaylist2>";
  public static final String CREATE_PLAYLIST2_TAG_END = "</createPlaylist2>";
  public static final String CREATE_PLAYLIST3_TAG_START = "<createPlaylist3>";
  public static final String CREATE_PLAYLIST3_TAG_END = "</createPlaylist3>";



    /**
     * createPlayerPlaylist and createGeniusPlaylist have only start and end strings.
     */
    public static final String CREATE_PLAYER_PLAYLIST_TAG_START = "<createPlayerPlaylist>";
    public static final String CREATE_PLAYER_PLAYLIST_TAG_END = "</createPlayerPlaylist>";

    public static final String CREATE_GENIUS_PLAYLIST_TAG_START = "<createGeniusPlaylist>";
    public static final String CREATE_GENIUS_PLAYLIST_TAG_END = "</createGeniusPlaylist>";






  /**
   * Start and end strings for getAlbumTracks. The with-artist and with-composer variants below
   * also carry bare names.
   */
  public static final String GETALBUM_TRACKS_TAG_START = "<getAlbumTracks>";
  public static final String GETALBUM_TRACKS_TAG_END = "</getAlbumTracks>";


    public static final String GETALBUM_TRACKS_WITH_ARTIST_TAG_START = "<getAlbumTracksWithArtist>";
    public static final String GETALBUM_TRACKS_WITH_ARTIST_TAG_END = "</getAlbumTracksWithArtist>";
    public static final String GETALBUM_TRACKS_WITH_ARTIST_TAG_NAME = "getAlbumTracksWithArtist";

    public static final String GETALBUM_TRACKS_WITH_COMPOSER_TAG_START = "<getAlbumTracksWithComposer>";
    public static final String GETALBUM_TRACKS_WITH_COMPOSER_TAG_END = "</getAlbumTracksWithComposer>";
    public static final String GETALBUM_TRACKS_WITH_COMPOSER_TAG_NAME = "getAlbumTracksWithComposer";



  /**
   * Composer and artist track requests, with and without genre, are separate elements.
   */
  public static final String GET_COMPOSER_TRACKS_TAG_START = "<getComposerTracks>";
  public static final String GET_COMPOSER_TRACKS_TAG_END = "</getComposerTracks>";


  public static final String GETARTIST_TRACKS_TAG_START = "<getArtistTracks>";
  public static final String GETARTIST_TRACKS_TAG_END = "</getArtistTracks>";


  public static final String GETARTIST_TRACKS_WITH_GENRE_TAG_START = "<getArtistTracksWithGenre>";
  public static final String GETARTIST_TRACKS_WITH_GENRE_TAG_END = "</getArtistTracksWithGenre>";

    public static final String GET_COMPOSER_TRACKS_WITH_GENRE_TAG_START = "<getComposerTracksWithGenre>";
    public static final String GET_COMPOSER_TRACKS_WITH_GENRE_TAG_END = "</getComposerTracksWithGenre>";


    /**
     * Of the by-genre requests here, only the composer one carries a bare name.
     */
    public static final String GET_COMPOSERS_BY_GENRE_TAG_START = "<getComposersByGenre>";
    public static final String GET_COMPOSERS_BY_GENRE_TAG_END = "</getComposersByGenre>";
    public static final String GET_COMPOSERS_BY_GENRE_TAG_NAME = "getComposersByGenre";


    public static final String GET_ARTISTS_BY_GENRE_TAG_START = "<getArtistsByGenre>";
    public static final String GET_ARTISTS_BY_GENRE_TAG_END = "</getArtistsByGenre>";


    public static final String GET_ALBUMS_BY_GENRE_TAG_START = "<getAlbumsByGenre>";
    public static final String GET_ALBUMS_BY_GENRE_TAG_END = "</getAlbumsByGenre>";




  /**
   * Start and end strings for the init element.
   */
  public static final String INIT_TAG_START = "<init>";
  public static final String INIT_TAG_END = "</init>";




  /**
   * The search element wraps the q query element, whose triple follows.
   */
  public static final String SEARCH_TAG_START = "<search>";
  public static final String SEARCH_TAG_END = "</search>";


  public static final String QUERY_TAG_START = "<q>";
  public static final String QUERY_TAG_END = "</q>";
    public static final String QUERY_TAG_NAME = "q";


  /**
   * The tys element is what parseSearchTypes(Document) looks up. The ty elements inside it are
   * what TYPE_PATT reads in the string form.
   */
  public static final String TYPES_TAG_START = "<tys>";
  public static final String TYPES_TAG_END = "</tys>";
    public static final String TYPES_TAG_NAME = "tys";


  /**
   * The bare name is declared before its start and end strings. TYPE_PATT is built from
   * TYPE_TAG_START and TYPE_TAG_END, so renaming ty means changing all three.
   */
  public static final String TYPE_TAG_NAME = "ty";
  public static final String TYPE_TAG_START = "<ty>";
  public static final String TYPE_TAG_END = "</ty>";

    /**
     * Triple for the val element.
     */
    public static final String VALUE_TAG_NAME = "val";
  public static final String VALUE_TAG_START = "<val>";
  public static final String VALUE_TAG_END = "</val>";


  /**
   * Triple for the pctxt element.
   */
  public static final String PLAYER_CONTEXT_TAG_START = "<pctxt>";
  public static final String PLAYER_CONTEXT_TAG_END = "</pctxt>";
    public static final String PLAYER_CONTEXT_TAG_NAME = "pctxt";


  /**
   * STATPATT is built from the start and end strings here and captures whole stat elements for
   * parsePlayerStatusList.
   */
  public static final String STATUS_TAG_START = "<stat>";
  public static final String STATUS_TAG_END = "</stat>";
  public static final String STATUS_TAG_NAME = "stat";


  /**
   * flt and flt2 are separate elements, each with a full triple.
   */
  public static final String FILTER_TAG_START = "<flt>";
  public static final String FILTER_TAG_END = "</flt>";

    public static final String FILTER_TAG_NAME = "flt";

    public static final String FILTER2_TAG_START = "<flt2>";
    public static final String FILTER2_TAG_END = "</flt2>";

    public static final String FILTER2_TAG_NAME = "flt2";


  /**
   * ctm and actxt triples.
   */
  public static final String CURRENT_TIME_TAG_START = "<ctm>";
  public static final String CURRENT_TIME_TAG_END = "</ctm>";
    public static final String CURRENT_TIME_TAG_NAME = "ctm";



  public static final String AUDIO_CONTEXT_TAG_START = "<actxt>";
  public static final String AUDIO_CONTEXT_TAG_END = "</actxt>";
    public static final String AUDIO_CONTEXT_TAG_NAME = "actxt";


  /**
   * The from and to elements each have a full triple.
   */
  public static final String FROM_TAG_START = "<from>";
  public static final String FROM_TAG_END = "</from>";
    public static final String FROM_TAG_NAME = "from";

  public static final String TO_TAG_START = "<to>";
  public static final String TO_TAG_END = "</to>";
    public static final String TO_TAG_NAME = "to";


  /**
   * The shf element is the state form, not the shuffle request element.
   */
  public static final String SHUFFLE_STATE_TAG_START = "<shf>";
  public static final String SHUFFLE_STATE_TAG_END = "</shf>";
    public static final String SHUFFLE_STATE_TAG_NAME = "shf";


  /**
   * Triple for the lit element.
   */
  public static final String LIST_ITEM_TAG_START = "<lit>";
  public static final String LIST_ITEM_TAG_END = "</lit>";
    public static final String LIST_ITEM_TAG_NAME = "lit";



  /**
   * gr, grnm and grid are separate elements under whole-name matching.
   */
  public static final String GENRE_TAG_START = "<gr>";
  public static final String GENRE_TAG_END = "</gr>";
  public static final String GENRE_TAG_NAME = "gr";



  public static final String GENRENAME_TAG_START = "<grnm>";
  public static final String GENRENAME_TAG_END = "</grnm>";
  public static final String GENRENAME_TAG_NAME = "grnm";



  /**
   * GENRE_ID_TAG_NAME and GENRE_TAG_ID_NAME both hold "grid". parseGenreIDs and ITEMSID_PATT both
   * depend on this name.
   */
  public static final String GENRE_ID_TAG_START = "<grid>";
  public static final String GENRE_ID_TAG_END = "</grid>";
    public static final String GENRE_ID_TAG_NAME = "grid";
    public static final String GENRE_TAG_ID_NAME = "grid";






    /**
     * error and msg start and end strings. Only msg carries a bare name for DOM lookup.
     */
    public static final String ERROR_TAG_START = "<error>";
  public static final String ERROR_TAG_END = "</error>";

  public static final String MESSAGE_TAG_START = "<msg>";
  public static final String MESSAGE_TAG_END = "</msg>";
    public static final String MESSAGE_TAG_NAME = "msg";





  /**
   * Triple for the debug element.
   */
  public static final String DEBUG_TAG_START = "<debug>";
  public static final String DEBUG_TAG_END = "</debug>";
    public static final String DEBUG_TAG_NAME = "debug";


    /**
     * The streams and stream elements are distinct from each other and from strm.
     */
    public static final String AUDIO_STREAMS_TAG_START = "<streams>";
    public static final String AUDIO_STREAMS_TAG_END = "</streams>";
    public static final String AUDIO_STREAMS_TAG_NAME = "streams";


    public static final String AUDIO_STREAM_TAG_START = "<stream>";
    public static final String AUDIO_STREAM_TAG_END = "</stream>";
    public static final String AUDIO_STREAM_TAG_NAME = "stream";

    /**
     * The channels, lch and rch elements each have a full triple.
     */
    public static final String CHANNELS_TAG_START = "<channels>";
    public static final String CHANNELS_TAG_END = "</channels>";
    public static final String CHANNELS_TAG_NAME = "channels";

    public static final String LEFT_CHANNEL_TAG_START = "<lch>";
    public static final String LEFT_CHANNEL_TAG_END = "</lch>";
    public static final String LEFT_CHANNEL_TAG_NAME = "lch";

    public static final String RIGHT_CHANNEL_TAG_START = "<rch>";
    public static final String RIGHT_CHANNEL_TAG_END = "</rch>";
    public static final String RIGHT_CHANNEL_TAG_NAME = "rch";



    /**
     * isTrackInLibrary and isTrackInLibrary2 are separate elements.
     */
    public static final String IS_TRACK_IN_LIBRARY_TAG_START = "<isTrackInLibrary>";
    public static final String IS_TRACK_IN_LIBRARY_TAG_END = "</isTrackInLibrary>";
    public static final String IS_TRACK_IN_LIBRARY_TAG_NAME = "isTrackInLibrary";

    public static final String IS_TRACK_IN_LIBRARY2_TAG_START = "<isTrackInLibrary2>";
    public static final String IS_TRACK_IN_LIBRARY2_TAG_END = "</isTrackInLibrary2>";
    public static final String IS_TRACK_IN_LIBRARY2_TAG_NAME = "isTrackInLibrary2";







    /**
     * This block defines a service-specific family of requests. Each has a start, end and
     * bare-name triple, so the same write and name-lookup helpers apply to it.
     */
    public static final String GET_DEEZER_ARTIST_TOP_TRACKS_TAG_START = "<getDeezerArtistTopTracks>";
    public static final String GET_DEEZER_ARTIST_TOP_TRACKS_TAG_END = "</getDeezerArtistTopTracks>";
    public static final String GET_DEEZER_ARTIST_TOP_TRACKS_TAG_NAME = "getDeezerArtistTopTracks";

    public static final String GET_DEEZER_ARTIST_ALBUMS_TAG_START = "<getDeezerArtistAlbums>";
    public static final String GET_DEEZER_ARTIST_ALBUMS_TAG_END = "</getDeezerArtistAlbums>";
    public static final String GET_DEEZER_ARTIST_ALBUMS_TAG_NAME = "getDeezerArtistAlbums";

    public static final String GET_DEEZER_ARTIST_PLAYLISTS_TAG_START = "<getDeezerArtistPlaylists>";
    public static final String GET_DEEZER_ARTIST_PLAYLISTS_TAG_END = "</getDeezerArtistPlaylists>";
    public static final String GET_DEEZER_ARTIST_PLAYLISTS_TAG_NAME = "getDeezerArtistPlaylists";

    public static final String GET_DEEZER_ALBUM_TRACKS_TAG_START = "<getDeezerAlbumTracks>";
    public static final String GET_DEEZER_ALBUM_TRACKS_TAG_END = "</getDeezerAlbumTracks>";
    public static final String GET_DEEZER_ALBUM_TRACKS_TAG_NAME = "getDeezerAlbumTracks";

    public static final String GET_DEEZER_PLAYLIST_TRACKS_TAG_START = "<getDeezerPlaylistTracks>";
    public static final String GET_DEEZER_PLAYLIST_TRACKS_TAG_END = "</getDeezerPlaylistTracks>";
    public static final String GET_DEEZER_PLAYLIST_TRACKS_TAG_NAME = "getDeezerPlaylistTracks";




    public static final String GET_DEEZER_ARTIST_CHART_TAG_START = "<getDeezerArtistChart>";
    public static final String GET_DEEZER_ARTIST_CHART_TAG_END = "</getDeezerArtistChart>";
    public static final String GET_DEEZER_ARTIST_CHART_TAG_NAME = "getDeezerArtistChart";

    public static final String GET_DEEZER_ALBUM_CHART_TAG_START = "<getDeezerAlbumChart>";
    public static final String GET_DEEZER_ALBUM_CHART_TAG_END = "</getDeezerAlbumChart>";
    public static final String GET_DEEZER_ALBUM_CHART_TAG_NAME = "getDeezerAlbumChart";

    public static final String GET_DEEZER_TRACK_CHART_TAG_START = "<getDeezerTrackChart>";
    public static final String GET_DEEZER_TRACK_CHART_TAG_END = "</getDeezerTrackChart>";
    public static final String GET_DEEZER_TRACK_CHART_TAG_NAME = "getDeezerTrackChart";

    public static final String GET_DEEZER_PLAYLIST_CHART_TAG_START = "<getDeezerPlaylistChart>";
    public static final String GET_DEEZER_PLAYLIST_CHART_TAG_END = "</getDeezerPlaylistChart>";
    public static final String GET_DEEZER_PLAYLIST_CHART_TAG_NAME = "getDeezerPlaylistChart";


    public static final String GET_DEEZER_GENRES_TAG_START = "<getDeezerGenres>";
    public static final String GET_DEEZER_GENRES_TAG_END = "</getDeezerGenres>";
    public static final String GET_DEEZER_GENRES_TAG_NAME = "getDeezerGenres";

    public static final String GET_DEEZER_GENRE_ARTISTS_TAG_START = "<getDeezerGenreArtists>";
    public static final String GET_DEEZER_GENRE_ARTISTS_TAG_END = "</getDeezerGenreArtists>";
    public static final String GET_DEEZER_GENRE_ARTISTS_TAG_NAME = "getDeezerGenreArtists";


    public static final String GET_DEEZER_GENRE_CHART_ARTISTS_TAG_START = "<getDeezerGenreChartArtists>";
    public static final String GET_DEEZER_GENRE_CHART_ARTISTS_TAG_END = "</getDeezerGenreChartArtists>";
    public static final String GET_DEEZER_GENRE_CHART_ARTISTS_TAG_NAME = "getDeezerGenreChartArtists";

    public static final String GET_DEEZER_GENRE_CHART_ALBUMS_TAG_START = "<getDeezerGenreChartAlbums>";
    public static final String GET_DEEZER_GENRE_CHART_ALBUMS_TAG_END = "</getDeezerGenreChartAlbums>";
    public static final String GET_DEEZER_GENRE_CHART_ALBUMS_TAG_NAME = "getDeezerGenreChartAlbums";

    public static final String GET_DEEZER_GENRE_CHART_TRACKS_TAG_START = "<getDeezerGenreChartTracks>";
    public static final String GET_DEEZER_GENRE_CHART_TRACKS_TAG_END = "</getDeezerGenreChartTracks>";
    public static final String GET_DEEZER_GENRE_CHART_TRACKS_TAG_NAME = "getDeezerGenreChartTracks";

    public static final String GET_DEEZER_GENRE_CHART_PLAYLISTS_TAG_START = "<getDeezerGenreChartPlaylists>";
    public static final String GET_DEEZER_GENRE_CHART_PLAYLISTS_TAG_END = "</getDeezerGenreChartPlaylists>";
    public static final String GET_DEEZER_GENRE_CHART_PLAYLISTS_TAG_NAME = "getDeezerGenreChartPlaylists";

    public static final String GET_DEEZER_GENRE_LATEST_ALBUMS_TAG_START = "<getDeezerGenreLatestAlbums>";
    public static final String GET_DEEZER_GENRE_LATEST_ALBUMS_TAG_END = "</getDeezerGenreLatestAlbums>";
    public static final String GET_DEEZER_GENRE_LATEST_ALBUMS_TAG_NAME = "getDeezerGenreLatestAlbums";

    public static final String GET_DEEZER_GENRE_RADIO_STATIONS_TAG_START = "<getDeezerGenreRadioStations>";
    public static final String GET_DEEZER_GENRE_RADIO_STATIONS_TAG_END = "</getDeezerGenreRadioStations>";
    public static final String GET_DEEZER_GENRE_RADIO_STATIONS_TAG_NAME = "getDeezerGenreRadioStations";



    /**
     * The element name uses the digit 5 while the constant names spell it out, so text searches
     * need both forms.
     */
    public static final String GET_DEEZER_TOP_FIVE_RADIO_STATIONS_TAG_START = "<getDeezerTop5RadioStations>";
    public static final String GET_DEEZER_TOP_FIVE_RADIO_STATIONS_TAG_END = "</getDeezerTop5RadioStations>";
    public static final String GET_DEEZER_TOP_FIVE_RADIO_STATIONS_TAG_NAME = "getDeezerTop5RadioStations";


    /**
     * Radio control requests for the same service. Each has a full triple and distinct element
     * names.
     */
    public static final String DEEZER_START_RADIO_TAG_START = "<deezerStartRadio>";
    public static final String DEEZER_START_RADIO_TAG_END = "</deezerStartRadio>";
    public static final String DEEZER_START_RADIO_TAG_NAME = "deezerStartRadio";


    public static final String DEEZER_START_ARTIST_RADIO_TAG_START = "<deezerStartArtistRadio>";
    public static final String DEEZER_START_ARTIST_RADIO_TAG_END = "</deezerStartArtistRadio>";
    public static final String DEEZER_START_ARTIST_RADIO_TAG_NAME = "deezerStartArtistRadio";

    public static final String DEEZER_START_ARTIST_RADIO_BY_NAME_TAG_START = "<deezerStartArtistRadioByName>";
    public static final String DEEZER_START_ARTIST_RADIO_BY_NAME_TAG_END = "</deezerStartArtistRadioByName>";
    public static final String DEEZER_START_ARTIST_RADIO_BY_NAME_TAG_NAME = "deezerStartArtistRadioByName";

    public static final String DEEZER_START_USER_FLOW_TAG_START = "<deezerStartUserFlow>";
    public static final String DEEZER_START_USER_FLOW_TAG_END = "</deezerStartUserFlow>";
    public static final String DEEZER_START_USER_FLOW_TAG_NAME = "deezerStartUserFlow";

    public static final String DEEZER_RADIO_PLAY_TAG_START = "<deezerRadioPlay>";
    public static final String DEEZER_RADIO_PLAY_TAG_END = "</deezerRadioPlay>";
    public static final String DEEZER_RADIO_PLAY_TAG_NAME = "deezerRadioPlay";

    public static final String DEEZER_RADIO_PAUSE_TAG_START = "<deezerRadioPause>";
    public static final String DEEZER_RADIO_PAUSE_TAG_END = "</deezerRadioPause>";
    public static final String DEEZER_RADIO_PAUSE_TAG_NAME = "deezerRadioPause";


    public static final String DEEZER_RADIO_NEXT_TAG_START = "<deezerRadioNext>";
    public static final String DEEZER_RADIO_NEXT_TAG_END = "</deezerRadioNext>";
    public static final String DEEZER_RADIO_NEXT_TAG_NAME = "deezerRadioNext";

    public static final String DEEZER_RADIO_CHANGE_NEXT_TAG_START = "<deezerRadioChangeNext>";
    public static final String DEEZER_RADIO_CHANGE_NEXT_TAG_END = "</deezerRadioChangeNext>";
    public static final String DEEZER_RADIO_CHANGE_NEXT_TAG_NAME = "deezerRadioChangeNext";


    public static final String DEEZER_RADIO_PREV_TAG_START = "<deezerRadioPrev>";
    public static final String DEEZER_RADIO_PREV_TAG_END = "</deezerRadioPrev>";
    public static final String DEEZER_RADIO_PREV_TAG_NAME = "deezerRadioPrev";


    public static final String DEEZER_RADIO_STOP_TAG_START = "<deezerRadioStop>";
    public static final String DEEZER_RADIO_STOP_TAG_END = "</deezerRadioStop>";
    public static final String DEEZER_RADIO_STOP_TAG_NAME = "deezerRadioStop";


    /**
     * drstat is the status element. deezerRadioStatus, below, is a separate element name.
     */
    public static final String DEEZER_RADIO_STATUS_TAG_START = "<drstat>";
    public static final String DEEZER_RADIO_STATUS_TAG_END = "</drstat>";
    public static final String DEEZER_RADIO_STATUS_TAG_NAME = "drstat";

    public static final String DEEZER_RADIO_STATUS_EVENT_TAG_START = "<deezerRadioStatus>";
    public static final String DEEZER_RADIO_STATUS_EVENT_TAG_END = "</deezerRadioStatus>";
    public static final String DEEZER_RADIO_STATUS_EVENT_TAG_NAME = "deezerRadioStatus";

    public static final String GET_DEEZER_RADIO_STATUS_TAG_START = "<getDeezerRadioStatus>";
    public static final String GET_DEEZER_RADIO_STATUS_TAG_END = "</getDeezerRadioStatus>";
    public static final String GET_DEEZER_RADIO_STATUS_TAG_NAME = "getDeezerRadioStatus";

    public static final String GET_DEEZER_RADIO_TIME_TAG_START = "<getDeezerRadioTime>";
    public static final String GET_DEEZER_RADIO_TIME_TAG_END = "</getDeezerRadioTime>";
    public static final String GET_DEEZER_RADIO_TIME_TAG_NAME = "getDeezerRadioTime";


    public static final String SET_DEEZER_RADIO_TIME_TAG_START = "<setDeezerRadioTime>";
    public static final String SET_DEEZER_RADIO_TIME_TAG_END = "</setDeezerRadioTime>";
    public static final String SET_DEEZER_RADIO_TIME_TAG_NAME = "setDeezerRadioTime";


    public static final String DEEZER_RADIO_DELETE_CURRENT_TAG_START = "<deezerRadioDeleteCurrent>";
    public static final String DEEZER_RADIO_DELETE_CURRENT_TAG_END = "</deezerRadioDeleteCurrent>";
    public static final String DEEZER_RADIO_DELETE_CURRENT_TAG_NAME = "deezerRadioDeleteCurrent";




    /**
     * Add-to-player, add-to-playlist and library requests for this service have start and end
     * strings only.
     */
    public static final String DEEZER_ADDTOPLAYER_TAG_START = "<deezerAddToPlayer>";
    public static final String DEEZER_ADDTOPLAYER_TAG_END = "</deezerAddToPlayer>";


    public static final String ADD_DEEZER_TRACKS_TO_PLAYLIST_TAG_START = "<addDeezerTracksToPlaylist>";
    public static final String ADD_DEEZER_TRACKS_TO_PLAYLIST_TAG_END = "</addDeezerTracksToPlaylist>";

    public static final String ADD_DEEZER_ALBUM_TO_PLAYLIST_TAG_START = "<addDeezerAlbumToPlaylist>";
    public static final String ADD_DEEZER_ALBUM_TO_PLAYLIST_TAG_END = "</addDeezerAlbumToPlaylist>";

    public static final String ADD_DEEZER_ARTIST_TO_PLAYLIST_TAG_START = "<addDeezerArtistToPlaylist>";
    public static final String ADD_DEEZER_ARTIST_TO_PLAYLIST_TAG_END = "</addDeezerArtistToPlaylist>";

    public static final String ADD_DEEZER_TRACKS_TO_NEW_PLAYLIST_TAG_START = "<addDeezerTracksToNewPlaylist>";
    public static final String ADD_DEEZER_TRACKS_TO_NEW_PLAYLIST_TAG_END = "</addDeezerTracksToNewPlaylist>";

    public static final String ADD_DEEZER_ALBUM_TO_NEW_PLAYLIST_TAG_START = "<addDeezerAlbumToNewPlaylist>";
    public static final String ADD_DEEZER_ALBUM_TO_NEW_PLAYLIST_TAG_END = "</addDeezerAlbumToNewPlaylist>";

    public static final String ADD_DEEZER_ARTIST_TO_NEW_PLAYLIST_TAG_START = "<addDeezerArtistToNewPlaylist>";
    public static final String ADD_DEEZER_ARTIST_TO_NEW_PLAYLIST_TAG_END = "</addDeezerArtistToNewPlaylist>";

    public static final String ADD_DEEZER_TRACKS_TO_LIBRARY_TAG_START = "<addDeezerTracksToLibrary>";
    public static final String ADD_DEEZER_TRACKS_TO_LIBRARY_TAG_END = "</addDeezerTracksToLibrary>";

    public static final String ADD_DEEZER_ALBUM_TO_LIBRARY_TAG_START = "<addDeezerAlbumToLibrary>";
    public static final String ADD_DEEZER_ALBUM_TO_LIBRARY_TAG_END = "</addDeezerAlbumToLibrary>";

    public static final String ADD_DEEZER_ARTIST_TO_LIBRARY_TAG_START = "<addDeezerArtistToLibrary>";
    public static final String ADD_DEEZER_ARTIST_TO_LIBRARY_TAG_END = "</addDeezerArtistToLibrary>";

    public static final String REMOVE_DEEZER_TRACKS_FROM_LIBRARY_TAG_START = "<removeDeezerTracksFromLibrary>";
    public static final String REMOVE_DEEZER_TRACKS_FROM_LIBRARY_TAG_END = "</removeDeezerTracksFromLibrary>";


    public static final String DEEZER_ADDTOPLAYER_CHART_TRACKS_TAG_START = "<deezerAddToPlayerChartTracks>";
    public static final String DEEZER_ADDTOPLAYER_CHART_TRACKS_TAG_END = "</deezerAddToPlayerChartTracks>";


    public static final String DEEZER_ADDTOPLAYER_SEARCH_TRACKS_TAG_START = "<deezerAddToPlayerSearchTracks>";
    public static final String DEEZER_ADDTOPLAYER_SEARCH_TRACKS_TAG_END = "</deezerAddToPlayerSearchTracks>";

    public static final String DEEZER_ADDTOPLAYER_RECOMMENDED_TRACKS_TAG_START = "<deezerAddToPlayerRecommendedTracks>";
    public static final String DEEZER_ADDTOPLAYER_RECOMMENDED_TRACKS_TAG_END = "</deezerAddToPlayerRecommendedTracks>";


    public static final String DEEZER_ADDTOPLAYER_ARTIST_TOP_TRACKS_TAG_START = "<deezerAddToPlayerArtistTopTracks>";
    public static final String DEEZER_ADDTOPLAYER_ARTIST_TOP_TRACKS_TAG_END = "</deezerAddToPlayerArtistTopTracks>";




    /**
     * Search requests for this service, each with a full triple.
     */
    public static final String SEARCH_DEEZER_PLAYLISTS_TAG_START = "<searchDeezerPlaylists>";
    public static final String SEARCH_DEEZER_PLAYLISTS_TAG_END = "</searchDeezerPlaylists>";
    public static final String SEARCH_DEEZER_PLAYLISTS_TAG_NAME = "searchDeezerPlaylists";


    public static final String SEARCH_DEEZER_ARTISTS_TAG_START = "<searchDeezerArtists>";
    public static final String SEARCH_DEEZER_ARTISTS_TAG_END = "</searchDeezerArtists>";
    public static final String SEARCH_DEEZER_ARTISTS_TAG_NAME = "searchDeezerArtists";


    public static final String SEARCH_DEEZER_ALBUMS_TAG_START = "<searchDeezerAlbums>";
    public static final String SEARCH_DEEZER_ALBUMS_TAG_END = "</searchDeezerAlbums>";
    public static final String SEARCH_DEEZER_ALBUMS_TAG_NAME = "searchDeezerAlbums";


    public static final String SEARCH_DEEZER_TRACKS_TAG_START = "<searchDeezerTracks>";
    public static final String SEARCH_DEEZER_TRACKS_TAG_END = "</searchDeezerTracks>";
    public static final String SEARCH_DEEZER_TRACKS_TAG_NAME = "searchDeezerTracks";





    /**
     * Recommendation requests, each with a full triple.
     */
    public static final String GET_DEEZER_RECOMMENDED_ALBUMS_TAG_START = "<getDeezerRecommendedAlbums>";
    public static final String GET_DEEZER_RECOMMENDED_ALBUMS_TAG_END = "</getDeezerRecommendedAlbums>";
    public static final String GET_DEEZER_RECOMMENDED_ALBUMS_TAG_NAME = "getDeezerRecommendedAlbums";

    public static final String GET_DEEZER_RECOMMENDED_ARTISTS_TAG_START = "<getDeezerRecommendedArtists>";
    public static final String GET_DEEZER_RECOMMENDED_ARTISTS_TAG_END = "</getDeezerRecommendedArtists>";
    public static final String GET_DEEZER_RECOMMENDED_ARTISTS_TAG_NAME = "getDeezerRecommendedArtists";

    public static final String GET_DEEZER_RECOMMENDED_TRACKS_TAG_START = "<getDeezerRecommendedTracks>";
    public static final String GET_DEEZER_RECOMMENDED_TRACKS_TAG_END = "</getDeezerRecommendedTracks>";
    public static final String GET_DEEZER_RECOMMENDED_TRACKS_TAG_NAME = "getDeezerRecommendedTracks";

    public static final String GET_DEEZER_RECOMMENDED_PLAYLISTS_TAG_START = "<getDeezerRecommendedPlaylists>";
    public static final String GET_DEEZER_RECOMMENDED_PLAYLISTS_TAG_END = "</getDeezerRecommendedPlaylists>";
    public static final String GET_DEEZER_RECOMMENDED_PLAYLISTS_TAG_NAME = "getDeezerRecommendedPlaylists";

    public static final String GET_DEEZER_RECOMMENDED_RADIOS_TAG_START = "<getDeezerRecommendedRadios>";
    public static final String GET_DEEZER_RECOMMENDED_RADIOS_TAG_END = "</getDeezerRecommendedRadios>";
    public static final String GET_DEEZER_RECOMMENDED_RADIOS_TAG_NAME = "getDeezerRecommendedRadios";

    public static final String GET_DEEZER_RADIO_MIXES_TAG_START = "<getDeezerRadioMixes>";
    public static final String GET_DEEZER_RADIO_MIXES_TAG_END = "</getDeezerRadioMixes>";
    public static final String GET_DEEZER_RADIO_MIXES_TAG_NAME = "getDeezerRadioMixes";







    /**
     * The account tags here have only start and end strings. Unlike hasDeezerAccount, they have no
     * bare names.
     */
    public static final String GET_USER_HAS_DEEZER_ACCOUNT_TAG_START = "<hasDeezerAccount>";
    public static final String GET_USER_HAS_DEEZER_ACCOUNT_TAG_END = "</hasDeezerAccount>";


    public static final String SET_DEEZER_USER_ACCOUNT_TAG_START = "<setDeezerAccount>";
    public static final String SET_DEEZER_USER_ACCOUNT_TAG_END = "</setDeezerAccount>";

    public static final String DELETE_DEEZER_USER_ACCOUNT_TAG_START = "<delDeezerAccount>";
    public static final String DELETE_DEEZER_USER_ACCOUNT_TAG_END = "</delDeezerAccount>";



    /**
     * Radio next and history requests, each with a full triple.
     */
    public static final String GET_DEEZER_RADIO_NEXT_TAG_START = "<getDeezerRadioNext>";
    public static final String GET_DEEZER_RADIO_NEXT_TAG_END = "</getDeezerRadioNext>";
    public static final String GET_DEEZER_RADIO_NEXT_TAG_NAME = "getDeezerRadioNext";


    public static final String GET_DEEZER_RADIO_HISTORY_TAG_START = "<getDeezerRadioHistory>";
    public static final String GET_DEEZER_RADIO_HISTORY_TAG_END = "</getDeezerRadioHistory>";
    public static final String GET_DEEZER_RADIO_HISTORY_TAG_NAME = "getDeezerRadioHistory";




    /**
     * Stream quality and account-name requests for this service, each with a full triple.
     */
    public static final String GET_DEEZER_STREAM_QUALITY_TAG_START = "<getDeezerStreamQuality>";
    public static final String GET_DEEZER_STREAM_QUALITY_TAG_END = "</getDeezerStreamQuality>";
    public static final String GET_DEEZER_STREAM_QUALITY_TAG_NAME = "getDeezerStreamQuality";


    public static final String SET_DEEZER_STREAM_QUALITY_TAG_START = "<setDeezerStreamQuality>";
    public static final String SET_DEEZER_STREAM_QUALITY_TAG_END = "</setDeezerStreamQuality>";
    public static final String SET_DEEZER_STREAM_QUALITY_TAG_NAME = "setDeezerStreamQuality";



    public static final String GET_DEEZER_ACCOUNT_NAME_TAG_START = "<getDeezerAccountName>";
    public static final String GET_DEEZER_ACCOUNT_NAME_TAG_END = "</getDeezerAccountName>";
    public static final String GET_DEEZER_ACCOUNT_NAME_TAG_NAME = "getDeezerAccountName";





    /**
     * Values written between email or pswd tags pass through write(Writer, String, String,
     * String). They are entity-encoded there, and a null value becomes an empty element.
     */
    public static final String EMAIL_TAG_START = "<email>";
    public static final String EMAIL_TAG_END = "</email>";

    public static final String EMAIL_TAG_NAME = "email";




    public static final String PASSWORD_TAG_START = "<pswd>";
    public static final String PASSWORD_TAG_END = "</pswd>";

    public static final String PASSWORD_TAG_NAME = "pswd";




    /**
     * sq and sqd are separate elements under whole-name matching.
     */
    public static final String STREAMING_QUALITY_TAG_START = "<sq>";
    public static final String STREAMING_QUALITY_TAG_END = "</sq>";

    public static final String STREAMING_QUALITY_TAG_NAME = "sq";




    public static final String STREAMING_QUALITY_DESC_TAG_START = "<sqd>";
    public static final String STREAMING_QUALITY_DESC_TAG_END = "</sqd>";

    public static final String STREAMING_QUALITY_DESC_TAG_NAME = "sqd";




    /**
     * The start and end strings are built from the bare name, so renaming TRACK_EDIT_TAG_NAME
     * updates all three at compile time.
     */
    public static final String TRACK_EDIT_TAG_NAME = "tredit";
    public static final String TRACK_EDIT_TAG_START = "<" + TRACK_EDIT_TAG_NAME + ">";
    public static final String TRACK_EDIT_TAG_END = "</" + TRACK_EDIT_TAG_NAME + ">";




    /**
     * A second service-specific block of browse requests, mostly with full triples.
     */
    public static final String GET_TIDAL_RISING_TRACKS_TAG_START = "<getTidalRisingTracks>";
    public static final String GET_TIDAL_RISING_TRACKS_TAG_END = "</getTidalRisingTracks>";
    public static final String GET_TIDAL_RISING_TRACKS_TAG_NAME = "getTidalRisingTracks";


    public static final String GET_TIDAL_RISING_ALBUMS_TAG_START = "<getTidalRisingAlbums>";
    public static final String GET_TIDAL_RISING_ALBUMS_TAG_END = "</getTidalRisingAlbums>";
    public static final String GET_TIDAL_RISING_ALBUMS_TAG_NAME = "getTidalRisingAlbums";


    public static final String GET_TIDAL_ALBUM_TRACKS_TAG_START = "<getTidalAlbumTracks>";
    public static final String GET_TIDAL_ALBUM_TRACKS_TAG_END = "</getTidalAlbumTracks>";
    public static final String GET_TIDAL_ALBUM_TRACKS_TAG_NAME = "getTidalAlbumTracks";

    public static final String TIDAL_SEARCH_TAG_START = "<tidalSearch>";
    public static final String TIDAL_SEARCH_TAG_END = "</tidalSearch>";

    public static final String GET_TIDAL_ARTIST_ALBUMS_TAG_START = "<getTidalArtistAlbums>";
    public static final String GET_TIDAL_ARTIST_ALBUMS_TAG_END = "</getTidalArtistAlbums>";
    public static final String GET_TIDAL_ARTIST_ALBUMS_TAG_NAME = "getTidalArtistAlbums";

    public static final String GET_TIDAL_ARTIST_TOP_TRACKS_TAG_START = "<getTidalArtistTopTracks>";
    public static final String GET_TIDAL_ARTIST_TOP_TRACKS_TAG_END = "</getTidalArtistTopTracks>";
    public static final String GET_TIDAL_ARTIST_TOP_TRACKS_TAG_NAME = "getTidalArtistTopTracks";



    public static final String GET_TIDAL_PLAYLIST_TRACKS_TAG_START = "<getTidalPlaylistTracks>";
    public static final String GET_TIDAL_PLAYLIST_TRACKS_TAG_END = "</getTidalPlaylistTracks>";
    public static final String GET_TIDAL_PLAYLIST_TRACKS_TAG_NAME = "getTidalPlaylistTracks";


    public static final String GET_TIDAL_MOODS_TAG_START = "<getTidalMoods>";
    public static final String GET_TIDAL_MOODS_TAG_END = "</getTidalMoods>";
    public static final String GET_TIDAL_MOODS_TAG_NAME = "getTidalMoods";


    public static final String GET_TIDAL_MOOD_PLAYLISTS_TAG_START = "<getTidalMoodPlaylists>";
    public static final String GET_TIDAL_MOOD_PLAYLISTS_TAG_END = "</getTidalMoodPlaylists>";
    public static final String GET_TIDAL_MOOD_PLAYLISTS_TAG_NAME = "getTidalMoodPlaylists";


    public static final String GET_TIDAL_GENRES_TAG_START = "<getTidalGenres>";
    public static final String GET_TIDAL_GENRES_TAG_END = "</getTidalGenres>";
    public static final String GET_TIDAL_GENRES_TAG_NAME = "getTidalGenres";


    public static final String GET_TIDAL_GENRE_PLAYLISTS_TAG_START = "<getTidalGenrePlaylists>";
    public static final String GET_TIDAL_GENRE_PLAYLISTS_TAG_END = "</getTidalGenrePlaylists>";
    public static final String GET_TIDAL_GENRE_PLAYLISTS_TAG_NAME = "getTidalGenrePlaylists";

    public static final String GET_TIDAL_GENRE_ALBUMS_TAG_START = "<getTidalGenreAlbums>";
    public static final String GET_TIDAL_GENRE_ALBUMS_TAG_END = "</getTidalGenreAlbums>";
    public static final String GET_TIDAL_GENRE_ALBUMS_TAG_NAME = "getTidalGenreAlbums";

    public static final String GET_TIDAL_GENRE_TRACKS_TAG_START = "<getTidalGenreTracks>";
    public static final String GET_TIDAL_GENRE_TRACKS_TAG_END = "</getTidalGenreTracks>";
    public static final String GET_TIDAL_GENRE_TRACKS_TAG_NAME = "getTidalGenreTracks";

    public static final String GET_TIDAL_FEATURED_CATEGORIES_TAG_START = "<getTidalFeaturedCategories>";
    public static final String GET_TIDAL_FEATURED_CATEGORIES_TAG_END = "</getTidalFeaturedCategories>";
    public static final String GET_TIDAL_FEATURED_CATEGORIES_TAG_NAME = "getTidalFeaturedCategories";

    public static final String GET_TIDAL_CATEGORY_PLAYLISTS_TAG_START = "<getTidalCategoryPlaylists>";
    public static final String GET_TIDAL_CATEGORY_PLAYLISTS_TAG_END = "</getTidalCategoryPlaylists>";
    public static final String GET_TIDAL_CATEGORY_PLAYLISTS_TAG_NAME = "getTidalCategoryPlaylists";

    public static final String GET_TIDAL_CATEGORY_ALBUMS_TAG_START = "<getTidalCategoryAlbums>";
    public static final String GET_TIDAL_CATEGORY_ALBUMS_TAG_END = "</getTidalCategoryAlbums>";

    public static final String GET_TIDAL_CATEGORY_TRACKS_TAG_START = "<getTidalCategoryTracks>";
    public static final String GET_TIDAL_CATEGORY_TRACKS_TAG_END = "</getTidalCategoryTracks>";
    public static final String GET_TIDAL_CATEGORY_TRACKS_TAG_NAME = "getTidalCategoryTracks";



    /**
     * Add-to-player requests for the second service family, start and end strings only.
     */
    public static final String TIDAL_ADDTOPLAYER_TAG_START = "<tidalAddToPlayer>";
    public static final String TIDAL_ADDTOPLAYER_TAG_END = "</tidalAddToPlayer>";

    public static final String TIDAL_RISING_TRACKS_ADDTOPLAYER_TAG_START = "<addTidalRisingTracksToPlayer>";
    public static final String TIDAL_RISING_TRACKS_ADDTOPLAYER_TAG_END = "</addTidalRisingTracksToPlayer>";

    public static final String TIDAL_PLAYLIST_TRACKS_ADDTOPLAYER_TAG_START = "<addTidalPlaylistTracksToPlayer>";
    public static final String TIDAL_PLAYLIST_TRACKS_ADDTOPLAYER_TAG_END = "</addTidalPlaylistTracksToPlayer>";

    public static final String TIDAL_ALBUM_TRACKS_ADDTOPLAYER_TAG_START = "<addTidalAlbumTracksToPlayer>";
    public static final String TIDAL_ALBUM_TRACKS_ADDTOPLAYER_TAG_END = "</addTidalAlbumTracksToPlayer>";


    public static final String TIDAL_ARTIST_TOP_TRACKS_ADDTOPLAYER_TAG_START = "<addTidalArtistTopTracksToPlayer>";
    public static final String TIDAL_ARTIST_TOP_TRACKS_ADDTOPLAYER_TAG_END = "</addTidalArtistTopTracksToPlayer>";


    public static final String TIDAL_CATEGORY_TRACKS_ADDTOPLAYER_TAG_START = "<addTidalCategoryTracksToPlayer>";
    public static final String TIDAL_CATEGORY_TRACKS_ADDTOPLAYER_TAG_END = "</addTidalCategoryTracksToPlayer>";


    public static final String TIDAL_GENRE_TRACKS_ADDTOPLAYER_TAG_START = "<addTidalGenreTracksToPlayer>";
    public static final String TIDAL_GENRE_TRACKS_ADDTOPLAYER_TAG_END = "</addTidalGenreTracksToPlayer>";


    public static final String TIDAL_SEARCH_TRACKS_ADDTOPLAYER_TAG_START = "<addTidalSearchTracksToPlayer>";
    public static final String TIDAL_SEARCH_TRACKS_ADDTOPLAYER_TAG_END = "</addTidalSearchTracksToPlayer>";


    /**
     * Playlist and library requests for the second service family, start and end strings only.
     */
    public static final String ADD_TIDAL_TRACKS_TO_PLAYLIST_TAG_START = "<addTidalTracksToPlaylist>";
    public static final String ADD_TIDAL_TRACKS_TO_PLAYLIST_TAG_END = "</addTidalTracksToPlaylist>";

    public static final String ADD_TIDAL_ALBUM_TO_PLAYLIST_TAG_START = "<addTidalAlbumToPlaylist>";
    public static final String ADD_TIDAL_ALBUM_TO_PLAYLIST_TAG_END = "</addTidalAlbumToPlaylist>";

    public static final String ADD_TIDAL_ARTIST_TO_PLAYLIST_TAG_START = "<addTidalArtistToPlaylist>";
    public static final String ADD_TIDAL_ARTIST_TO_PLAYLIST_TAG_END = "</addTidalArtistToPlaylist>";

    public static final String ADD_TIDAL_TRACKS_TO_NEW_PLAYLIST_TAG_START = "<addTidalTracksToNewPlaylist>";
    public static final String ADD_TIDAL_TRACKS_TO_NEW_PLAYLIST_TAG_END = "</addTidalTracksToNewPlaylist>";

    public static final String ADD_TIDAL_ALBUM_TO_NEW_PLAYLIST_TAG_START = "<addTidalAlbumToNewPlaylist>";
    public static final String ADD_TIDAL_ALBUM_TO_NEW_PLAYLIST_TAG_END = "</addTidalAlbumToNewPlaylist>";

    public static final String ADD_TIDAL_ARTIST_TO_NEW_PLAYLIST_TAG_START = "<addTidalArtistToNewPlaylist>";
    public static final String ADD_TIDAL_ARTIST_TO_NEW_PLAYLIST_TAG_END = "</addTidalArtistToNewPlaylist>";

    public static final String ADD_TIDAL_TRACKS_TO_LIBRARY_TAG_START = "<addTidalTracksToLibrary>";
    public static final String ADD_TIDAL_TRACKS_TO_LIBRARY_TAG_END = "</addTidalTracksToLibrary>";

    public static final String ADD_TIDAL_ALBUM_TO_LIBRARY_TAG_START = "<addTidalAlbumToLibrary>";
    public static final String ADD_TIDAL_ALBUM_TO_LIBRARY_TAG_END = "</addTidalAlbumToLibrary>";

    public static final String ADD_TIDAL_ARTIST_TO_LIBRARY_TAG_START = "<addTidalArtistToLibrary>";
    public static final String ADD_TIDAL_ARTIST_TO_LIBRARY_TAG_END = "</addTidalArtistToLibrary>";

    public static final String REMOVE_TIDAL_TRACKS_FROM_LIBRARY_TAG_START = "<removeTidalTracksFromLibrary>";
    public static final String REMOVE_TIDAL_TRACKS_FROM_LIBRARY_TAG_END = "</removeTidalTracksFromLibrary>";

    /**
     * Triple for the account element.
     */
    public static final String ACCOUNT_TAG_START = "<account>";
    public static final String ACCOUNT_TAG_END = "</account>";
    public static final String ACCOUNT_TAG_NAME = "account";

    /**
     * Account listing, login, OAuth login and logout requests. Only getUserAccounts carries a bare
     * name.
     */
    public static final String GET_USER_ACCOUNTS_TAG_START = "<getUserAccounts>";
    public static final String GET_USER_ACCOUNTS_TAG_END = "</getUserAccounts>";
    public static final String GET_USER_ACCOUNTS_TAG_NAME = "getUserAccounts";

    public static final String USER_ACCOUNT_LOGIN_TAG_START = "<userAccountLogin>";
    public static final String USER_ACCOUNT_LOGIN_TAG_END = "</userAccountLogin>";

    public static final String USER_ACCOUNT_OAUTH_LOGIN_TAG_START = "<userAccountOAuthLogin>";
    public static final String USER_ACCOUNT_OAUTH_LOGIN_TAG_END = "</userAccountOAuthLogin>";

    public static final String USER_ACCOUNT_LOGOUT_TAG_START = "<userAccountLogout>";
    public static final String USER_ACCOUNT_LOGOUT_TAG_END = "</userAccountLogout>";

    /**
     * "final static" and "static final" are the same modifiers in Java. These constants behave
     * exactly like those declared the other way.
     */
    public final static String GET_STREAM_QUALITIES_TAG_START = "<getStreamQualities>";
    public final static String GET_STREAM_QUALITIES_TAG_END = "</getStreamQualities>";
    public final static String GET_STREAM_QUALITIES_TAG_NAME = "getStreamQualities";

    public final static String GET_STREAM_QUALITIES2_TAG_START = "<getStreamQualities2>";
    public final static String GET_STREAM_QUALITIES2_TAG_END = "</getStreamQualities2>";
    public final static String GET_STREAM_QUALITIES2_TAG_NAME = "getStreamQualities2";

    public final static String GET_USER_STREAM_QUALITY_TAG_START = "<getUserStreamQuality>";
    public final static String GET_USER_STREAM_QUALITY_TAG_END = "</getUserStreamQuality>";
    public final static String GET_USER_STREAM_QUALITY_TAG_NAME = "getUserStreamQuality";

    public final static String GET_USER_STREAM_QUALITY2_TAG_START = "<getUserStreamQuality2>";
    public final static String GET_USER_STREAM_QUALITY2_TAG_END = "</getUserStreamQuality2>";
    public final static String GET_USER_STREAM_QUALITY2_TAG_NAME = "getUserStreamQuality2";

    public final static String SET_USER_STREAM_QUALITY_TAG_START = "<setUserStreamQuality>";
    public final static String SET_USER_STREAM_QUALITY_TAG_END = "</setUserStreamQuality>";
    public final static String SET_USER_STREAM_QUALITY_TAG_NAME = "setUserStreamQuality";

    /**
     * Streaming-playlist requests, start and end strings only.
     */
    public final static String CREATE_STREAMING_PLAYLIST_TAG_START = "<createStreamingPlaylist>";
    public final static String CREATE_STREAMING_PLAYLIST_TAG_END = "</createStreamingPlaylist>";

    public final static String DELETE_STREAMING_PLAYLIST_TAG_START = "<deleteStreamingPlaylist>";
    public final static String DELETE_STREAMING_PLAYLIST_TAG_END = "</deleteStreamingPlaylist>";

    public final static String CLEAR_STREAMING_PLAYLIST_TAG_START = "<clearStreamingPlaylist>";
    public final static String CLEAR_STREAMING_PLAYLIST_TAG_END = "</clearStreamingPlaylist>";

    public final static String ADD_TO_STREAMING_PLAYLIST_TAG_START = "<addToStreamingPlaylist>";
    public final static String ADD_TO_STREAMING_PLAYLIST_TAG_END = "</addToStreamingPlaylist>";

    public final static String DELETE_FROM_STREAMING_PLAYLIST_TAG_START = "<deleteFromStreamingPlaylist>";
    public final static String DELETE_FROM_STREAMING_PLAYLIST_TAG_END = "</deleteFromStreamingPlaylist>";

    public final static String UPDATE_STREAMING_PLAYLIST_TAG_START = "<updateStreamingPlaylist>";
    public final static String UPDATE_STREAMING_PLAYLIST_TAG_END = "</updateStreamingPlaylist>";

    public final static String MOVE_STREAMING_PLAYLIST_ITEMS_TAG_START = "<moveStreamingPlaylistItems>";
    public final static String MOVE_STREAMING_PLAYLIST_ITEMS_TAG_END = "</moveStreamingPlaylistItems>";

    public final static String CONVERT_PLAYLIST_TAG_START = "<convertPlaylist>";
    public final static String CONVERT_PLAYLIST_TAG_END = "</convertPlaylist>";


    /**
     * getTracksContent has a self-closing form, like getVersion and getStreams. Raw-text checks
     * must accept both it and the start tag.
     */
    public final static String GET_TRACKS_CONTENT_TAG_SHORT = "<getTracksContent/>";
    public final static String GET_TRACKS_CONTENT_TAG_START = "<getTracksContent>";
    public final static String GET_TRACKS_CONTENT_TAG_END = "</getTracksContent>";
    public final static String GET_TRACKS_CONTENT_TAG_NAME = "getTracksContent";



    /**
     * Startup and scheduled task listing and adding requests, start and end strings only.
     */
    public final static String GET_STARTUP_TASKS_TAG_START = "<getStartupTasks>";
    public final static String GET_STARTUP_TASKS_TAG_END = "</getStartupTasks>";

    public final static String GET_SCHEDULED_TASKS_TAG_START = "<getScheduledTasks>";
    public final static String GET_SCHEDULED_TASKS_TAG_END = "</getScheduledTasks>";


    public final static String ADD_STARTUP_TASKS_TAG_START = "<addStartupTasks>";
    public final static String ADD_STARTUP_TASKS_TAG_END = "</addStartupTasks>";

    public final static String ADD_SCHEDULED_TASKS_TAG_START = "<addScheduledTasks>";
    public final static String ADD_SCHEDULED_TASKS_TAG_END = "</addScheduledTasks>";


    /**
     * The remove-task tags are built from their bare names, so the start, end and name strings
     * always stay consistent.
     */
    public final static String REMOVE_STARTUP_TASKS_TAG_NAME = "removeStartupTasks";
    public final static String REMOVE_STARTUP_TASKS_TAG_START = "<" + REMOVE_STARTUP_TASKS_TAG_NAME + ">";
    public final static String REMOVE_STARTUP_TASKS_TAG_END = "</" + REMOVE_STARTUP_TASKS_TAG_NAME + ">";

    public final static String REMOVE_SCHEDULED_TASKS_TAG_NAME = "removeScheduledTasks";
    public final static String REMOVE_SCHEDULED_TASKS_TAG_START = "<" +  REMOVE_SCHEDULED_TASKS_TAG_NAME + ">";
    public final static String REMOVE_SCHEDULED_TASKS_TAG_END = "</" + REMOVE_SCHEDULED_TASKS_TAG_NAME + ">";


    /**
     * The tc, data, size and path elements each have a full triple.
     */
    public final static String TRACK_CONTENT_TAG_START = "<tc>";
    public final static String TRACK_CONTENT_TAG_END = "</tc>";
    public final static String TRACK_CONTENT_TAG_NAME = "tc";

    public final static String DATA_TAG_START = "<data>";
    public final static String DATA_TAG_END = "</data>";
    public final static String DATA_TAG_NAME = "data";

    public final static String SIZE_TAG_START = "<size>";
    public final static String SIZE_TAG_END = "</size>";
    public final static String SIZE_TAG_NAME = "size";

    public final static String PATH_TAG_START = "<path>";
    public final static String PATH_TAG_END = "</path>";
    public final static String PATH_TAG_NAME = "path";


    /**
     * QUEUE_INFO_TAG_NAME is "queueinfo", all lower case. DOM element names are case-sensitive, so
     * a lookup with it does not match an element spelled with capitals.
     */
    public final static String GET_PLAYER_QUEUE_INFO_TAG_START = "<getPlayerQueueInfo>";
    public final static String GET_PLAYER_QUEUE_INFO_TAG_END = "</getPlayerQueueInfo>";

    public final static String QUEUE_INFO_TAG_NAME = "queueinfo";


    // A schedule is constructed from multiple different items.
    // The following constants are used to construct the XML messages.

    public static final String SCHEDULE_TAG_NAME_START = "<sch>";
    /**
     * In the schedule block, names ending in _TAG_NAME_START hold the bracketed start tag. Bare
     * names use plain _TAG_NAME, which is the reverse of the *_TAG_START convention used elsewhere
     * in this class.
     */
    public static final String HOUR_TAG_NAME_START = "<hr>";
    public static final String MINUTE_TAG_NAME_START = "<mn>";
    public static final String MONDAY_TAG_NAME_START = "<mon>";
    public static final String TUESDAY_TAG_NAME_START = "<tue>";
    public static final String WEDNESDAY_TAG_NAME_START = "<wed>";
    public static final String THURSDAY_TAG_NAME_START = "<thu>";
    public static final String FRIDAY_TAG_NAME_START = "<fri>";
    public static final String SATURDAY_TAG_NAME_START = "<sat>";
    public static final String SUNDAY_TAG_NAME_START = "<sun>";

    /**
     * Matching end tags for the schedule elements, in the same order as the start tags above.
     */
    public static final String SCHEDULE_TAG_NAME_END = "</sch>";
    public static final String HOUR_TAG_NAME_END = "</hr>";
    public static final String MINUTE_TAG_NAME_END = "</mn>";
    public static final String MONDAY_TAG_NAME_END = "</mon>";
    public static final String TUESDAY_TAG_NAME_END = "</tue>";
    public static final String WEDNESDAY_TAG_NAME_END = "</wed>";
    public static final String THURSDAY_TAG_NAME_END = "</thu>";
    public static final String FRIDAY_TAG_NAME_END = "</fri>";
    public static final String SATURDAY_TAG_NAME_END = "</sat>";
    public static final String SUNDAY_TAG_NAME_END = "</sun>";


    /**
     * Bracket-free schedule element names for DOM lookups. Each must match the text between the
     * brackets of its start and end constants.
     */
    public static final String SCHEDULE_TAG_NAME = "sch";
    public static final String HOUR_TAG_NAME = "hr";
    public static final String MINUTE_TAG_NAME = "mn";
    public static final String MONDAY_TAG_NAME = "mon";
    public static final String TUESDAY_TAG_NAME = "tue";
    public static final String WEDNESDAY_TAG_NAME = "wed";
    public static final String THURSDAY_TAG_NAME = "thu";
    public static final String FRIDAY_TAG_NAME = "fri";
    public static final String SATURDAY_TAG_NAME = "sat";
    public static final String SUNDAY_TAG_NAME = "sun";






    /**
     * From here on, the task tags are built from their bare names by concatenation, so each set of
     * three stays consistent under rename.
     */
    public static final String SCHEDULED_TASK_TAG_NAME = "sct";
    public static final String SCHEDULED_TASK_TAG_NAME_START = "<" + SCHEDULED_TASK_TAG_NAME + ">";
    public static final String SCHEDULED_TASK_TAG_NAME_END = "</" + SCHEDULED_TASK_TAG_NAME + ">";


    /**
     * Triple for the sctid element.
     */
    public final static String SCHEDULED_TASK_ID_TAG_NAME = "sctid";
    public final static String SCHEDULED_TASK_ID_TAG_NAME_START = "<" + SCHEDULED_TASK_ID_TAG_NAME + ">";
    public final static String SCHEDULED_TASK_ID_TAG_NAME_END = "</" + SCHEDULED_TASK_ID_TAG_NAME + ">";



    /**
     * Triple for the stt element.
     */
    public static final String STARTUP_TASK_TAG_NAME = "stt";
    public static final String STARTUP_TASK_TAG_NAME_START = "<" + STARTUP_TASK_TAG_NAME + ">";
    public static final String STARTUP_TASK_TAG_NAME_END = "</" + STARTUP_TASK_TAG_NAME + ">";


    /**
     * Triple for the sttid element.
     */
    public final static String STARTUP_TASK_ID_TAG_NAME = "sttid";
    public final static String STARTUP_TASK_ID_TAG_NAME_START = "<" + STARTUP_TASK_ID_TAG_NAME + ">";
    public final static String STARTUP_TASK_ID_TAG_NAME_END = "</" + STARTUP_TASK_ID_TAG_NAME + ">";




    /**
     * Triple for the en element.
     */
    public final static String SCHEDULED_TASK_ENABLED_TAG_NAME = "en";
    public final static String SCHEDULED_TASK_ENABLED_TAG_NAME_START = "<" + SCHEDULED_TASK_ENABLED_TAG_NAME + ">";
    public final static String SCHEDULED_TASK_ENABLED_TAG_NAME_END = "</" + SCHEDULED_TASK_ENABLED_TAG_NAME + ">";






    /**
     * Triple for the mitm element.
     */
    public final static String SCHEDULED_TASK_MEDIA_ITEM_TAG_NAME = "mitm";
    public final static String SCHEDULED_TASK_MEDIA_ITEM_TAG_NAME_START = "<" + SCHEDULED_TASK_MEDIA_ITEM_TAG_NAME + ">";
    public final static String SCHEDULED_TASK_MEDIA_ITEM_TAG_NAME_END = "</" + SCHEDULED_TASK_MEDIA_ITEM_TAG_NAME + ">";


    /**
     * The uri and uric elements are distinct under whole-name matching.
     */
    public final static String URI_TAG_NAME = "uri";
    public final static String URI_TAG_START = "<" + URI_TAG_NAME + ">";
    public final static String URI_TAG_END = "</" + URI_TAG_NAME + ">";



    public final static String URI_COMPLETE_TAG_NAME = "uric";
    public final static String URI_COMPLETE_TAG_START = "<" + URI_COMPLETE_TAG_NAME + ">";
    public final static String URI_COMPLETE_TAG_END = "</" + URI_COMPLETE_TAG_NAME + ">";




    /**
     * The code, exp and ok elements, each built from its bare name.
     */
    public final static String CODE_TAG_NAME = "code";
    public final static String CODE_TAG_START = "<" + CODE_TAG_NAME + ">";
    public final static String CODE_TAG_END = "</" + CODE_TAG_NAME + ">";



    public final static String EXPIRY_TAG_NAME = "exp";
    public final static String EXPIRY_TAG_START = "<" + EXPIRY_TAG_NAME + ">";
    public final static String EXPIRY_TAG_END = "</" + EXPIRY_TAG_NAME + ">";



    public final static String OK_TAG_NAME = "ok";
    public final static String OK_TAG_START = "<" + OK_TAG_NAME + ">";
    public final static String OK_TAG_END = "</" + OK_TAG_NAME + ">";






    /**
     * Start and end strings for the oAuthLoginStatus element.
     */
    public final static String OAUTH_LOGIN_STATUS_TAG_START = "<oAuthLoginStatus>";
    public final static String OAUTH_LOGIN_STATUS_TAG_END = "</oAuthLoginStatus>";




    /**
     * Status element start and end strings for the service player and artwork, with no bare names.
     */
    public final static String SERVICE_PLAYER_STATUS_TAG_START = "<servicePlayerStatus>";
    public final static String SERVICE_PLAYER_STATUS_TAG_END = "</servicePlayerStatus>";


    public final static String SERVICE_ARTWORK_STATUS_TAG_START = "<serviceArtworkStatus>";
    public final static String SERVICE_ARTWORK_STATUS_TAG_END = "</serviceArtworkStatus>";


    /**
     * Player and artwork status start and end strings for the second service family.
     */
    public final static String TIDAL_CONNECT_PLAYER_STATUS_TAG_START = "<tidalConnectPlayerStatus>";
    public final static String TIDAL_CONNECT_PLAYER_STATUS_TAG_END = "</tidalConnectPlayerStatus>";


    public final static String TIDAL_CONNECT_ARTWORK_STATUS_TAG_START = "<tidalConnectArtworkStatus>";
    public final static String TIDAL_CONNECT_ARTWORK_STATUS_TAG_END = "</tidalConnectArtworkStatus>";





    /**
     * The title and device elements, each built from its bare name.
     */
    public final static String TITLE_TAG_NAME = "title";
    public final static String TITLE_TAG_START = "<" + TITLE_TAG_NAME + ">";
    public final static String TITLE_TAG_END = "</" + TITLE_TAG_NAME + ">";



    public final static String DEVICE_TAG_NAME = "device";
    public final static String DEVICE_TAG_START = "<" + DEVICE_TAG_NAME + ">";
    public final static String DEVICE_TAG_END = "</" + DEVICE_TAG_NAME + ">";






    /**
     * Handed to IwAbstractMediaItem.getInstance by parseSiItemlist(String, List). The optional
     * "<", "/" and ">" parts let the same pattern be applied to a start tag, an end tag or a bare
     * name.
     */
    protected static final Pattern TAG_NAME_PATT = Pattern.compile("<?/?(.+?)>?");
    /**
     * The wrapper group is non-capturing, so group 1 is the type text. For example, "<ty>abc</ty>"
     * yields "abc". Content with capitals, digits or spaces does not match, so such a ty element
     * is skipped silently.
     */
    protected static final Pattern TYPE_PATT = Pattern.compile(String.format("(?:%s([a-z]+)%s)", TYPE_TAG_START, TYPE_TAG_END));
    /**
     * (?s) lets "." cross line breaks. Group 2 is the element name, and the backreference \2
     * forces the closing tag to match it. Group 1 is the whole element. For
     * "<tr><trid>5</trid></tr>", group 2 is "tr" and group 1 is the full text. The match is lazy,
     * so it stops at the first matching end tag.
     */
    protected static final Pattern ITEMS_PATTERN = Pattern.compile(String.format("(?s)\\s*(<(%s|%s|%s|%s|%s)>.+?</\\2>)", ALBUM_TAG_NAME, ARTIST_TAG_NAME, TRACK_TAG_NAME,
            PLAYLIST_TAG_NAME, RADIO_STATION_TAG_NAME));
    /**
     * Group 2 is the id element name, taken from what SiXmlUtils.extractTagName returns for each
     * start tag. Group 3 is its content, and the backreference keeps start and end names paired.
     * For example, "<trid>7</trid>" gives group 2 "trid" and group 3 "7", which is why NUM_3 is
     * used as the content group.
     */
    protected static final Pattern ITEMSID_PATT = Pattern.compile(String.format("(<(%s|%s|%s|%s|%s)>)(.+?)</\\2>", SiXmlUtils.extractTagName(TRACKID_TAG_START), SiXmlUtils.extractTagName(ALBUMID_TAG_START),
            SiXmlUtils.extractTagName(ARTISTID_TAG_START), SiXmlUtils.extractTagName(PLAYLISTID_TAG_START), SiXmlUtils.extractTagName(GENRE_ID_TAG_START)));
    /**
     * A format template with two %s slots for a start and an end tag. The tag strings contain only
     * letters, "<", "/" and ">", none of which is a regex metacharacter here, so they are inserted
     * without quoting.
     */
    protected static final String TAG_CONTENT_PATTERN = "%s(.+?)%s";
    /**
     * Group 1 is the plid content. The match is lazy, so "<plid>1</plid><plid>2</plid>" gives two
     * matches, "1" and "2", instead of one spanning both.
     */
    protected static final Pattern PID_PATT = Pattern.compile(String.format(TAG_CONTENT_PATTERN, PLAYLISTID_TAG_START, PLAYLISTID_TAG_END));
    /**
     * Built like PID_PATT for the ix element. "<ix>3</ix>" gives group 1 "3".
     */
    protected static final Pattern INDEX_PATT = Pattern.compile(String.format(TAG_CONTENT_PATTERN, INDEX_TAG_START, INDEX_TAG_END));

    /**
     * Built like PID_PATT for the id element. "<uid>5</uid>" is not matched, because the pattern
     * needs "<" directly before "id".
     */
    protected static final Pattern IDPATT = Pattern.compile(String.format(TAG_CONTENT_PATTERN, ID_TAG_START, ID_TAG_END));

    /**
     * Group 1 is the whole stat element, tags included, as SiPlayerStatus receives it. Without
     * (?s), "." does not cross line breaks, so a stat element split over lines is not matched.
     */
    protected final static Pattern STATPATT = Pattern.compile(String.format("(%s.+?%s)", STATUS_TAG_START, STATUS_TAG_END));



    /**
     * Shared message for the NullPointerException thrown by writeHeader and writeFooter.
     */
    private static final String NULL_BUFFER_MSG = "buffer should not be null!";
    /**
     * Capture-group index of the id content in ITEMSID_PATT.
     */
    private static final int NUM_3 = 3;
    /**
     * Message of the IllegalArgumentException thrown when no items element exists in the Document.
     */
    private static final String MISSING_ITEMS_NODE_MSG = "There should be an items node!";
    /**
     * Holds the envelope start and end tags and the buffer size. It is set once by a constructor
     * and read by isRequest, isResponse, writeHeader, writeFooter and toString.
     */
    private final IwMessageData mMessageData;


    /* Message data access */

    /**
     * Default constructor that intializes the message data.
     */
    public IwAbstractMessage() {
        // "<si>" equals neither "<sireq>" nor "<siresp>". A message built here therefore reports
        // false from both isRequest and isResponse, as long as getStartTag returns the tag passed
        // in.
        mMessageData = new IwMessageDataImpl("<si>", "</si>");

    }

    /**
     * Message data constructor.
     *
     * @param bufferSize initial size of the output buffer
     * @param startTag   start tag of the message
     * @param endTag     end tag of the message
     */
    public IwAbstractMessage(final int bufferSize, final String startTag, final String endTag) {
        // The buffer size is later read back through getBufferSize and used by toString as the
        // StringWriter's initial capacity. It is not a limit, because a StringWriter grows as
        // needed.
        mMessageData = new IwMessageDataImpl(bufferSize, startTag, endTag);
    }

    /**
     * Stores the given object itself, not a copy, so another holder of the same message data sees
     * the same tags and size.
     */
    public IwAbstractMessage(final IwMessageData message) {

        // Rejected up front so that every later access to mMessageData can skip null checks.
        if (message == null) {
            throw new IllegalArgumentException("Message cannot be null");
        }
        // The only assignment in this constructor. The field is final, so the message data cannot
        // be swapped afterwards.
        mMessageData = message;
    }

    /**
     * Checks if the message represents a stub request.
     *
     * @return <code>true</code> if it is a request else <code>false</code>
     */
    public boolean isRequest() {
        // Both tags must match. For example, start "<sireq>" with end "</siresp>" gives false
        // here, and false from isResponse as well.
        return SIREQUEST_TAG_START.equals(mMessageData.getStartTag()) && SIREQUEST_TAG_END.equals(mMessageData.getEndTag());
    }

    /**
     * Checks if the message represents a stub response.
     *
     * @return <code>true</code> if it is a response else <code>false</code>
     */
    public boolean isResponse() {
        // The mirror of isRequest for the response pair. A mixed or unrelated pair of tags gives
        // false.
        return SIRESPONSE_TAG_START.equals(mMessageData.getStartTag()) && SIRESPONSE_TAG_END.equals(mMessageData.getEndTag());
    }

    /* Utility methods */

    /**
     * Write the start tag of the message.
     *
     * @param buffer to write into
     * @throws IOException              if anything goes wrong during buffer writing
     * @throws NullPointerException     if buffer is {@code null}
     */
    protected void writeHeader(final Writer buffer) throws IOException, NullPointerException {
        // Checked before any write, so a null buffer leaves nothing half-written and fails with
        // the shared message.
        if (buffer == null) {
            throw new NullPointerException(NULL_BUFFER_MSG);
        }
        // Writes the start tag exactly as stored, with no entity encoding.
        buffer.write(mMessageData.getStartTag());
    }

    /**
     * Write the end tag of message.
     *
     * @param buffer to write into
     * @throws IOException if anything goes wrong during buffer writing
     * @throws NullPointerException if buffer is {@code null}
     */
    protected void writeFooter(final Writer buffer) throws IOException, NullPointerException {
        // Same guard as writeHeader. Nothing is written when the buffer is null.
        if (buffer == null) {
            throw new NullPointerException(NULL_BUFFER_MSG);
        }
        // Writes the end tag verbatim. It is meant to follow the header and body written into the
        // same buffer.
        buffer.write(mMessageData.getEndTag());
    }

    /* Items list specific access methods */

    protected List<String> parseList(final String xml, final Pattern patt, final int group) {
        // Collects the chosen capture group of each successive match, with entities decoded. No
        // match gives an empty list, never null. A group index the pattern lacks makes
        // Matcher.group throw IndexOutOfBoundsException.
        Matcher m = patt.matcher(xml);
        List<String> items = new ArrayList<String>();
        while (m.find()) {
            items.add(SiXmlUtils.decodeXMLEntities(m.group(group)));
        }
        return items;
    }

    /**
     * getElementsByTagName returns matches at any depth, in document order, not just direct
     * children. Each match's first child supplies the text, so every matched element is expected
     * to contain a child node. Example: two "<arid>" elements holding "4" and "9" give ["4", "9"].
     */
    protected static List<String> parseList(final Document doc, final String nodeName) {
        NodeList nodes = doc.getElementsByTagName(nodeName);
        List<String> items = new ArrayList<String>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            items.add(SiXmlUtils.decodeXMLEntities(nodes.item(i).getFirstChild().getTextContent()));
        }
        return items;
    }

    /**
     * Each chosen group goes through Integer.parseInt, with no entity decoding. Text such as
     * "12a", " 5" or "3000000000" throws NumberFormatException and stops the whole parse. No match
     * gives an empty list.
     */
    protected List<Integer> parseXMLlistInts(final String xml, final Pattern patt, final int group) {
        Matcher m = patt.matcher(xml);
        List<Integer> matchs = new ArrayList<Integer>();
        while (m.find()) {
            matchs.add(Integer.parseInt(m.group(group)));
        }
        return matchs;
    }



    /**
     * Starts from a new empty list and delegates to the overload that appends into a caller list.
     */
    protected  List<IwAbstractMediaItem> parseSiItemIDlist(final String xml) {
        final List<IwAbstractMediaItem> items = new ArrayList<IwAbstractMediaItem>();
        return parseSiItemIDlist(xml, items);

    }

    /**
     * Appends one media item per ITEMSID_PATT match into the caller's list and returns that same
     * list. For "<alid>3</alid>", getInstance receives "alid" and "3". The element name therefore
     * decides the item type.
     */
    protected List<IwAbstractMediaItem> parseSiItemIDlist(final String xml, final List<IwAbstractMediaItem> items) {

        Matcher m = ITEMSID_PATT.matcher(xml);
        while (m.find()) {
            items.add(IwAbstractMediaItem.getInstance(m.group(2), m.group(NUM_3)));
        }
        return items;

    }


    /**
     * Matching cannot throw the checked exceptions declared here, so they come from the
     * SiPlayerStatus constructor. The first status that fails to parse aborts the whole list.
     */
    protected List<SiPlayerStatus> parsePlayerStatusList(final String xml) throws ParserConfigurationException, SAXException, IOException
    {
        final List<SiPlayerStatus> items = new ArrayList<SiPlayerStatus>();
        final Matcher m = STATPATT.matcher(xml);
        while (m.find()) {
            items.add(new SiPlayerStatus(m.group(1)));
        }
        return items;
    }


    /**
     * Fresh list, filled by the Document overload of parseSiItemIDlist.
     */
    protected List<IwAbstractMediaItem> parseSiItemIDlist(final Document doc) {
        final List<IwAbstractMediaItem> items = new ArrayList<IwAbstractMediaItem>();
        return parseSiItemIDlist(doc, items);
    }

   

    /**
     * Fresh list, filled by the Document overload of parseIDlist, which builds multi-genre items.
     */
    protected List<IwAbstractMultiGenreItem> parseIDlist(final Document doc) {
        final List<IwAbstractMultiGenreItem> items = new ArrayList<IwAbstractMultiGenreItem>();
        return parseIDlist(doc, items);
    }



    /**
     * Only the first items element is read. With none present, IllegalArgumentException is thrown
     * instead of an empty list being returned. getChildNodes includes text nodes, so whitespace
     * between child elements would also be passed to getInstance, under the name "#text". The
     * items element is expected to hold only element children.
     */
    protected List<IwAbstractMediaItem> parseSiItemIDlist(final Document doc, final List<IwAbstractMediaItem> items) {

        NodeList itemNode = doc.getElementsByTagName(ITEMS_TAG_NAME);
        if (itemNode.getLength() == 0) {
            throw new IllegalArgumentException(MISSING_ITEMS_NODE_MSG);
        }
        NodeList nodes = itemNode.item(0).getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            items.add(IwAbstractMediaItem.getInstance(node.getNodeName(), node.getTextContent()));
        }
        return items;
    }


    /**
     * Same walk as parseSiItemIDlist(Document, List), but each child goes to
     * getMultiGenreInstance. Results are appended to the caller's list, and that list is returned.
     */
    protected List<IwAbstractMultiGenreItem> parseIDlist(final Document doc, final List<IwAbstractMultiGenreItem> items) {

        NodeList itemNode = doc.getElementsByTagName(ITEMS_TAG_NAME);
        if (itemNode.getLength() == 0) {
            throw new IllegalArgumentException(MISSING_ITEMS_NODE_MSG);
        }
        NodeList nodes = itemNode.item(0).getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            items.add(IwAbstractMediaItem.getMultiGenreInstance(node.getNodeName(), node.getTextContent()));
        }
        return items;
    }












    /**
     * Unlike the other parent-based parsers, a missing parent element yields null, not an
     * exception. Callers must check for null. Only the first parent is read, and each child node's
     * full text content, decoded, becomes one entry.
     */
    protected List<String> parseStringItems(final Document doc, final String parentTag) {
        NodeList itemNode = doc.getElementsByTagName(parentTag);
        if (itemNode.getLength() == 0) {
            return null;
        }
        NodeList nodes = itemNode.item(0).getChildNodes();

        List<String> items = new ArrayList<String>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            items.add(SiXmlUtils.decodeXMLEntities(node.getTextContent()));
        }
        return items;
    }

    /**
     * Collects every id element's text. cid, uid and other names ending in "id" are not included.
     */
    protected List<String> parseDocIDs(final Document doc) {
        return parseList(doc, ID_TAG_NAME);
    }

    /**
     * Collects every rdid element's text, in document order.
     */
    protected List<String> parseRadioIDs(final Document doc) {
        return parseList(doc, RADIO_STATION_ID_TAG_NAME);
    }

    /**
     * Collects every trid element's text, at any depth.
     */
    protected List<String> parseTrackIDs(final Document doc) {
        return parseList(doc, TRACKID_TAG_NAME);
    }

    /**
     * Collects every alid element's text.
     */
    protected List<String> parseAlbumIDs(final Document doc) {
        return parseList(doc, ALBUMID_TAG_NAME);
    }

    /**
     * Collects every grid element's text.
     */
    protected List<String> parseGenreIDs(final Document doc) {
        return parseList(doc, GENRE_ID_TAG_NAME);
    }

    /**
     * Collects every cpid element's text.
     */
    protected List<String> parseComposerIDs(final Document doc) {
        return parseList(doc, COMPOSERID_TAG_NAME);
    }

    /**
     * Collects every arid element's text.
     */
    protected List<String> parseArtistIDs(final Document doc) {
        return parseList(doc, ARTISTID_TAG_NAME);
    }

    /**
     * Collects every plnm element's text.
     */
    protected List<String> parsePlaylistNames(final Document doc) {
        return parseList(doc, PLAYLIST_NAME_TAG_NAME);
    }

    /**
     * Collects every nm element's text anywhere in the document. Names of non-playlist items are
     * included if present.
     */
    protected List<String> parseDocPlaylistNames(final Document doc) {
        return parseList(doc, NAME_TAG_NAME);
    }

    /**
     * Reads only the first element with the given name and fails loudly, naming it, if there is
     * none. Example: "<items><ix>3</ix><ix>7</ix></items>" gives [3, 7]. A whitespace text node
     * between children, or a non-numeric value, throws NumberFormatException.
     */
    protected List<Integer> parseDocListInts(final Document doc, final String parentNode) {
        final NodeList parent = doc.getElementsByTagName(parentNode);
        if (parent.getLength() == 0) {
            throw new IllegalArgumentException("parent node missing! " + parentNode);
        }

        final NodeList children = (parent.item(0).getChildNodes());
        final List<Integer> items = new ArrayList<Integer>(children.getLength());
        for (int i = 0; i < children.getLength(); i++) {
            items.add(Integer.parseInt(children.item(i).getTextContent()));
        }
        return items;
    }

    /**
     * Index lists arrive as the integer children of the first items element.
     */
    protected List<Integer> parseDocIndexItems(final Document doc) {
        return parseDocListInts(doc, ITEMS_TAG_NAME);
    }


    /**
     * Public and static, so it can be used without a message instance. Only the first col element
     * is read, and a missing one throws IllegalArgumentException. Each child node is passed whole
     * to getInstance, whose declared MalformedURLException propagates and ends the parse.
     */
    public static List<IwAbstractMediaItem> parseSiItemlist(final Document doc, final List<IwAbstractMediaItem> items) throws MalformedURLException
    {
        NodeList itemNode = doc.getElementsByTagName(COLLECTION_TAG_NAME);
        if (itemNode.getLength() == 0) {
            throw new IllegalArgumentException("There should be an collections node!");
        }
        NodeList nodes = (itemNode.item(0).getChildNodes());
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            items.add(IwAbstractMediaItem.getInstance(node.getNodeName(), node));
        }
        return items;
    }

    /**
     * Fresh list, filled from the first col element by the overload above.
     */
    public static List<IwAbstractMediaItem> parseSiItemlist(final Document doc) throws MalformedURLException
    {
        final List<IwAbstractMediaItem> items = new ArrayList<IwAbstractMediaItem>();
        return parseSiItemlist(doc, items);
    }



    /**
     * Each ITEMS_PATTERN match passes the element name, the whole element text and TAG_NAME_PATT
     * to getInstance. Elements other than al, ar, tr, pl and rstn are skipped without error. The
     * declared parser exceptions propagate from getInstance.
     */
    public static List<IwAbstractMediaItem> parseSiItemlist(final String xml, final List<IwAbstractMediaItem> items) throws ParserConfigurationException, SAXException, IOException
    {
        Matcher m = ITEMS_PATTERN.matcher(xml);
        while (m.find()) {
            items.add(IwAbstractMediaItem.getInstance(m.group(2), m.group(1), TAG_NAME_PATT));
        }
        return items;
    }


    /**
     * Fresh list, filled by regex matching over the whole string.
     */
    public static List<IwAbstractMediaItem> parseSiItemlist(final String xml) throws ParserConfigurationException, SAXException, IOException
    {
        final List<IwAbstractMediaItem> items = new ArrayList<IwAbstractMediaItem>();
        return parseSiItemlist(xml, items);
    }



    /**
     * A LinkedHashSet keeps first-seen order and drops repeats. For example, ty values a, b, a
     * give the set {a, b}. Its initial capacity is the number of known item types.
     */
    protected Set<SiItemType> parseSearchTypes(final String xml) {
        Matcher m = TYPE_PATT.matcher(xml);
        Set<SiItemType> matchs = new LinkedHashSet<SiItemType>(SiItemType.getCount());
        while (m.find()) {
            matchs.add(SiItemType.get(m.group(1)));
        }
        return matchs;
    }

    /**
     * Reads the text of each child of the first tys element, and throws IllegalArgumentException
     * if none exists. Duplicates collapse as in the string version. Whitespace text nodes between
     * children are also passed to SiItemType.get.
     */
    protected Set<SiItemType> parseSearchTypes(final Document doc) {
        NodeList nodes = doc.getElementsByTagName(TYPES_TAG_NAME);
        if (nodes.getLength() == 0) {
            throw new IllegalArgumentException("missing search types!");
        }
        NodeList types = nodes.item(0).getChildNodes();
        Set<SiItemType> matchs = new LinkedHashSet<SiItemType>(SiItemType.getCount());
        for (int i = 0; i < types.getLength(); i++) {
            matchs.add(SiItemType.get(types.item(i).getTextContent()));
        }
        return matchs;
    }

    /**
     * Utility method to add speciffic prolog message header.
     *
     * @param buffer to be written into
     */
    public abstract void appendProlog(final Writer buffer) throws IOException;

    /**
     * Utility method to add speciffic message contents.
     *
     * @param buffer to be written into
     */
    public abstract void appendMiddle(final Writer buffer) throws IOException;

    /**
     * Utility method to add speciffic message footer.
     *
     * @param buffer to be written into
     */
    public abstract void appendEpilog(final Writer buffer) throws IOException;

    /**
     * Java does not allow toString to throw checked exceptions, so an IOException from a hook is
     * rethrown wrapped in the unchecked IwIOException. StringWriter does not throw IOException
     * itself, so such failures come from the subclass hooks.
     */
    @Override
    public String toString() {
        Writer buffer = new StringWriter(mMessageData.getBufferSize());
        try {
            appendProlog(buffer);
            appendMiddle(buffer);
            appendEpilog(buffer);
            return buffer.toString();
        } catch (IOException ex) {
            throw new IwIOException(ex);
        }
    }

    /**
     * Unlike toString, this propagates IOException directly. The null check runs before any hook,
     * so nothing is written to a missing Writer.
     */
    public void write(final Writer buffer) throws IOException, NullPointerException {
        if (buffer == null) {
            throw new NullPointerException("Writer cannot be null!");
        }
        appendProlog(buffer);
        appendMiddle(buffer);
        appendEpilog(buffer);
    }

    /**
     * A null value still produces an empty element, such as "<nm></nm>", so the tag is present
     * either way. Non-null text is entity-encoded, while the tags themselves are written raw.
     */
    protected void write(final Writer buffer, final String startTag, final String endTag, final String val)
            throws IOException {
        buffer.write(startTag);
        buffer.write(val == null ? "" : SiXmlUtils.encodeXMLEntities(val));
        buffer.write(endTag);
    }

    /**
     * A null list writes nothing at all, not even a wrapper. Each entry gets its own start and end
     * tag, and null entries become empty elements. Example: ["1", null] with the id tags gives
     * "<id>1</id><id></id>".
     */
    protected void write(final Writer buffer, final String startTag, final String endTag, final List<String> vals)
            throws IOException {
        if (vals == null) {
            return;
        }
        for (String s : vals) {
            buffer.write(startTag);
            buffer.write(s == null ? "" : SiXmlUtils.encodeXMLEntities(s));
            buffer.write(endTag);
        }
    }

    /**
     * Writes the decimal form, with a minus sign for negatives. For example, -5 with the ix tags
     * gives "<ix>-5</ix>". No encoding is needed for digits.
     */
    protected void write(final Writer buffer, final String startTag, final String endTag, final int val) throws IOException {
        buffer.write(startTag);
        buffer.write(Integer.toString(val));
        buffer.write(endTag);
    }

    /**
     * Every failure here is a NullPointerException, including an absent node. In that case the
     * caller's errMsg is used, or "" when errMsg is null. Only the first matching element is read,
     * and getTextContent joins the text of all its descendants.
     */
    protected String getNodeContent(final Document doc, final String nodeName, final String errMsg) throws NullPointerException {
        if (doc == null) {
            throw new NullPointerException("Dom doc cannot be null!");
        }
        if (nodeName == null) {
            throw new NullPointerException("Node name cannot be null!");
        }
        NodeList nodes = doc.getElementsByTagName(nodeName);
        if (nodes.getLength() == 0) {
            throw new NullPointerException(errMsg == null ? "" : errMsg);
        }
        return nodes.item(0).getTextContent();
    }
}
