package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response counterpart of IwAddPlaylistToPlayerRequest. It carries the same fields and writes the
 * same <addPlaylistToPlayer> element, but inside <siresp> instead of <sireq>.
 */
public class IwAddPlaylistToPlayerResponse
  extends IwAbstractPlayerMessage {
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";
  private static final int BUFF_SIZE = 512;  // default buffer size

  private String             mUserID;
  private boolean            mIsAppended;
  private SiPlaylist         mPlaylist;


  // Constructors
  public IwAddPlaylistToPlayerResponse() {
    // User id and playlist stay null here. appendProlog throws until both have been set.
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  /**
   * @param clientID    - the clientID from which the message has originated
   * @param playerID    - the id of the player to which the request
   *                      is to be addressed. For multiple addressees see the below constructor.
   * @param userID      - the id of the user that has made the request
   * @param isAppended  - true if play list is to be appended, false otherwise
   * @param playlist    - the play list to be added
   * @throws NullPointerException if any of the arguments are null
   */
  public IwAddPlaylistToPlayerResponse(String clientID, String playerID, String userID, boolean isAppended, SiPlaylist playlist) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    setCheckUserID(userID);
    setCheckAppended(isAppended);
    setCheckPlaylist(playlist);
  }

  /**
   * REMARKS:
   * 1. Caller's responsible for ensuring that the playerIDs array has at least one playerID.
   *
   * @param clientID    - the clientID from which the message has originated
   * @param playerIDs   - the ids of the players to which the request is
   *                      to be addressed
   * @param userID      - the id of the user that has made the request
   * @param isAppended  - true if playlist is to be appended, false otherwise
   * @param playlist    - playlist to be added
   * @throws NullPointerException if any of the arguments are null
   */
  public IwAddPlaylistToPlayerResponse(String clientID, List<String> playerIDs, String userID, boolean isAppended, SiPlaylist playlist) {
    // The list is handed to the superclass unchecked. An empty list is not rejected here.
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    setCheckUserID(userID);
    setCheckAppended(isAppended);
    setCheckPlaylist(playlist);
  }

  /**
   * Echoes a request. The playlist object and the player id list instance are shared with the
   * request, not copied.
   */
  public IwAddPlaylistToPlayerResponse(IwAddPlaylistToPlayerRequest request) {
    this(
      request.getClientID(),
      request.getPlayerIDs(),
      request.getUserID(),
      request.isAppended(),
      request.getPlaylist()
    );
  }

  public IwAddPlaylistToPlayerResponse(IwAddPlaylistToPlayerResponse response) {
    this(
      response.getClientID(),
      response.getPlayerIDs(),
      response.getUserID(),
      response.isAppended(),
      response.getPlaylist()
    );
  }

  // construct from doc
  public IwAddPlaylistToPlayerResponse(Document doc) throws MalformedURLException {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    NodeList userIDNode = doc.getElementsByTagName("uid");
    // Throws NullPointerException when the document has no <uid> element.
    setCheckUserID(userIDNode.item(0).getTextContent());

    NodeList itemNode = doc.getElementsByTagName("app");
    // How the <app> text maps to true or false is decided by SiBoolean, the same class that writes
    // it in appendProlog.
    setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

    NodeList playlistIdNode = doc.getElementsByTagName("plid");
    // Only the playlist id is recovered from <plid>. Other playlist details are not restored.
    SiPlaylist playlist = new SiPlaylist(playlistIdNode.item(0).getTextContent(), "");
    setCheckPlaylist(playlist);
  }

  // construct from XML
  public IwAddPlaylistToPlayerResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  public void setUserID(String userID) {
    setCheckUserID(userID);
  }

  public String getUserID() {
    return mUserID;
  }

  /**
   * @param isAppended - true if playlist is to be appended, false otherwise
   */
  public void setAppended(boolean isAppended) {
    setCheckAppended(isAppended);
  }

  /**
   * @return true if playlist is to be appended, false otherwise
   */
  public boolean isAppended() {
    return mIsAppended;
  }

  /**
   * @param playlist - the play list to be added
   * @throws NullPointerException if any of the arguments are null
   */
  public void setPlaylist(SiPlaylist playlist) {
    setCheckPlaylist(playlist);
  }

  public SiPlaylist getPlaylist() {
    return mPlaylist;
  }

  // Private methods
  private void setCheckUserID(String userID) {
    if(userID == null) {
      throw new NullPointerException("user id cannot be null!");
    }
    mUserID = userID;
  }

  private void setCheckAppended(boolean isAppended) {
    mIsAppended = isAppended;
  }

  /**
   * The playlist id must be non-null, since idToString is all that appendProlog writes for the
   * playlist.
   */
  private void setCheckPlaylist(SiPlaylist playlist) {
    if (playlist == null) {
      throw new NullPointerException("playlist cannot be null!");
    }
    if (playlist.getID() == null) {
      throw new NullPointerException("playlist id cannot be null!");
    }
    mPlaylist = playlist;
  }

  ///////// Overrides of IwAbstractPlayerMessage

  @Override
  public void appendProlog(Writer buffer) throws IOException {
    // Needed because the no-argument constructor leaves these fields null.
    if(mUserID == null) {
      throw new NullPointerException("user id should not be null!");
    }
    if (mPlaylist == null) {
      throw new NullPointerException("playlist should not be null!");
    }
    writeHeader(buffer, "<addPlaylistToPlayer>");
    SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
    // Must stay readable by the <plid> lookup in the document constructor.
    buffer.write(mPlaylist.idToString());
  }

  @Override
  public void appendMiddle(Writer buffer) throws IOException {
    // Nothing to do
  }

  /**
   * Closes the element opened by writeHeader in appendProlog.
   */
  @Override
  public void appendEpilog(Writer buffer) throws IOException {
    writeFooter(buffer, "</addPlaylistToPlayer>");
  }
}
