/*
 * Models a query asking whether a user has an account, sent as a hasDeezerAccount element with one
 * uid child inside sireq tags. An instance can be built from values, copied from another request,
 * copied from the matching response (only the client and user IDs carry over), or read from a
 * parsed document. appendProlog writes the opening tag and the uid, appendEpilog closes the
 * element, and appendMiddle adds nothing.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetUserHasDeezerAccountRequest extends IwAbstractClientMessage
{
  private static final String XML_START_TAG = "<sireq>";
  private static final String XML_END_TAG = "</sireq>";
  private static final int BUFF_SIZE = 512;
  private String mUserID;

  /**
   * Leaves mUserID null until setUserID is called.
   */
  public IwGetUserHasDeezerAccountRequest()
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }
  
  public IwGetUserHasDeezerAccountRequest(String clientID, String userID)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckUserID(userID);
  }
    
  public IwGetUserHasDeezerAccountRequest(IwGetUserHasDeezerAccountRequest request)
  {
    this(request.getClientID(), request.getUserID());
  }
  
  public IwGetUserHasDeezerAccountRequest(IwGetUserHasDeezerAccountResponse response)
  {
    this(response.getClientID(), response.getUserID());
  }
  
  public IwGetUserHasDeezerAccountRequest(Document doc)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    
    // Uses the first uid found anywhere in the document. With none present, item(0) returns null
    // and reading its text throws NullPointerException.
    NodeList itemNode = doc.getElementsByTagName("uid");
    setCheckUserID(itemNode.item(0).getTextContent());
  }
  
  public IwGetUserHasDeezerAccountRequest(String xml) throws ParserConfigurationException, SAXException, IOException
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
  
  @Override
  public void appendProlog(Writer buffer) throws IOException
  {
    writeHeader(buffer, "<hasDeezerAccount>");
    
    SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
  }

  @Override
  public void appendMiddle(Writer buffer) throws IOException
  {
  }

  @Override
  public void appendEpilog(Writer buffer) throws IOException
  {
    writeFooter(buffer, "</hasDeezerAccount>");
  }
  
  /**
   * Every constructor or setter that assigns the user ID goes through here, so none of them can
   * store null.
   */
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
}
