/*
 * Models the reply that carries a user ID and that user's account name, and turns it to or from
 * XML wrapped in siresp tags. An instance can be built from explicit values, from a matching
 * request, from another response, or from a parsed DOM document. The string constructor parses
 * first and then takes the document path. When written, appendProlog opens a getDeezerAccountName
 * element and writes the uid and usnm children, appendMiddle adds nothing, and appendEpilog closes
 * the element, so the opening and closing tags in those two methods must stay paired.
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

public class IwGetDeezerUsernameResponse extends IwAbstractClientMessage
{
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";
  private static final int BUFF_SIZE = 512;
  private String mUserID;
  private String mUsername;

  public IwGetDeezerUsernameResponse()
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  /**
   * The username stays null here until setUsername or the three-argument constructor fills it; a
   * null userID throws NullPointerException before anything is stored.
   */
  public IwGetDeezerUsernameResponse(String clientID, String userID)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckUserID(userID);
  }
  
  public IwGetDeezerUsernameResponse(String clientID, String userID, String username)
  {
    this(clientID, userID);
    setCheckUsername(username);
  }
  
  /**
   * Only the client and user IDs are taken from the request, so the username is null until it is
   * set.
   */
  public IwGetDeezerUsernameResponse(IwGetDeezerUsernameRequest request)
  {
    this(request.getClientID(), request.getUserID());
  }
  
  public IwGetDeezerUsernameResponse(IwGetDeezerUsernameResponse response)
  {
    this(response.getClientID(), response.getUserID());
    // Assigned directly rather than through setCheckUsername, so a null username in the source is
    // copied instead of rejected.
    mUsername = response.getUsername();
  }
  
  public IwGetDeezerUsernameResponse(Document doc)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
    // Takes the first uid and the first usnm anywhere in the document. If either element is
    // missing, item(0) returns null and getTextContent throws NullPointerException.
    NodeList userNode = doc.getElementsByTagName("uid");
    setCheckUserID(userNode.item(0).getTextContent());
    
    NodeList usernameNode = doc.getElementsByTagName("usnm");
    setCheckUsername(usernameNode.item(0).getTextContent());
  }

  public IwGetDeezerUsernameResponse(String xml) throws ParserConfigurationException, SAXException, IOException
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
  
  public void setUsername(String username)
  {
    setCheckUsername(username);
  }
  
  public String getUsername()
  {
    return mUsername;
  }
  
  @Override
  public void appendProlog(Writer buffer) throws IOException
  {
    writeHeader(buffer, "<getDeezerAccountName>");
    
    SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    SiXmlUtils.write(buffer, "<usnm>", "</usnm>", mUsername);
  }

  @Override
  public void appendMiddle(Writer buffer) throws IOException
  {
  }

  @Override
  public void appendEpilog(Writer buffer) throws IOException
  {
    writeFooter(buffer, "</getDeezerAccountName>");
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
  
  private void setCheckUsername(String username)
  {
    if (username == null)
    {
      throw new NullPointerException("username cannot be null!");
    }
    else
    {
      mUsername = username;
    }
  }
}
