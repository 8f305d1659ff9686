/*
 * Holds the reply to a request that adds an album to a newly created playlist for one or more
 * users, and converts it to and from XML. A reply can be built from explicit values, copied from
 * the matching request or another reply, or read back from a parsed document. Each of these paths
 * except the no-argument constructor runs the setCheck helpers, so the user list is non-null and
 * non-empty and the album ID and playlist name are non-null. appendProlog writes every field
 * inside an addDeezerAlbumToNewPlaylist element, and the siresp tags passed to the base class wrap
 * it.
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
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddDeezerAlbumToNewPlaylistResponse
    extends IwAbstractClientMessage {
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";

  private static final int BUFF_SIZE = 512;

  /**
   * Stored as the same list object the caller passed, not a copy, so later changes to that list
   * show up here and in getUserIDs.
   */
  private List<String> mUserIDs;
  private String mAlbumID;
  private String mPlaylistName;
  private boolean mIsReadOnly;

  /**
   * No field checks run here, so the lists and strings stay null and the flag stays false until
   * the setters are used.
   */
  public IwAddDeezerAlbumToNewPlaylistResponse() {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  public IwAddDeezerAlbumToNewPlaylistResponse(String clientID, List<String> userIDs, String albumID, String playlistName) {
    // Defaults the read-only flag to false before delegating to the full constructor.
    this(clientID, userIDs, albumID, playlistName, false);
  }

  public IwAddDeezerAlbumToNewPlaylistResponse(String clientID, List<String> userIDs, String albumID, String playlistName, boolean isReadOnly) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

    setCheckUserIDs(userIDs);
    setCheckAlbumID(albumID);
    setCheckPlaylistName(playlistName);
    setIsReadOnly(isReadOnly);
  }

  public IwAddDeezerAlbumToNewPlaylistResponse(IwAddDeezerAlbumToNewPlaylistRequest req) {
    // Echoes every field of the request, so the reply names the same users, album, playlist name
    // and read-only setting that were asked for.
    this(req.getClientID(), req.getUserIDs(), req.getAlbumID(), req.getPlaylistName(), req.isReadOnly());
  }

  public IwAddDeezerAlbumToNewPlaylistResponse(IwAddDeezerAlbumToNewPlaylistResponse res) {
    // Copies field by field, but the user ID list object ends up shared with the source, because
    // getUserIDs returns the stored list and setCheckUserIDs keeps it as is.
    this(res.getClientID(), res.getUserIDs(), res.getAlbumID(), res.getPlaylistName(), res.isReadOnly());
  }

  public IwAddDeezerAlbumToNewPlaylistResponse(Document doc) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
    setCheckUserIDs(uids);

    // getElementsByTagName searches the whole document, so the first alid element anywhere wins;
    // if none exists, item(0) returns null and getTextContent throws NullPointerException.
    NodeList nodeList = doc.getElementsByTagName("alid");
    setCheckAlbumID(nodeList.item(0).getTextContent());

    // Only the first playlist name is kept; an empty result makes get(0) throw
    // IndexOutOfBoundsException.
    setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
    setCheckIsReadOnly(SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro"));
  }

  public IwAddDeezerAlbumToNewPlaylistResponse(String xml)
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

  public boolean isReadOnly() {
    return mIsReadOnly;
  }

  /**
   * Unlike the other setters there is nothing to validate for a primitive boolean.
   */
  public void setIsReadOnly(boolean isReadOnly) {
    mIsReadOnly = isReadOnly;
  }

  public void setPlaylistName(String playlistName) {
    setCheckPlaylistName(playlistName);
  }

  public String getPlaylistName() {
    return mPlaylistName;
  }

  /**
   * Writes the operation tag and all four fields; the flag goes out as the integer from
   * SiBoolean.toInt, which the XML constructor reads back through getBoolContent.
   */
  public void appendProlog(Writer buffer)
      throws IOException {
    writeHeader(buffer, "<addDeezerAlbumToNewPlaylist>");
    SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
    SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
    SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
    SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
  }

  /**
   * Left empty because appendProlog already writes every field.
   */
  public void appendMiddle(Writer out)
      throws IOException {
  }

  public void appendEpilog(Writer buffer)
      throws IOException {
    // Closes the element that appendProlog opened, so the two tag names have to stay in step.
    writeFooter(buffer, "</addDeezerAlbumToNewPlaylist>");
  }

  /**
   * Null and empty lists fail with different exception types; the elements themselves are not
   * inspected, so null or duplicate IDs pass.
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
   * Only null is refused; an empty string is accepted as an album ID.
   */
  private void setCheckAlbumID(String albumID) {
    if (albumID == null) {
      throw new NullPointerException("album id cannot be null!");
    }

    mAlbumID = albumID;
  }

  private void setCheckPlaylistName(String playlistName) {
    if (playlistName == null) {
      throw new NullPointerException("playlist name cannot be null!");
    }

    mPlaylistName = playlistName;
  }

  /**
   * Same effect as setIsReadOnly; the XML constructor calls this one.
   */
  private void setCheckIsReadOnly(boolean isReadOnly) {
    mIsReadOnly = isReadOnly;
  }
}
