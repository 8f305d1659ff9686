package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request to stop one or more players. There is no payload beyond the header: an empty <stop>
 * element wrapped in <sireq>.
 */
public class SiStopRequest extends IwAbstractPlayerMessage {
  /** The xml start tag that represents this object, i.e. &lt;sireq&gt; */
  private static final String XML_START_TAG = "<sireq>";
  /** The xml end tag that represents this object, i.e. &lt;/sireq&gt; */
  private static final String XML_END_TAG = "</sireq>";
  /** The size of the string buffer used to append elements when creating a representation of this object. */
  private static final int BUFF_SIZE = 512;

  /**
   * Constructor.
   */
  public SiStopRequest() {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }


  /**
   * Constructor.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerID String that identifies the Player that this message is for.
   */
  public SiStopRequest(String clientID, String playerID) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
  }

  
  /**
   * Constructor.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerIDs List of Strings that identify the Players this message is for.
   */
  public SiStopRequest(String clientID, List<String> playerIDs) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
  }

  
  /**
   * Copy constructor.
   * 
   * @param request Request object to copy
   * 
   * @throws NullPointerException Thrown if the request passed was null.
   */
  public SiStopRequest(SiStopRequest request) {
    // Throws NullPointerException if request is null.
    this(request.getClientID(), request.getPlayerIDs());
  }
  
  
  /**
   * Copy constructor.
   * 
   * @param response Response object to copy IDs.
   * 
   * @throws NullPointerException Thrown if the response passed was null.
   */
  public SiStopRequest(SiStopResponse response) {
    // Takes only the IDs from the response, since a stop message has no other fields.
    this(response.getClientID(), response.getPlayerIDs());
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
  public SiStopRequest(String xml)
  throws ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  
  /**
   * Constructor.
   * 
   * @param doc Document with the XML of this object.
   */
  public SiStopRequest(Document doc) {
    // The base class reads the header. There is nothing stop-specific to read.
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
  }


  @Override
  public void appendProlog(Writer buffer)
  throws IOException {
    // Opens the tag that appendEpilog closes, so the two names must stay in step.
    writeHeader(buffer, "<stop>");
  }


  @Override
  public void appendMiddle(Writer buffer)
  throws IOException {
    // Do nothing
  }


  @Override
  public void appendEpilog(Writer buffer)
  throws IOException {
    writeFooter(buffer, "</stop>");
  }
}
