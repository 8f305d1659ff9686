/*
 * Models a request to set the streaming quality of a user's account, sent as a uid and an sq code
 * inside a setDeezerStreamQuality element wrapped in sireq tags. The quality is held as an
 * IwUserAccountStreamingQuality and crosses the XML boundary as a code: getCode writes it and
 * IwUserAccountStreamingQuality.get reads it back. Constructors take values, copy another request
 * or the matching response, or parse a document. appendProlog writes the opening tag, uid and sq,
 * and appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwSetDeezerAccountStreamingQualityRequest extends IwAbstractClientMessage
{
  private static final String XML_START_TAG = "<sireq>";
  private static final String XML_END_TAG = "</sireq>";
  private static final int BUFF_SIZE = 512;
  private String mUserID;
  /**
   * Starts at LOW, so the no-argument and two-argument constructors still hold a quality.
   * setCheckStreamingQuality never lets this field become null.
   */
  private IwUserAccountStreamingQuality mStreamingQuality = IwUserAccountStreamingQuality.LOW;

  public IwSetDeezerAccountStreamingQualityRequest()
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  public IwSetDeezerAccountStreamingQualityRequest(String clientID, String userID)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckUserID(userID);
  }
  
  /**
   * Runs the two-argument constructor first, so the user ID is checked before the quality.
   */
  public IwSetDeezerAccountStreamingQualityRequest(String clientID, String userID, IwUserAccountStreamingQuality quality)
  {
    this(clientID, userID);
    setCheckStreamingQuality(quality);
  }
  
  public IwSetDeezerAccountStreamingQualityRequest(IwSetDeezerAccountStreamingQualityRequest request)
  {
    this(request.getClientID(), request.getUserID(), request.getStreamingQuality());
  }
  
  public IwSetDeezerAccountStreamingQualityRequest(IwSetDeezerAccountStreamingQualityResponse response)
  {
    this(response.getClientID(), response.getUserID(), response.getStreamingQuality());
  }
  
  public IwSetDeezerAccountStreamingQualityRequest(Document doc)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
    NodeList userNode = doc.getElementsByTagName("uid");
    setCheckUserID(userNode.item(0).getTextContent());
    
    // Both uid and sq must be present, because a missing element makes item(0) return null and
    // getTextContent throw NullPointerException. If get returns null for an unknown code,
    // setCheckStreamingQuality throws NullPointerException as well.
    NodeList usernameNode = doc.getElementsByTagName("sq");
    setCheckStreamingQuality(IwUserAccountStreamingQuality.get(usernameNode.item(0).getTextContent()));
  }
  
  public IwSetDeezerAccountStreamingQualityRequest(String xml) throws ParserConfigurationException, SAXException, IOException
  {
    this(SiXmlUtils.parseXML(xml));
  }
  
  public void setUserID(String userID)
  {
    setCheckUserID(userID);
  }
  
  public String getUserID()
  {
    return mUserID;
  }

  public void setStreamingQuality(IwUserAccountStreamingQuality quality)
  {
    setCheckStreamingQuality(quality);
  }
  
  public IwUserAccountStreamingQuality getStreamingQuality()
  {
    return mStreamingQuality;
  }
  
  @Override
  public void appendProlog(Writer buffer) throws IOException
  {
    writeHeader(buffer, "<setDeezerStreamQuality>");
    
    SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    // The field is never null, so getCode is called here without a guard.
    SiXmlUtils.write(buffer, "<sq>", "</sq>", mStreamingQuality.getCode());
  }

  @Override
  public void appendMiddle(Writer buffer) throws IOException
  {
  }

  @Override
  public void appendEpilog(Writer buffer) throws IOException
  {
    writeFooter(buffer, "</setDeezerStreamQuality>");
  }
  
  private void setCheckUserID(String userID)
  {
    if (userID == null)
    {
      throw new NullPointerException("user id cannot be null!");
    }
    else
    {
      mUserID = userID;
    }
  }
  
  /**
   * The quality setter and every constructor that takes a quality go through this check, which
   * keeps the LOW default from being replaced by null.
   */
  private void setCheckStreamingQuality(IwUserAccountStreamingQuality quality)
  {
    if (quality == null)
    {
      throw new NullPointerException("quality cannot be null!");
    }
    else
    {
      mStreamingQuality = quality;
    }
  }
}
