package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Asks one or more players to take a list of tracks for a user, appending or not. Only each
 * track's id form goes on the wire, inside <items>.
 */
public class IwAddTracksToPlayerRequest
  extends IwAbstractPlayerMessage {
  private static final String XML_START_TAG = "<sireq>";
  private static final String XML_END_TAG = "</sireq>";
  private static final int BUFF_SIZE = 512;  // default buffer size

  private String             mUserID;
  private boolean            mIsAppended;
  private List<SiTrack>      mTracks;


  // Constructors
  public IwAddTracksToPlayerRequest() {
    // User id and tracks stay null here. appendProlog throws until both have been set.
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  /**
   * @param clientID    - the clientID from which the message has originated
   * @param playerID    - the id of the player to which the request
   *                      is to be addressed. For multiple addressees see the below constructor.
   * @param userID      - the id of the user that has made the request
   * @param isAppended  - true if tracks are to be appended, false otherwise
   * @param tracks      - the track information to be added
   * @throws NullPointerException if any of the arguments are null
   */
  public IwAddTracksToPlayerRequest(String clientID, String playerID, String userID, boolean isAppended, List<SiTrack> tracks) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    setCheckUserID(userID);
    setCheckTracks(tracks);
    setCheckAppended(isAppended);
  }

  /**
   * REMARKS:
   * 1. Caller's responsible for ensuring that the playerIDs array has at least one playerID.
   *
   * @param clientID    - the clientID from which the message has originated
   * @param playerIDs   - the ids of the players to which the request is
   *                      to be addressed
   * @param userID      - the id of the user that has made the request
   * @param isAppended  - true if tracks are to be appended, false otherwise
   * @param tracks      - the track information to be added
   * @throws NullPointerException if any of the arguments are null
   */
  public IwAddTracksToPlayerRequest(String clientID, List<String> playerIDs, String userID, boolean isAppended, List<SiTrack> tracks) {
    // The player id list is handed to the superclass unchecked. An empty list is not rejected
    // here.
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    setCheckUserID(userID);
    setCheckTracks(tracks);
    setCheckAppended(isAppended);
  }

  /**
   * Copies by reference: the track list and the player id list instance are shared with the source
   * message.
   */
  public IwAddTracksToPlayerRequest(IwAddTracksToPlayerRequest request) {
    this(
      request.getClientID(),
      request.getPlayerIDs(),
      request.getUserID(),
      request.isAppended(),
      request.getTracks()
    );
  }

  public IwAddTracksToPlayerRequest(IwAddTracksToPlayerResponse response) {
    this(
      response.getClientID(),
      response.getPlayerIDs(),
      response.getUserID(),
      response.isAppended(),
      response.getTracks()
    );
  }

  // construct from doc
  public IwAddTracksToPlayerRequest(Document doc) throws MalformedURLException {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    NodeList userIDNode = doc.getElementsByTagName("uid");
    // Throws NullPointerException when the document has no <uid> element.
    setCheckUserID(userIDNode.item(0).getTextContent());

    NodeList itemNode = doc.getElementsByTagName("app");
    setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

    // Only track ids come back from the document. Each becomes a bare SiTrack with just its id
    // set.
    List<String> trids = parseTrackIDs(doc);
    setCheckTrackIDs(trids);
  }

  // construct from XML
  public IwAddTracksToPlayerRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  public void setUserID(String userID) {
    setCheckUserID(userID);
  }

  public String getUserID() {
    return mUserID;
  }

  /**
   * @param tracks - the track information to be added
   * @throws NullPointerException if the argument is null
   */
  public void setTracks(List<SiTrack> tracks) {
    setCheckTracks(tracks);
  }

  /**
   * @param trackIDs - the track information to be added in the player
   * @throws NullPointerException if the argument is null
   */
  public void setTrackIDs(List<String> trackIDs) {
    setCheckTrackIDs(trackIDs);
  }

  /**
   * @param isAppended - true if tracks are to be appended, false otherwise
   */
  public void setAppended(boolean isAppended) {
    setCheckAppended(isAppended);
  }

  /**
   * @return true if tracks are to be appended, false otherwise
   */
  public boolean isAppended() {
    return mIsAppended;
  }

  /**
   * Returns the stored list itself, so changes made through it alter what is later written.
   */
  public List<SiTrack> getTracks() {
    return mTracks;
  }

  // Private methods
  private void setCheckUserID(String userID) {
    if(userID == null) {
      throw new NullPointerException("user id cannot be null!");
    }
    mUserID = userID;
  }

  private void setCheckTracks(List<SiTrack> tracks) {
    if(tracks == null) {
      throw new NullPointerException("track cannot be null!");
    }
    // The caller's list is kept without copying. Later changes to it by the caller show up in the
    // output.
    mTracks = tracks;
  }

  private void setCheckTrackIDs(List<String> trackIDs) {
    if (trackIDs == null) {
      throw new NullPointerException("track ids cannot be null!");
    }

    // Builds a new list in the same order as the ids, keeping duplicates. An empty id list gives
    // an empty track list.
    List<SiTrack> tracks = new ArrayList<SiTrack>(trackIDs.size());

    for (String id : trackIDs) {
      SiTrack track = new SiTrack();
      track.setID(id);
      tracks.add(track);
    }

    mTracks = tracks;
  }

  private void setCheckAppended(boolean isAppended) {
    mIsAppended = isAppended;
  }

  ///////// Overrides of IwAbstractPlayerMessage

  @Override
  public void appendProlog(Writer buffer) throws IOException {
    // Needed because the no-argument constructor leaves these fields null.
    if(mUserID == null) {
      throw new NullPointerException("user id should not be null!");
    }
    if (mTracks == null) {
      throw new NullPointerException("track ids should not be null!");
    }
    writeHeader(buffer, "<addTracksToPlayer>");
    SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    buffer.write("<app>");
    buffer.write(SiBoolean.toSignalString(mIsAppended));
    buffer.write("</app>");
    // <items> is opened here, filled by appendMiddle and closed by appendEpilog. The three steps
    // must run in that order to produce balanced XML.
    buffer.write("<items>");
  }

  @Override
  public void appendMiddle(Writer buffer) throws IOException {
    // An empty track list writes nothing, leaving an empty <items> element.
    if (mTracks != null) {
      for (SiTrack track : mTracks) {
        buffer.write(track.idToString());
      }
    }
  }

  @Override
  public void appendEpilog(Writer buffer) throws IOException {
    // <items> must close before the command element that encloses it.
    buffer.write("</items>");
    writeFooter(buffer, "</addTracksToPlayer>");
  }
}
