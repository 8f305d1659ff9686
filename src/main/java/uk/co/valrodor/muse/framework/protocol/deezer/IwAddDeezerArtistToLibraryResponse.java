/*
 * Holds the reply to a request that adds an artist to users' libraries, echoing the users and
 * artist, and converts it to and from XML. It is built from values, from the matching request or
 * another reply, or from a parsed document's uids and arid elements. Each path except the
 * no-argument constructor validates through the setCheck helpers, so the user list is non-null and
 * non-empty and the artist ID is non-null. It writes the same addDeezerArtistToLibrary element as
 * the request; only the siresp wrapper handed to the base class differs.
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

public class IwAddDeezerArtistToLibraryResponse
    extends IwAbstractClientMessage {
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";

  private static final int BUFF_SIZE = 512;

  /**
   * Refers to the caller's list object rather than a copy.
   */
  private List<String> mUserIDs;
  private String mArtistID;

  /**
   * Leaves both fields null, since no check runs.
   */
  public IwAddDeezerArtistToLibraryResponse() {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  public IwAddDeezerArtistToLibraryResponse(String clientID, List<String> userIDs, String artistID) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

    setCheckUserIDs(userIDs);
    setCheckArtistID(artistID);
  }

  public IwAddDeezerArtistToLibraryResponse(IwAddDeezerArtistToLibraryRequest req) {
    // Echoes the request's client, users and artist into the reply.
    this(req.getClientID(), req.getUserIDs(), req.getArtistID());
  }

  public IwAddDeezerArtistToLibraryResponse(IwAddDeezerArtistToLibraryResponse res) {
    // Copy in which the user list object is shared with the source reply.
    this(res.getClientID(), res.getUserIDs(), res.getArtistID());
  }

  public IwAddDeezerArtistToLibraryResponse(Document doc) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
    setCheckUserIDs(uids);

    // Reads the first arid anywhere in the document; if it is absent, item(0) is null and
    // getTextContent throws NullPointerException.
    NodeList nodeList = doc.getElementsByTagName("arid");
    setCheckArtistID(nodeList.item(0).getTextContent());
  }

  public IwAddDeezerArtistToLibraryResponse(String xml)
      throws ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  public void setUserIDs(List<String> userIDs) {
    setCheckUserIDs(userIDs);
  }

  public List<String> getUserIDs() {
    return mUserIDs;
  }

  public String getArtistID() {
    return mArtistID;
  }

  public void setArtistID(String artistID) {
    setCheckArtistID(artistID);
  }

  public void appendProlog(Writer buffer)
      throws IOException {
    writeHeader(buffer, "<addDeezerArtistToLibrary>");
    SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
    SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);
  }

  /**
   * Nothing goes here; appendProlog writes both fields.
   */
  public void appendMiddle(Writer buffer)
      throws IOException {
  }

  public void appendEpilog(Writer buffer)
      throws IOException {
    // Must close the element name that appendProlog opened.
    writeFooter(buffer, "</addDeezerArtistToLibrary>");
  }

  /**
   * A null list raises NullPointerException and an empty one IllegalArgumentException; entries are
   * not examined.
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
   * Null is the only rejected value; an empty artist ID is stored.
   */
  private void setCheckArtistID(String artistID) {
    if (artistID == null) {
      throw new NullPointerException("artist id cannot be null!");
    }

    mArtistID = artistID;
  }
}
