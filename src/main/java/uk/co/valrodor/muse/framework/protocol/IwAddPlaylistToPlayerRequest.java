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
 * Asks one or more players to take a playlist for a user, either appending it or not. Player and
 * client addressing is handled by the superclass.
 */
public class IwAddPlaylistToPlayerRequest
  extends IwAbstractPlayerMessage {
  private static final String XML_START_TAG = "<sireq>";
  private static final String XML_END_TAG = "</sireq>";
  private static final int BUFF_SIZE = 512;  // default buffer size

  private String             mUserID;
  private boolean            mIsAppended;
  private SiPlaylist         mPlaylist;


  // Constructors
  public IwAddPlaylistToPlayerRequest() {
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
  public IwAddPlaylistToPlayerRequest(String clientID, String playerID, String userID, boolean isAppended, SiPlaylist playlist) {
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
  public IwAddPlaylistToPlayerRequest(String clientID, List<String> playerIDs, String userID, boolean isAppended, SiPlaylist playlist) {
    // The list is handed to the superclass unchecked. An empty list is not rejected here.
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    setCheckUserID(userID);
    setCheckAppended(isAppended);
    setCheckPlaylist(playlist);
  }

  /**
   * Copies by reference: the new message holds the same SiPlaylist object and the same player id
   * list instance that getPlayerIDs returned.
   */
  public IwAddPlaylistToPlayerRequest(IwAddPlaylistToPlayerRequest request) {
    this(
      request.getClientID(),
      request.getPlayerIDs(),
      request.getUserID(),
      request.isAppended(),
      request.getPlaylist()
    );
  }

  /**
   * Builds a request from a response using the same values. Any null user id or playlist in the
   * response makes this throw.
   */
  public IwAddPlaylistToPlayerRequest(IwAddPlaylistToPlayerResponse response) {
    this(
      response.getClientID(),
      response.getPlayerIDs(),
      response.getUserID(),
      response.isAppended(),
      response.getPlaylist()
    );
  }

  // construct from doc
  public IwAddPlaylistToPlayerRequest(Document doc) throws MalformedURLException {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    NodeList userIDNode = doc.getElementsByTagName("uid");
    // Throws NullPointerException when the document has no <uid> element.
    setCheckUserID(userIDNode.item(0).getTextContent());

    NodeList itemNode = doc.getElementsByTagName("app");
    // How the <app> text maps to true or false is decided by SiBoolean, the same class that writes
    // it in appendProlog.
    setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

    NodeList playlistIdNode = doc.getElementsByTagName("plid");
    // Only the <plid> text is read back. No other playlist details are rebuilt from the message.
    SiPlaylist playlist = new SiPlaylist(playlistIdNode.item(0).getTextContent(), "");
    setCheckPlaylist(playlist);
  }

  // construct from XML
  public IwAddPlaylistToPlayerRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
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
   * Both the playlist and its id must be non-null, because only the id is written to the message.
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
    // Writes only the playlist's id form. The document constructor reads the id back from <plid>,
    // so the two must agree.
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
