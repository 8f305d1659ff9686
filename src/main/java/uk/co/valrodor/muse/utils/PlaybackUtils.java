/*
 * Turns user playback actions into requests for the current player and sends each one through
 * MuseManagerProxy as a Command whose second argument is null. Every method reads the player ID
 * from the PlayerStatus singleton when it is called, and reads the context or the play state when
 * it needs them, so results follow whatever that status holds at that moment. The play-a-track
 * methods send two commands in order: one that rebuilds the queue, then one that plays the chosen
 * track by its ID. Toggling chooses play or pause from the paused and playing flags, using a
 * separate request factory for each context.
 */
package uk.co.valrodor.muse.utils;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.commons.lang3.math.NumberUtils;

import uk.co.valrodor.muse.framework.media.IwSortOrderType;
import uk.co.valrodor.muse.framework.media.IwTrackSortType;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.AddAllToPlayer3RequestFactory;
import uk.co.valrodor.muse.manager.request.AddPlaylistToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.DeezerRadioPlayPauseRequestFactory;
import uk.co.valrodor.muse.manager.request.DeezerRadioSkipFactory;
import uk.co.valrodor.muse.manager.request.PauseRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.request.RadioPauseRequestFactory;
import uk.co.valrodor.muse.manager.request.RadioPlayRequestFactory;
import uk.co.valrodor.muse.manager.request.SkipDirection;
import uk.co.valrodor.muse.manager.request.StopRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public final class PlaybackUtils {

  private PlaybackUtils() {}

  /**
   * Dispatches on the current context to the matching toggle helper. Contexts other than the five
   * listed send nothing, and a null context makes the enum switch throw NullPointerException.
   */
  public static void togglePause() {
    final SiPlayerContextType currentContextType = PlayerStatus.getInstance().getCurrentContext();

    switch (currentContextType) {
      case AUDIOFILE:
        toggleLibrary();
        break;
      case RADIO:
        toggleRadio();
        break;
      case DEEZERRADIO:
        toggleDeezerRadio();
        break;
      case AIRPLAY:
        toggleAirplay();
        break;
      case TIDALCONNECT:
        toggleTidalConnect();
        break;
      default:
        break;
    }
  }

  /**
   * Replaces the queue with the whole library in the table's current sort, then plays the selected
   * row. Does nothing without a selected row; it needs at least one sort column, or it throws.
   */
  public static void changeQueueAndPlayLibraryTrack(final TableView<SiTrack> trackTable) {
    final SiTrack selectedTrack = trackTable.getSelectionModel().getSelectedItem();
    if (selectedTrack == null) {
      return;
    }
    // Marks the player context as audio file before either request is built or sent.
    PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);

    // Sort column and direction both come from the first entry of the table's sort order, so the
    // queue is rebuilt by the primary sort the user sees; any secondary sort columns are ignored.
    final MuseRequest req1 = AddAllToPlayer3RequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(),
        getSortType(trackTable), getOrderType(trackTable));

    final MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(),
        selectedTrack.getID(), null);

    // The queue request goes out before the play request, and the play request names the track
    // only by ID, with no queue position.
    MuseManagerProxy.sendCommand(new Command(req1, null));
    MuseManagerProxy.sendCommand(new Command(req2, null));
  }

  /**
   * Replaces the queue with the given playlist, then plays the item's track by ID. If either
   * argument is null, nothing is sent and the context is left unchanged.
   */
  public static void changeQueueAndPlayPlaylistTrack(final SiTrackListItem item,
      final SiPlaylist selectedPlaylist) {
    if (selectedPlaylist == null || item == null) {
      return;
    }
    
    PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);

    final MuseRequest req1 = AddPlaylistToPlayerRequestFactory.createRequest(false, PlayerStatus.getInstance().getPlayerId(), selectedPlaylist);

    final MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(),
        item.getItem().getID(), null);

    MuseManagerProxy.sendCommand(new Command(req1, null));
    MuseManagerProxy.sendCommand(new Command(req2, null));
  }

  /**
   * Plays the selected queue row by its position in trackList. The index comes from indexOf, so it
   * is -1 when nothing is selected or the item is not in the list, and with equal items it is the
   * first matching position.
   */
  public static void playQueueTrack(final TableView<SiTrack> trackTable, final ObservableList<SiTrack> trackList) {
    final SiPlayerContextType playerContext = PlayerStatus.getInstance().getType();

    final int index = trackList.indexOf(trackTable.getSelectionModel().getSelectedItem());

    final MuseRequest request;
    switch (playerContext) {

      // Library and no-context players get a play request carrying the index as is, including -1.
      case AUDIOFILE:
      case NONE:
        request = PlayRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), index);
        break;
      case DEEZERRADIO:
        // Deezer radio can only skip forward to the next queued track
        if (index == NumberUtils.INTEGER_ONE) {
          request = DeezerRadioSkipFactory.createRequest(PlayerStatus.getInstance().getPlayerId(),
              SkipDirection.NEXT);
        } else {
          return;
        }
        break;
      default:
        // Any other context, such as radio, AirPlay or Tidal Connect, throws AssertionError, so
        // callers must offer queue playback only in these three cases.
        throw new AssertionError("Queue playback not supported for: " + playerContext);
    }

    MuseManagerProxy.sendCommand(new Command(request, null));
  }

  private static void toggleLibrary() {
    final MuseRequest req;

    // Sends play when the player is paused or not playing, and pause only when it is playing and
    // not paused. This play request passes null for the track and for the last argument, so it
    // names no track.
    if (PlayerStatus.basic().isPaused() || !PlayerStatus.basic().isPlaying()) {
      req = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(),
          null, null);
    } else {
      req = PauseRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId());
    }

    MuseManagerProxy.sendCommand(new Command(req, null));
  }

  private static void toggleAirplay() {
    final MuseRequest req;

    // Uses the same state test as toggleLibrary, but with the plain play request, which takes only
    // the player ID.
    if (PlayerStatus.basic().isPaused() || !PlayerStatus.basic().isPlaying()) {
      req = PlayRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId());
    } else {
      req = PauseRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId());
    }

    MuseManagerProxy.sendCommand(new Command(req, null));
  }

  private static void toggleTidalConnect() {
    final MuseRequest req;

    // Builds exactly the same requests as toggleAirplay.
    if (PlayerStatus.basic().isPaused() || !PlayerStatus.basic().isPlaying()) {
      req = PlayRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId());
    } else {
      req = PauseRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId());
    }

    MuseManagerProxy.sendCommand(new Command(req, null));
  }

  private static void toggleRadio() {
    final MuseRequest req;

    // Radio uses its own play and pause factories under the same state test.
    if (PlayerStatus.basic().isPaused() || !PlayerStatus.basic().isPlaying()) {
      req = RadioPlayRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId());
    } else {
      req = RadioPauseRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId());
    }

    MuseManagerProxy.sendCommand(new Command(req, null));
  }

  private static void toggleDeezerRadio() {
    final MuseRequest req;

    // Deezer radio uses a single factory with separate play and pause creators, under the same
    // state test.
    if (PlayerStatus.basic().isPaused() || !PlayerStatus.basic().isPlaying()) {
      req = DeezerRadioPlayPauseRequestFactory.createPlayRequest(PlayerStatus.getInstance().getPlayerId());
    } else {
      req = DeezerRadioPlayPauseRequestFactory.createPauseRequest(PlayerStatus.getInstance().getPlayerId());
    }

    MuseManagerProxy.sendCommand(new Command(req, null));
  }

  public static void stop() {
    // The stop request carries the current context along with the player ID, so one request covers
    // every context without a switch.
    final MuseRequest req = StopRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), PlayerStatus.getInstance().getCurrentContext());
    MuseManagerProxy.sendCommand(new Command(req, null));
  }

  private static IwTrackSortType getSortType(final TableView<SiTrack> trackTable) {

    // Matching is on the column's ID, not its header text. An empty sort order makes get(0) throw
    // IndexOutOfBoundsException, and a null ID makes the string switch throw NullPointerException.
    final String sortColumnID = trackTable.getSortOrder().get(0).getId();

    switch (sortColumnID) {
      case "Name":
        return IwTrackSortType.TRACK;
      case "Artist":
        return IwTrackSortType.ARTIST;
      case "Album":
        return IwTrackSortType.ALBUM;
      case "Album Artist":
        return IwTrackSortType.ALBUMARTIST;
      case "Time":
        return IwTrackSortType.DURATION;
      case "Genre":
        return IwTrackSortType.GENRE;
      case "Year":
        return IwTrackSortType.YEAR;
      case "Composer":
        return IwTrackSortType.COMPOSER;
      case "Bit Rate":
        return IwTrackSortType.BITRATE;
      case "Type":
        return IwTrackSortType.TYPE;
      // Any ID not listed, for example "Rating", falls back to TRACK, the same as "Name".
      default:
        return IwTrackSortType.TRACK;
    }
  }

  private static IwSortOrderType getOrderType(final TableView<SiTrack> trackTable) {

    // SortType has only ASCENDING and DESCENDING, so the final else is reached only when the
    // column's sort type is null.
    final TableColumn.SortType sortType = trackTable.getSortOrder().get(0).getSortType();

    if (sortType == TableColumn.SortType.ASCENDING) {
      return IwSortOrderType.ASCENDING;
    } else if (sortType == TableColumn.SortType.DESCENDING) {
      return IwSortOrderType.DESCENDING;
    } else {
      return IwSortOrderType.ASCENDING;
    }

  }

}
