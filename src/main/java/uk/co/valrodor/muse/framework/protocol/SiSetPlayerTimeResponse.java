package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response for a set-time change. The body is a <setPlayerTime> element holding <ctm>, wrapped in
 * <siresp>. It has the same body as SiSetPlayerTimeRequest.
 */
public class SiSetPlayerTimeResponse extends IwAbstractPlayerMessage {
  /** The xml start tag that represents this object, i.e. &lt;siresp&gt; */
  private static final String XML_START_TAG = "<siresp>";
  /** The xml end tag that represents this object, i.e. &lt;/siresp&gt; */
  private static final String XML_END_TAG = "</siresp>";
  /** The size of the string buffer used to append elements when creating a representation of this object. */
  private static final int BUFF_SIZE = 512;

  /** The current player time, which is the time to move to in this state change. */
  private double mCurrentTime;

  /**
   * Constructor.
   */
  public SiSetPlayerTimeResponse() {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }


  /**
   * Constructor.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerID String that identifies the Player that this message is for.
   * @param time Current player time, which is the time to move to in this state change.
   */
  public SiSetPlayerTimeResponse(String clientID, String playerID, double time) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    setCheckCurrentTime(time);
  }


  /**
   * Constructor.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerIDs List of Strings that identify the Players this message is for.
   * @param time Current player time, which is the time to move to in this state change.
   */
  public SiSetPlayerTimeResponse(String clientID, List<String> playerIDs, double time) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    setCheckCurrentTime(time);
  }


  /**
   * Constructor. Sets the current player time to zero.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerID String that identifies the Player that this message is for.
   */
  public SiSetPlayerTimeResponse(String clientID, String playerID) {
    // The int literal 0 widens to 0.0 and selects the double constructor.
    this(clientID, playerID, 0);
  }


  /**
   * Constructor. Sets the current player time to zero.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerIDs List of Strings that identify the Players this message is for.
   */
  public SiSetPlayerTimeResponse(String clientID, List<String> playerIDs) {
    this(clientID, playerIDs, 0);
  }


  /**
   * Copy constructor.
   * 
   * @param request Object to copy
   */
  public SiSetPlayerTimeResponse(SiSetPlayerTimeRequest request) {
    // Builds a response from the request's IDs and time. Throws NullPointerException if request is
    // null.
    this(request.getClientID(), request.getPlayerIDs(), request.getCurrentTime());
  }


  /**
   * Response constructor.
   * 
   * @param response Object to copy
   */
  public SiSetPlayerTimeResponse(SiSetPlayerTimeResponse response) {
    this(response.getClientID(), response.getPlayerIDs(), response.getCurrentTime());
  }


  /**
   * Constructor.
   * 
   * @param xml XML representing this object.
   * 
   * @throws ParserConfigurationException Thrown if a problem occurs parsing the XML document.
   * @throws SAXException Thrown if a problem occurs parsing the XML document.
   * @throws IOException Thrown if a problem occurs reading the XML document.
   */
  public SiSetPlayerTimeResponse(String xml)
  throws ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  
  /**
   * Constructor.
   * 
   * @param doc Document with the XML of this object.
   */
  public SiSetPlayerTimeResponse(Document doc) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    NodeList nodes = doc.getElementsByTagName("ctm");
    
    // Only the first <ctm> element is read. With none present, item(0) is null and this throws
    // NullPointerException. Text that is not numeric throws NumberFormatException.
    setCheckCurrentTime(Double.parseDouble(nodes.item(0).getTextContent()));
  }


  /**
   * Sets the current player time, which is the time to move to in this state change.
   */
  public void setCurrentTime(double time) {
    setCheckCurrentTime(time);
  }


  /**
   * Returns the current player time, which is the time to move to in this state change.
   * 
   * @return The current player time.
   */
  public double getCurrentTime() {
    return mCurrentTime;
  }


  /**
   * Writes the opening tag that appendEpilog closes, so the two tag names must stay in step.
   */
  @Override
  public void appendProlog(Writer buffer)
  throws IOException {
    writeHeader(buffer, "<setPlayerTime>");
    
    buffer.write("<ctm>");
    // The cast truncates toward zero: 12.9 is sent as "12", the fraction is lost, and values
    // beyond int range clamp.
    buffer.write(Integer.toString((int)mCurrentTime));
    buffer.write("</ctm>");
  }


  @Override
  public void appendMiddle(Writer buffer)
  throws IOException {
    // Do nothing
  }


  @Override
  public void appendEpilog(Writer buffer)
  throws IOException {
    writeFooter(buffer, "</setPlayerTime>");
  }


  /**
   * Sets the current player time, which is the time to move to in this state change.
   * 
   * @param time The current time.
   */
  private void setCheckCurrentTime(double time) {
    mCurrentTime = time;
  }
}
