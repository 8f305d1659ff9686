/*
 * Builds and parses the response to a request that adds media items to players, holding an append
 * flag and the item list. It can be built from fields, from the matching request, from another
 * response, or from a parsed XML document or string. It writes the same addToPlayer element layout
 * as the request, but inside the response start and end tags passed to the superclass.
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

public class SiAddToPlayerResponse extends IwAbstractPlayerMessage {
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";
  private static final int BUFF_SIZE = 512;
  private boolean mIsAppended;
  /**
   * Held by reference, so a response made from a request shares that request's list.
   */
  private List<IwAbstractMediaItem> mItems;
  
  public SiAddToPlayerResponse()
  {
    super(512, "<siresp>", "</siresp>");
  }
  
  public SiAddToPlayerResponse(String clientID, String playerID, boolean isAppended, List<IwAbstractMediaItem> items)
  {
    super(512, "<siresp>", "</siresp>", clientID, playerID);
    setCheckItems(items);
    setCheckAppended(isAppended);
  }
  
  public SiAddToPlayerResponse(String clientID, List<String> playerIDs, boolean isAppended, List<IwAbstractMediaItem> items)
  {
    super(512, "<siresp>", "</siresp>", clientID, playerIDs);
    setCheckItems(items);
    setCheckAppended(isAppended);
  }
  
  public SiAddToPlayerResponse(SiAddToPlayerRequest request)
  {
    this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getItems());
  }
  
  public SiAddToPlayerResponse(SiAddToPlayerResponse response)
  {
    this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getItems());
  }
  
  /**
   * Parses the string and hands the resulting document to the Document constructor below.
   */
  public SiAddToPlayerResponse(String xml)
    throws MalformedURLException, ParserConfigurationException, SAXException, IOException
  {
    this(SiXmlUtils.parseXML(xml));
  }
  
  public SiAddToPlayerResponse(Document doc)
    throws MalformedURLException
  {
    super(512, "<siresp>", "</siresp>", doc);
    
    // Takes the first app element in the document. Without one, item(0) is null and getTextContent
    // throws NullPointerException.
    NodeList itemNode = doc.getElementsByTagName("app");
    setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));
    List<IwAbstractMediaItem> its = parseSiItemIDlist(doc);
    setCheckItems(its);
  }
  
  public void setAppended(boolean isAppended)
  {
    setCheckAppended(isAppended);
  }
  
  public boolean isAppended()
  {
    return this.mIsAppended;
  }
  
  public void setItems(List<IwAbstractMediaItem> items)
  {
    setCheckItems(items);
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
  
  public void appendProlog(Writer buffer)
    throws IOException
  {
    // Only a no-argument response that never got items reaches this check; it fails before
    // anything is written to the buffer.
    if (this.mItems == null) {
      throw new NullPointerException("track ids should not be null!");
    }
    writeHeader(buffer, "<addToPlayer>");
    
    buffer.write("<app>");
    buffer.write(SiBoolean.toSignalString(this.mIsAppended));
    buffer.write("</app>");
    
    buffer.write("<items>");
  }
  
  public void appendMiddle(Writer buffer)
    throws IOException
  {
    // mItems cannot be null here once appendProlog has passed its check, but this guard also
    // covers a direct call.
    if (this.mItems != null) {
      for (IwAbstractMediaItem item : this.mItems) {
        buffer.write(item.idToString());
      }
    }
  }
  
  public void appendEpilog(Writer buffer)
    throws IOException
  {
    // For a String, append on a Writer produces the same output that write would.
    buffer.append("</items>");
    
    writeFooter(buffer, "</addToPlayer>");
  }
  
  /**
   * Plain assignment, declared after the serialization methods but used by the constructors and
   * setAppended.
   */
  private void setCheckAppended(boolean isAppended)
  {
    this.mIsAppended = isAppended;
  }
}
