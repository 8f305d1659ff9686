/*
 * Holds the reply to a request that adds an album to an existing playlist, echoing the users,
 * album and playlist, and converts it to and from XML. It is built from values, from the matching
 * request or another reply, or from a parsed document's uids, alid and plid elements. All paths
 * except the no-argument constructor go through the setCheck helpers, so the user list is non-null
 * and non-empty and both IDs are non-null. The inner addDeezerAlbumToPlaylist element is the same
 * one the request writes; only the siresp wrapper passed to the base class tells the two apart.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddDeezerAlbumToPlaylistResponse
    extends IwAbstractClientMessage {
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";

  private static final int BUFF_SIZE = 512;

  /**
   * Holds the caller's list object directly, not a copy.
   */
  private List<String> mUserIDs;
  private String mAlbumID;
  private String mPlaylistID;

  /**
   * Runs no checks, so every field stays null until set.
   */
  public IwAddDeezerAlbumToPlaylistResponse() {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  public IwAddDeezerAlbumToPlaylistResponse(String clientID, List<String> userIDs, String albumID, String playlistID) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

    setCheckUserIDs(userIDs);
    setCheckAlbumID(albumID);
    setCheckPlaylistID(playlistID);
  }

  public IwAddDeezerAlbumToPlaylistResponse(IwAddDeezerAlbumToPlaylistRequest req) {
    // Echoes the request's client, users, album and playlist; the user list object comes from
    // whatever the request's getter returns.
    this(req.getClientID(), req.getUserIDs(), req.getAlbumID(), req.getPlaylistID());
  }

  public IwAddDeezerAlbumToPlaylistResponse(IwAddDeezerAlbumToPlaylistResponse res) {
    // Field-by-field copy in which the user list object is shared with the source reply.
    this(res.getClientID(), res.getUserIDs(), res.getAlbumID(), res.getPlaylistID());
  }

  public IwAddDeezerAlbumToPlaylistResponse(Document doc) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
    setCheckUserIDs(uids);

    // Takes the first alid in the whole document; a missing element leaves item(0) null, and
    // getTextContent then throws NullPointerException.
    NodeList nodeList = doc.getElementsByTagName("alid");
    setCheckAlbumID(nodeList.item(0).getTextContent());

    // plid is read the same way, reusing the NodeList variable.
    nodeList = doc.getElementsByTagName("plid");
    setCheckPlaylistID(nodeList.item(0).getTextContent());
  }

  public IwAddDeezerAlbumToPlaylistResponse(String xml)
      throws ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  public void setUserIDs(List<String> userIDs) {
    setCheckUserIDs(userIDs);
  }

  public List<String> getUserIDs() {
    return mUserIDs;
  }

  public String getAlbumID() {
    return mAlbumID;
  }

  public void setAlbumID(String albumID) {
    setCheckAlbumID(albumID);
  }

  public String getPlaylistID() {
    return mPlaylistID;
  }

  public void setPlaylistID(String playlistID) {
    setCheckPlaylistID(playlistID);
  }

  public void appendProlog(Writer buffer)
      throws IOException {
    writeHeader(buffer, "<addDeezerAlbumToPlaylist>");
    SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
    SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
    SiXmlUtils.write(buffer, "<plid>", "</plid>", mPlaylistID);
  }

  /**
   * Left empty because all fields are written in appendProlog.
   */
  public void appendMiddle(Writer buffer)
      throws IOException {
  }

  public void appendEpilog(Writer buffer)
      throws IOException {
    // Closes the element opened in appendProlog; both names must match.
    writeFooter(buffer, "</addDeezerAlbumToPlaylist>");
  }

  /**
   * Null fails with NullPointerException and empty with IllegalArgumentException; null or repeated
   * entries are not caught.
   */
  private void checkUserIDs(List<String> ids) {
    if (ids == null) {
      throw new NullPointerException("user ids cannot be null!");
    }

    if (ids.isEmpty()) {
      throw new IllegalArgumentException("user ids cannot be empty!");
    }
  }

  private void setCheckUserIDs(List<String> ids) {
    checkUserIDs(ids); mUserIDs = ids;
  }

  /**
   * Refuses null only; an empty album ID is stored.
   */
  private void setCheckAlbumID(String albumID) {
    if (albumID == null) {
      throw new NullPointerException("album id cannot be null!");
    }

    mAlbumID = albumID;
  }

  private void setCheckPlaylistID(String playlistID) {
    if (playlistID == null) {
      throw new NullPointerException("playlist id cannot be null!");
    }

    mPlaylistID = playlistID;
  }
}
