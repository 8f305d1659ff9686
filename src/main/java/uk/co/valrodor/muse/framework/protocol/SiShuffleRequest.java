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
 * Request to set, clear or toggle shuffle for one or more players. The body is a <shuffle> element
 * holding <shf>, wrapped in <sireq>.
 */
public class SiShuffleRequest extends IwAbstractPlayerMessage {
  /** The xml start tag that represents this object, i.e. &lt;sireq&gt; */
  private static final String XML_START_TAG = "<sireq>";
  /** The xml end tag that represents this object, i.e. &lt;/sireq&gt; */
  private static final String XML_END_TAG = "</sireq>";
  /** The size of the string buffer used to append elements when creating a representation of this object. */
  private static final int BUFF_SIZE = 512;

  /** The current shuffle state. */
  private SiShuffleState mState = SiShuffleState.OFF;

  /**
   * Constructor.
   */
  public SiShuffleRequest() {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
  }


  /**
   * Constructor.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerID String that identifies the Player that this message is for.
   * @param state Indicates whether shuffle should be on or off
   */
  public SiShuffleRequest(String clientID, String playerID, SiShuffleState state) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    setCheckState(state);
  }

  
  /**
   * Constructor.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerIDs List of Strings that identify the Players this message is for.
   * @param state Indicates whether shuffle should be on or off
   */
  public SiShuffleRequest(String clientID, List<String> playerIDs, SiShuffleState state) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    setCheckState(state);
  }


  /**
   * Constructor. The shuffle state is defaulted to 'off'.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerID String that identifies the Player that this message is for.
   */
  public SiShuffleRequest(String clientID, String playerID) {
    // With no state given, the state is OFF.
    this(clientID, playerID, SiShuffleState.OFF);
  }

  
  /**
   * Constructor. The shuffle state is defaulted to 'off'.
   * 
   * @param clientID String that identifies the Client that sent this object
   * @param playerIDs List of Strings that identify the Players this message is for.
   */
  public SiShuffleRequest(String clientID, List<String> playerIDs) {
    this(clientID, playerIDs, SiShuffleState.OFF);
  }

  
  /**
   * Copy constructor.
   * 
   * @param request Object to copy
   */
  public SiShuffleRequest(SiShuffleRequest request) {
    // Throws NullPointerException if request is null or its state is null.
    this(request.getClientID(), request.getPlayerIDs(), request.getState());
  }
  
  
  /**
   * Response constructor.
   * 
   * @param response Object to copy
   */
  public SiShuffleRequest(SiShuffleResponse response) {
    this(response.getClientID(), response.getPlayerIDs(), response.getState());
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
  public SiShuffleRequest(String xml)
  throws ParserConfigurationException, SAXException, IOException {
    this(SiXmlUtils.parseXML(xml));
  }

  
  /**
   * Constructor.
   * 
   * @param doc Document with the XML of this object.
   */
  public SiShuffleRequest(Document doc) {
    super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

    NodeList nodes = doc.getElementsByTagName("shf");

    if (nodes == null) {
      throw new NullPointerException("State cannot be null!!");
    }
    
    // With no <shf> element, item(0) is null and this throws NullPointerException. Matching
    // ignores case, so "ON" is accepted. An unknown code makes get return null, and setCheckState
    // then throws.
    setCheckState(SiShuffleState.get(nodes.item(0).getTextContent()));
  }


  /**
   * Sets the shuffle state, which needs to be valid or an exception will be thrown.
   * 
   * @param state Shuffle state to set
   */
  public void setState(SiShuffleState state) {
    // A null state throws NullPointerException and keeps the current state.
    setCheckState(state);
  }

  
  /**
   * Returns the shuffle state.
   * 
   * @return The shuffle state.
   */
  public SiShuffleState getState() {
    return mState;
  }
     

  /*
   * (non-Javadoc)
   * @see uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage#appendProlog(java.io.Writer)
   */
  @Override
  public void appendProlog(Writer buffer)
  throws IOException {
    writeHeader(buffer, "<shuffle>");
    
    buffer.write("<shf>");
    // toString gives the constant name (ON, OFF, TOGGLE), not the lowercase code. It still parses
    // back because SiShuffleState.get lowercases its input.
    buffer.write(mState.toString());
    buffer.write("</shf>");
    
  }


  /*
   * (non-Javadoc)
   * @see uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage#appendMiddle(java.io.Writer)
   */
  @Override
  public void appendMiddle(Writer buffer)
  throws IOException {
    // Nothing to append
  }


  /*
   * (non-Javadoc)
   * @see uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage#appendEpilog(java.io.Writer)
   */
  @Override
  public void appendEpilog(Writer buffer)
  throws IOException {
    writeFooter(buffer, "</shuffle>");
  }


  /**
   * Rejects null, so mState is never null. appendProlog relies on that when it calls toString.
   */
  private void setCheckState(SiShuffleState state) {
    if (state == null) {
      throw new NullPointerException("Shuffle state cannot be null!!");
    }
    
    mState = state;
  }
}
