/*
 * Models the reply to a track-removal request. It carries the same user-ID and track-ID lists,
 * written under uids and trids in a removeDeezerTracksFromLibrary element wrapped in siresp tags.
 * It can be built from the request, can be turned back into one, and can also take lists directly
 * or read them from a parsed document. Every list that reaches a field passes a null check
 * (NullPointerException) and an empty check (IllegalArgumentException). appendProlog writes the
 * opening tag and both lists, and appendEpilog writes the closing tag.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwRemoveDeezerTracksFromLibraryResponse extends IwAbstractClientMessage
{
  private static final String XML_START_TAG = "<siresp>";
  private static final String XML_END_TAG = "</siresp>";
  private static final int BUFF_SIZE = 512;
  private List<String> mUserIDs;
  private List<String> mTrackIDs;
  
  /**
   * Both lists remain null until the setters run, because this constructor skips the checks.
   */
  public IwRemoveDeezerTracksFromLibraryResponse()
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  public IwRemoveDeezerTracksFromLibraryResponse(String clientID, List<String> userIDs, List<String> trackIds)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckUserIDs(userIDs);
    setCheckTrackIDs(trackIds);
  }

  /**
   * Echoes the request's client ID and both lists, sharing the list objects instead of copying
   * them.
   */
  public IwRemoveDeezerTracksFromLibraryResponse(IwRemoveDeezerTracksFromLibraryRequest req)
  {
    this(req.getClientID(), req.getUserIDs(), req.getTrackIDs());
  }
  
  public IwRemoveDeezerTracksFromLibraryResponse(IwRemoveDeezerTracksFromLibraryResponse res)
  {
    this(res.getClientID(), res.getUserIDs(), res.getTrackIDs());
  }

  public IwRemoveDeezerTracksFromLibraryResponse(Document doc)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    // Reads both lists through SiXmlUtils.parseNodeList. If either result is null or empty,
    // construction stops with the matching exception, with user IDs checked first.
    List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
    setCheckUserIDs(uids);
    List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
    setCheckTrackIDs(trids);
  }

  public IwRemoveDeezerTracksFromLibraryResponse(String xml) throws ParserConfigurationException, SAXException, IOException
  {
    this(SiXmlUtils.parseXML(xml));
  }
  
  public void setUserIDs(List<String> userIDs)
  {
    setCheckUserIDs(userIDs);
  }
  
  public List<String> getUserIDs()
  {
    return mUserIDs;
  }
  
  public List<String> getTrackIDs()
  {
    return mTrackIDs;
  }
  
  public void setTrackIDs(List<String> trackIDs)
  {
    setCheckTrackIDs(trackIDs);
  }
  
  @Override
  public void appendProlog(Writer buffer) throws IOException
  {
    writeHeader(buffer, "<removeDeezerTracksFromLibrary>");
    SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
    SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
  }

  @Override
  public void appendMiddle(Writer buffer) throws IOException
  {
  }

  @Override
  public void appendEpilog(Writer buffer) throws IOException
  {
    writeFooter(buffer, "</removeDeezerTracksFromLibrary>");
  }
  
  /**
   * Validation only: it throws on a null or empty list, and assignment happens in setCheckUserIDs
   * after it returns normally.
   */
  private void checkUserIDs(List<String> userIDs)
  {
    if (userIDs == null)
    {
      throw new NullPointerException("user ids cannot be null!");
    }
    else if (userIDs.isEmpty())
    {
      throw new IllegalArgumentException("user ids cannot be empty!");
    }
  }
  
  private void setCheckUserIDs(List<String> userIDs)
  {
    checkUserIDs(userIDs);
    mUserIDs = userIDs;
  }
  
  private void checkTrackIDs(List<String> trackIDs)
  {
    if (trackIDs == null)
    {
      throw new NullPointerException("track ids cannot be null!");
    }
    else if (trackIDs.isEmpty())
    {
      throw new IllegalArgumentException("track ids cannot be empty!");
    }
  }
  
  /**
   * Stores the caller's list itself once checkTrackIDs passes, so a later change made by the
   * caller is visible here.
   */
  private void setCheckTrackIDs(List<String> trackIDs)
  {
    checkTrackIDs(trackIDs);
    mTrackIDs = trackIDs;
  }
}
