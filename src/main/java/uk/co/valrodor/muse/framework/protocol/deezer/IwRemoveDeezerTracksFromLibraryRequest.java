/*
 * Models a request to remove tracks from users' libraries, listing user IDs under uids and track
 * IDs under trids inside a removeDeezerTracksFromLibrary element wrapped in sireq tags.
 * Constructors take explicit lists, copy another request or the matching response, or read both
 * lists from a parsed document. Every list that reaches a field passes through setCheckUserIDs or
 * setCheckTrackIDs, which reject null with NullPointerException and an empty list with
 * IllegalArgumentException. appendProlog writes the opening tag and both lists, and appendEpilog
 * closes the element.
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

public class IwRemoveDeezerTracksFromLibraryRequest extends IwAbstractClientMessage
{
  private static final String XML_START_TAG = "<sireq>";
  private static final String XML_END_TAG = "</sireq>";
  private static final int BUFF_SIZE = 512;
  private List<String> mUserIDs;
  private List<String> mTrackIDs;
  
  /**
   * Both lists stay null here, because this constructor skips the checks.
   */
  public IwRemoveDeezerTracksFromLibraryRequest()
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }

  /**
   * User IDs are checked before track IDs, so if both lists are bad, the user-ID exception is the
   * one thrown.
   */
  public IwRemoveDeezerTracksFromLibraryRequest(String clientID, List<String> userIDs, List<String> trackIds)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
    setCheckUserIDs(userIDs);
    setCheckTrackIDs(trackIds);
  }

  /**
   * The new request holds the same list objects as the source, because the setters store
   * references rather than copies; a change made to a list through one message shows in the other.
   */
  public IwRemoveDeezerTracksFromLibraryRequest(IwRemoveDeezerTracksFromLibraryRequest req)
  {
    this(req.getClientID(), req.getUserIDs(), req.getTrackIDs());
  }
  
  public IwRemoveDeezerTracksFromLibraryRequest(IwRemoveDeezerTracksFromLibraryResponse res)
  {
    this(res.getClientID(), res.getUserIDs(), res.getTrackIDs());
  }

  public IwRemoveDeezerTracksFromLibraryRequest(Document doc)
  {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    // Each list comes from SiXmlUtils.parseNodeList, given the container and item tag names. If
    // either result is null or empty, the checks throw and construction fails.
    List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
    setCheckUserIDs(uids);
    List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
    setCheckTrackIDs(trids);
  }

  public IwRemoveDeezerTracksFromLibraryRequest(String xml) throws ParserConfigurationException, SAXException, IOException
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
    // The field is assigned only after checkUserIDs returns, so a failed check leaves the previous
    // value in place.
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
  
  private void setCheckTrackIDs(List<String> trackIDs)
  {
    checkTrackIDs(trackIDs);
    mTrackIDs = trackIDs;
  }
}
