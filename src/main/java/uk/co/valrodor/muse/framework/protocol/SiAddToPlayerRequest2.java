/*
 * Builds and parses the request to add media items to players on behalf of a user, carrying a user
 * id, an append flag and the item list. Instances come from fields, from another request, from the
 * matching response, or from a parsed XML document or string. Every setting path rejects a null
 * user id or item list, and appendProlog checks both again before writing. The output is the
 * header, uid and app, then the items element: appendProlog opens it, appendMiddle fills it and
 * appendEpilog closes it with the footer, which fixes their call order.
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

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerRequest2 extends IwAbstractPlayerMessage {
  private static final String XML_START_TAG = "<sireq>";
  private static final String XML_END_TAG = "</sireq>";
  private static final int BUFF_SIZE = 512;
  /**
   * Null only after the no-argument constructor; every setter path throws on null.
   */
  private String mUserID;
  private boolean mIsAppended;
  private List<IwAbstractMediaItem> mItems;
  
  public SiAddToPlayerRequest2()
  {
    super(512, "<sireq>", "</sireq>");
  }
  
  public SiAddToPlayerRequest2(String clientID, String playerID, String userID, boolean isAppended, List<IwAbstractMediaItem> items)
  {
    super(512, "<sireq>", "</sireq>", clientID, playerID);
    setCheckUserID(userID);
    setCheckItems(items);
    setCheckAppended(isAppended);
  }
  
  public SiAddToPlayerRequest2(String clientID, List<String> playerIDs, String userID, boolean isAppended, List<IwAbstractMediaItem> items)
  {
    super(512, "<sireq>", "</sireq>", clientID, playerIDs);
    // The user id is validated before the items, so with both null the exception names the user
    // id.
    setCheckUserID(userID);
    setCheckItems(items);
    setCheckAppended(isAppended);
  }
  
  public SiAddToPlayerRequest2(SiAddToPlayerRequest2 request)
  {
    this(request.getClientID(), request.getPlayerIDs(), request.getUserID(), request.isAppended(), request.getItems());
  }
  
  public SiAddToPlayerRequest2(SiAddToPlayerResponse2 response)
  {
    this(response.getClientID(), response.getPlayerIDs(), response.getUserID(), response.isAppended(), response.getItems());
  }
  
  public SiAddToPlayerRequest2(Document doc)
    throws MalformedURLException
  {
    super(512, "<sireq>", "</sireq>", doc);
    
    NodeList userIDNode = doc.getElementsByTagName("uid");
    // Reads the first uid anywhere in the document. A missing uid makes item(0) null and
    // getTextContent throw NullPointerException, while an empty element gives an empty string that
    // is accepted.
    setCheckUserID(userIDNode.item(0).getTextContent());
    
    NodeList itemNode = doc.getElementsByTagName("app");
    // The app element is found the same way, so a missing app also ends in NullPointerException.
    setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));
    List<IwAbstractMediaItem> its = parseSiItemIDlist(doc);
    setCheckItems(its);
  }
  
  public SiAddToPlayerRequest2(String xml)
    throws MalformedURLException, ParserConfigurationException, SAXException, IOException
  {
    this(SiXmlUtils.parseXML(xml));
  }
  
  public void setUserID(String userID)
  {
    setCheckUserID(userID);
  }
  
  public String getUserID()
  {
    return this.mUserID;
  }
  
  public void setItems(List<IwAbstractMediaItem> items)
  {
    setCheckItems(items);
  }
  
  public void setAppended(boolean isAppended)
  {
    setCheckAppended(isAppended);
  }
  
  public boolean isAppended()
  {
    return this.mIsAppended;
  }
  
  public List<IwAbstractMediaItem> getItems()
  {
    return this.mItems;
  }
  
  private void setCheckUserID(String userID)
  {
    if (userID == null) {
      throw new NullPointerException("user id cannot be null!");
    }
    this.mUserID = userID;
  }
  
  private void setCheckItems(List<IwAbstractMediaItem> items)
  {
    if (items == null) {
      throw new NullPointerException("itemIds cannot be null!");
    }
    this.mItems = items;
  }
  
  private void setCheckAppended(boolean isAppended)
  {
    this.mIsAppended = isAppended;
  }
  
  public void appendProlog(Writer buffer)
    throws IOException
  {
    // Stops a no-argument request that was never filled in before the header reaches the buffer.
    if (this.mUserID == null) {
      throw new NullPointerException("user id should not be null!");
    }
    if (this.mItems == null) {
      throw new NullPointerException("track ids should not be null!");
    }
    writeHeader(buffer, "<addToPlayer2>");
    
    // uid goes through SiXmlUtils.write with its tags, whereas app below is written as raw
    // strings.
    SiXmlUtils.write(buffer, "<uid>", "</uid>", this.mUserID);
    
    buffer.write("<app>");
    buffer.write(SiBoolean.toSignalString(this.mIsAppended));
    buffer.write("</app>");
    
    buffer.write("<items>");
  }
  
  public void appendMiddle(Writer buffer)
    throws IOException
  {
    if (this.mItems != null) {
      for (IwAbstractMediaItem item : this.mItems) {
        // Ids are concatenated with no separator.
        buffer.write(item.idToString());
      }
    }
  }
  
  public void appendEpilog(Writer buffer)
    throws IOException
  {
    buffer.write("</items>");
    
    writeFooter(buffer, "</addToPlayer2>");
  }
}
