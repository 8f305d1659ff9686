/*
 * Models the answer to the account query: a user ID plus a boolean result, written as a
 * hasDeezerAccount element inside siresp tags with uid and ret children. Building it from the
 * request copies the client and user IDs and leaves the result false until setHasAccount is
 * called. It can also be built from values, copied from another response, or parsed from a
 * document. appendProlog writes the opening tag and both children, appendEpilog closes the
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
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetUserHasDeezerAccountResponse extends IwAbstractClientMessage
{
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";
  private static final int BUFF_SIZE = 512;
  private String mUserID;
  private boolean mResult;

  public IwGetUserHasDeezerAccountResponse()
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }
  
  /**
   * mResult keeps Java's default of false here.
   */
  public IwGetUserHasDeezerAccountResponse(String clientID, String userID)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckUserID(userID);
  }
  
  public IwGetUserHasDeezerAccountResponse(String clientID, String userID, boolean result)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckUserID(userID);
    mResult = result;
  }
  
  public IwGetUserHasDeezerAccountResponse(IwGetUserHasDeezerAccountRequest request)
  {
    this(request.getClientID(), request.getUserID());
  }
  
  public IwGetUserHasDeezerAccountResponse(IwGetUserHasDeezerAccountResponse response)
  {
    this(response.getClientID(), response.getUserID(), response.hasAccount());
  }
  
  public IwGetUserHasDeezerAccountResponse(Document doc)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
    // A missing uid makes item(0) return null, so the read throws NullPointerException.
    NodeList userNode = doc.getElementsByTagName("uid");
    setCheckUserID(userNode.item(0).getTextContent());
    
    NodeList retNode = doc.getElementsByTagName("ret");
    // ret is optional when parsing: with no ret element the result stays false instead of failing.
    if (retNode.getLength() != 0)
    {
    	mResult = SiBoolean.parseBoolean(retNode.item(0).getTextContent());
    }
  }

  public IwGetUserHasDeezerAccountResponse(String xml) throws ParserConfigurationException, SAXException, IOException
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
  
  public void setHasAccount(boolean result)
  {
    mResult = result;
  }
  
  public boolean hasAccount()
  {
    return mResult;
  }
  
  @Override
  public void appendProlog(Writer buffer) throws IOException
  {
    writeHeader(buffer, "<hasDeezerAccount>");
    
    SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    // The boolean goes straight to SiXmlUtils.write, so for a round trip the text it produces must
    // be something SiBoolean.parseBoolean reads back.
    SiXmlUtils.write(buffer, "<ret>", "</ret>", mResult);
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
