/*
 * Builds and parses the request to add media items to one or more players, with a flag saying
 * whether the items are appended. It can be built from fields, from another request, from the
 * matching response, or from a parsed XML document or string. appendProlog writes the header, the
 * app flag and the opening items tag; appendMiddle writes the ids; appendEpilog writes the closing
 * tag and footer. They must run in that order.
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

public class SiAddToPlayerRequest extends IwAbstractPlayerMessage {
  private static final String XML_START_TAG = "<sireq>";
  private static final String XML_END_TAG = "</sireq>";
  private static final int BUFF_SIZE = 512;
  private boolean mIsAppended;
  /**
   * Held by reference; null only after the no-argument constructor.
   */
  private List<IwAbstractMediaItem> mItems;
  
  public SiAddToPlayerRequest()
  {
    super(512, "<sireq>", "</sireq>");
  }
  
  public SiAddToPlayerRequest(String clientID, String playerID, boolean isAppended, List<IwAbstractMediaItem> items)
  {
    super(512, "<sireq>", "</sireq>", clientID, playerID);
    setCheckItems(items);
    setCheckAppended(isAppended);
  }
  
  public SiAddToPlayerRequest(String clientID, List<String> playerIDs, boolean isAppended, List<IwAbstractMediaItem> items)
  {
    super(512, "<sireq>", "</sireq>", clientID, playerIDs);
    setCheckItems(items);
    setCheckAppended(isAppended);
  }
  
  public SiAddToPlayerRequest(SiAddToPlayerRequest request)
  {
    this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getItems());
  }
  
  /**
   * Turns a response back into a request, sharing its item list object.
   */
  public SiAddToPlayerRequest(SiAddToPlayerResponse response)
  {
    this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getItems());
  }
  
  public SiAddToPlayerRequest(Document doc)
    throws MalformedURLException
  {
    super(512, "<sireq>", "</sireq>", doc);
    
    // Searches the whole document for app and uses the first match. With no app element, item(0)
    // is null and the next line throws NullPointerException.
    NodeList itemNode = doc.getElementsByTagName("app");
    setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));
    // Unlike the multi-genre messages, ids here are parsed by parseSiItemIDlist into media items.
    List<IwAbstractMediaItem> its = parseSiItemIDlist(doc);
    setCheckItems(its);
  }
  
  public SiAddToPlayerRequest(String xml)
    throws MalformedURLException, ParserConfigurationException, SAXException, IOException
  {
    this(SiXmlUtils.parseXML(xml));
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
    writeHeader(buffer, "<addToPlayer>");
    
    buffer.write("<app>");
    buffer.write(SiBoolean.toSignalString(this.mIsAppended));
    buffer.write("</app>");
    
    buffer.write("<items>");
  }
  
  public void appendMiddle(Writer buffer)
    throws IOException
  {
    // appendProlog has no null check, so a no-argument request writes an empty items element.
    if (this.mItems != null) {
      for (IwAbstractMediaItem item : this.mItems) {
        buffer.write(item.idToString());
      }
    }
  }
  
  public void appendEpilog(Writer buffer)
    throws IOException
  {
    buffer.write("</items>");
    
    writeFooter(buffer, "</addToPlayer>");
  }
}
