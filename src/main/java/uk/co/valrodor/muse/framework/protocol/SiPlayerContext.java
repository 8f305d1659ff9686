/*
 * Pairs a player id with a SiPlayerContextType and writes them as a bare <pctxt> fragment holding
 * <pid> and <actxt>, with no packet header or footer. Instances are built from values, or parsed
 * from an XML string or DOM node through init, which reads the first pid and actxt elements. The
 * setters reject null. appendProlog checks again because the no-arg constructor leaves both fields
 * null. toString runs the three append steps into a StringWriter and rethrows any IOException as
 * IwIOException.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiPlayerContext extends IwAbstractMessage
{
	
	public SiPlayerContext()
	{	
	}
	
	public SiPlayerContext(String playerid, SiPlayerContextType type)
	{
		setCheckID(playerid);
		setCheckContextType(type);
	}
	
	/**
	 * The int id is stored as its decimal string, so 7 becomes "7".
	 */
	public SiPlayerContext(int playerid, SiPlayerContextType type)
	{
		this(Integer.toString(playerid), type);
	}

	public SiPlayerContext(String xml)
			throws MalformedURLException, ParserConfigurationException, SAXException, IOException 
	{
		this();
		// init casts the parsed node to an Element, so the result must be an element node.
		init(SiXmlUtils.parseXML(xml, "pctxt"));
	}
	
	public SiPlayerContext(Node node)
		throws MalformedURLException
	{
		this();
		init(node);
	}
	
	/**
	 * Output is exactly what the three append methods write, in prolog, middle, epilog order.
	 */
	@Override
	public String toString()
	{
		Writer buffer = new StringWriter(BUFF_SIZE);		
		try 
		{
			appendProlog(buffer);
			appendMiddle(buffer);
			appendEpilog(buffer);
			
			return buffer.toString();
		} 
		catch (IOException ex) 
		{
			throw new IwIOException(ex);
		} 
	}
	
	public void setID(int playerId)
	{
		setCheckID(Integer.toString(playerId));
	}
	
	public void setID(String id)
	{
		setCheckID(id);
	}

	public String getID()
	{
		return mPlayerId;
	}
	
	public SiPlayerContextType getContextType()
	{
		return mType;
	}
	
	public void setContextType(SiPlayerContextType type)
	{
		setCheckContextType(type);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		// Needed because an instance made with the no-arg constructor can reach here with both
		// fields unset.
		if (mPlayerId == null)
			throw new NullPointerException(PLAYER_ID_CANNOT_BE_NULL);
		
		if (mType == null)
			throw new NullPointerException(PLAYER_CONTEXT_TYPE_CANNOT_BE_NULL);
		
		buffer.write("<pctxt>");
		
		write(buffer, "<pid>", "</pid>", mPlayerId);
		// The enum name is lowercased with an English locale so the result does not depend on the
		// default locale; AUDIOFILE becomes "audiofile".
		write(buffer, "<actxt>", "</actxt>", mType.toString().toLowerCase(Locale.ENGLISH));
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		buffer.write("</pctxt>");
	}
	
///////////////////////////////////////////////////////
// private:	
///////////////////////////////////////////////////////
	
	private void setCheckContextType(SiPlayerContextType type)
	{
		if (type == null)
		{
			throw new NullPointerException(PLAYER_CONTEXT_TYPE_CANNOT_BE_NULL);
		}
	
		mType = type;
	}
	
	private void setCheckID(String id)
	{
		if (id == null)
		{
			throw new NullPointerException(PLAYER_ID_CANNOT_BE_NULL);
		}
			
		mPlayerId = id;
	}
	
	private void init(Node node) throws MalformedURLException
	{
		Element el = (Element) node;
		
		NodeList nodes = el.getElementsByTagName("pid");
		// Takes the first <pid> anywhere under the element; if there is none, item(0) is null and
		// getTextContent throws NullPointerException.
		setCheckID(nodes.item(0).getTextContent());
		
		nodes = el.getElementsByTagName("actxt");
		// get returns null for an unknown code, which setCheckContextType then rejects.
		setCheckContextType(SiPlayerContextType.get(nodes.item(0).getTextContent()));
	}
	
	private String mPlayerId;
	private SiPlayerContextType mType;
	private static final int BUFF_SIZE = 256;
	private static final String PLAYER_ID_CANNOT_BE_NULL = "player id cannot be null";
	private static final String PLAYER_CONTEXT_TYPE_CANNOT_BE_NULL = "player context type cannot be null!";
}
