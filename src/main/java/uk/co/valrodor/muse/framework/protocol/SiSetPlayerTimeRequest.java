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
 * Request that moves one or more players to a given time. The body is a <setPlayerTime> element
 * holding <ctm>, wrapped in <sireq>. It has the same body as SiSetPlayerTimeResponse.
 */
public class SiSetPlayerTimeRequest extends IwAbstractPlayerMessage {
  /** The xml start tag that represents this object, i.e. &lt;sireq&gt; */
  private static final String XML_START_TAG = "<sireq>";
  /** The xml end tag that represents this object, i.e. &lt;/sireq&gt; */
  private static final String XML_END_TAG = "</sireq>";
  /** The size of the string buffer used to append elements when creating a representation of this object. */
  private static final int BUFF_SIZE = 512;

  /** The current player time, which is the time to move to in this state change. */
  private double mCurrentTime;

  /**
   * Constructor.
   */
  public SiSetPlayerTimeRequest() {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }


  /**
   * Constructor.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerID String that identifies the Player that this message is for.
   * @param time Current player time, which is the time to move to in this state change.
   */
  public SiSetPlayerTimeRequest(String clientID, String playerID, double time) {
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
  public SiSetPlayerTimeRequest(String clientID, List<String> playerIDs, double time) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    setCheckCurrentTime(time);
  }


  /**
   * Constructor. Sets the current player time to zero.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerID String that identifies the Player that this message is for.
   */
  public SiSetPlayerTimeRequest(String clientID, String playerID) {
    // The int literal 0 widens to 0.0 and selects the double constructor.
    this(clientID, playerID, 0);
  }


  /**
   * Constructor. Sets the current player time to zero.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerIDs List of Strings that identify the Players this message is for.
   */
  public SiSetPlayerTimeRequest(String clientID, List<String> playerIDs) {
    this(clientID, playerIDs, 0);
  }


  /**
   * Copy constructor.
   * 
   * @param request Object to copy
   */
  public SiSetPlayerTimeRequest(SiSetPlayerTimeRequest request) {
    // Throws NullPointerException if request is null.
    this(request.getClientID(), request.getPlayerIDs(), request.getCurrentTime());
  }


  /**
   * Response constructor.
   * 
   * @param response Object to copy
   */
  public SiSetPlayerTimeRequest(SiSetPlayerTimeResponse response) {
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
  public SiSetPlayerTimeRequest(String xml)
  throws ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  
  /**
   * Constructor.
   * 
   * @param doc Document with the XML of this object.
   */
  public SiSetPlayerTimeRequest(Document doc) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    NodeList nodes = doc.getElementsByTagName("ctm");
    
    // Only the first <ctm> element is read. With none present, item(0) is null and this throws
    // NullPointerException. Text that is not numeric throws NumberFormatException. Fractional text
    // such as "12.5" is accepted here.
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
    // The cast truncates toward zero: 12.9 is sent as "12" and reads back as 12.0, and -0.5 is
    // sent as "0". NaN becomes 0, and values beyond int range clamp to Integer.MAX_VALUE or
    // MIN_VALUE.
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
