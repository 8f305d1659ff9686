/*
 * Models the reply to an add-all-to-player request as a player ID, a user ID, a track sort type
 * and a sort order, serialized inside a <siresp> envelope. Each constructor routes its values
 * through the setCheck helpers, so a null argument is rejected when the object is built.
 * appendProlog opens the addAllToPlayer3 element and writes the fields, appendMiddle adds nothing,
 * and appendEpilog closes the element, so prolog and epilog must both be written for well-formed
 * output.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwSortOrderType;
import uk.co.valrodor.muse.framework.media.IwTrackSortType;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddAllToPlayerResponse3 extends IwAbstractClientMessage {
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";
  private static final int BUFF_SIZE = 512;

  // playerID is the id of the player to which the request is to be
  // addressed
  private String mPlayerID;
  private String mUserID;
  /**
   * These defaults stay in place only when a constructor without a sort or order argument is used.
   */
  private IwTrackSortType mSortType = IwTrackSortType.TRACK;
  private IwSortOrderType mOrderType = IwSortOrderType.ASCENDING;

  // Constructors
  public IwAddAllToPlayerResponse3() {
    // Player and user IDs stay null here, so appendProlog throws until both setters have been
    // called.
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  public IwAddAllToPlayerResponse3(String clientID, String playerID, String userID)
    throws NullPointerException {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckPlayerID(playerID);
    setCheckUserID(userID);
  }

  public IwAddAllToPlayerResponse3(String clientID, String playerID, String userID, IwTrackSortType sortType)
    throws NullPointerException {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckPlayerID(playerID);
    setCheckUserID(userID);
    setCheckSortType(sortType);
  }

  public IwAddAllToPlayerResponse3(String clientID, String playerID, String userID, IwTrackSortType sortType, IwSortOrderType orderType)
    throws NullPointerException {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckPlayerID(playerID);
    setCheckUserID(userID);
    setCheckSortType(sortType);
    setCheckOrderType(orderType);
  }

  /**
   * The values pass through the same null checks as the other constructors, so a request with a
   * null sort or order type makes this constructor throw IllegalArgumentException.
   */
  public IwAddAllToPlayerResponse3(IwAddAllToPlayerRequest3 request) {
    this(
      request.getClientID(),
      request.getPlayerID(),
      request.getUserID(),
      request.getSortType(),
      request.getOrderType()
    );
  }

  public IwAddAllToPlayerResponse3(IwAddAllToPlayerResponse3 response) {
    this(
      response.getClientID(),
      response.getPlayerID(),
      response.getUserID(),
      response.getSortType(),
      response.getOrderType()
    );
  }

  // construct from doc
  public IwAddAllToPlayerResponse3(Document doc) throws NullPointerException {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    // Only the first parsed ID is kept, and an empty list makes get(0) throw
    // IndexOutOfBoundsException.
    List<String> ids = parseDocIDs(doc);
    setCheckPlayerID(ids.get(0));

    NodeList userIDNode = doc.getElementsByTagName("uid");
    // item(0) returns null when there is no uid element, so a document without one fails here with
    // NullPointerException.
    setCheckUserID(userIDNode.item(0).getTextContent());

    NodeList sortTypeNodes = doc.getElementsByTagName("sort");
    // The text is read from the first child of the first sort element, which is the code written
    // by appendProlog; if get returns null for it, setCheckSortType throws
    // IllegalArgumentException.
    String sortType = sortTypeNodes.item(0).getFirstChild().getTextContent();
    setCheckSortType(IwTrackSortType.get(sortType));

    NodeList orderTypeNodes = doc.getElementsByTagName("order");
    String orderType = orderTypeNodes.item(0).getFirstChild().getTextContent();
    setCheckOrderType(IwSortOrderType.get(orderType));
  }

  // construct from XML
  public IwAddAllToPlayerResponse3(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException  {
    this(SiXmlUtils.parseXML(xml));
  }

  public void setPlayerID(String playerID)
    throws NullPointerException {
    setCheckPlayerID(playerID);
  }

  public String getPlayerID() {
    return mPlayerID;
  }

  public void setUserID(String userID) {
    setCheckUserID(userID);
  }

  public String getUserID() {
    return mUserID;
  }

  public IwTrackSortType getSortType() {
    return mSortType;
  }

  public void setSortType(IwTrackSortType sortType) {
    setCheckSortType(sortType);
  }

  public IwSortOrderType getOrderType() {
    return mOrderType;
  }

  public void setOrderType(IwSortOrderType orderType) {
    setCheckOrderType(orderType);
  }

  @Override
  public void appendProlog(Writer buffer) throws IOException {
    // Checked at write time because the no-argument constructor can leave both IDs unset.
    if (mPlayerID == null) {
      throw new NullPointerException("playerID should not be null!");
    }

    if(mUserID == null) {
      throw new NullPointerException("userID should not be null!");
    }

    writeHeader(buffer, "<addAllToPlayer3>");

    // Write the target player id
    buffer.write("<id>");
    // The player ID is escaped with encodeXMLEntities before it is written between its tags.
    buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
    buffer.write("</id>");

    SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    // Sort and order are written as their codes, which the Document constructor turns back into
    // enum values through get.
    SiXmlUtils.write(buffer, "<sort>", "</sort>", mSortType.getCode());
    SiXmlUtils.write(buffer, "<order>", "</order>", mOrderType.getCode());
  }

  @Override
  public void appendMiddle(Writer buffer) throws IOException {
    // Nothing to do
  }

  @Override
  public void appendEpilog(Writer buffer) throws IOException {
    writeFooter(buffer, "</addAllToPlayer3>");
  }

  private void setCheckPlayerID(String playerID)
    throws NullPointerException {
    if (playerID == null) {
      throw new NullPointerException("player id cannot be null!");
    }
    mPlayerID = playerID;
  }

  private void setCheckUserID(String userID) {
    if(userID == null) {
      throw new NullPointerException("user id cannot be null!");
    }
    mUserID = userID;
  }

  /**
   * Unlike the ID checks, which throw NullPointerException, a null sort or order type raises
   * IllegalArgumentException, so callers catching one exception type will not see the other.
   */
  private void setCheckSortType(IwTrackSortType sortType) {
    if(sortType == null) {
      throw new IllegalArgumentException("sort type cannot be null");
    }
    mSortType = sortType;
  }

  private void setCheckOrderType(IwSortOrderType orderType) {
    if(orderType == null) {
      throw new IllegalArgumentException("order type cannot be null");
    }
    mOrderType = orderType;
  }
}
