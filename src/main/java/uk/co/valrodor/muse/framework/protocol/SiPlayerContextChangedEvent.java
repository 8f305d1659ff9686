/*
 * Reports that a player, for a given client, moved from one SiPlayerContextType to another, sent
 * as a <sievnt> packet wrapping <playerContextChanged>. All four fields are required: each private
 * setter throws NullPointerException with a field-specific message on null. appendProlog repeats
 * the checks because the no-arg constructor leaves the fields unset. Parsing reads pid, cid, from
 * and to through the inherited getNodeContent and maps the from and to strings back through
 * SiPlayerContextType.get. Output writes from and to with getCode, which gives the same strings
 * that get looks up.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiPlayerContextChangedEvent extends IwAbstractMessage
{
	
	public SiPlayerContextChangedEvent()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * The client id is checked before the player id, so when both are null the client-id message
	 * is the one thrown.
	 */
	public SiPlayerContextChangedEvent(String playerid, String clientid, SiPlayerContextType from, SiPlayerContextType to)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
		setCheckClientId(clientid);
		setCheckPlayerId(playerid);
		setCheckFromContext(from);
		setCheckToContext(to);	
	}
	
	/**
	 * Copying an event whose fields are still unset throws, because every value passes through the
	 * null-checking setters again.
	 */
	public SiPlayerContextChangedEvent(SiPlayerContextChangedEvent ev)
	{
		this(ev.getPlayerID(), ev.getClientID(), ev.getFromContext(), ev.getToContext());
	} 
	
	public SiPlayerContextChangedEvent(String xml) 
			throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiPlayerContextChangedEvent(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
		// A null document is rejected here, before any field is read.
		if (doc == null) throw new NullPointerException("Dom Document cannot be null!");
		setCheckPlayerId(getNodeContent(doc, "pid", PLAYER_ID_IS_MISSING));
		setCheckClientId(getNodeContent(doc, "cid", CLIENT_ID_IS_MISSING));
		// An unrecognised from or to code makes get return null, and the setter then throws
		// PLAYER_FROM_IS_MISSING or PLAYER_TO_IS_MISSING.
		setCheckFromContext(SiPlayerContextType.get(getNodeContent(doc, "from", PLAYER_FROM_IS_MISSING)));
		setCheckToContext(SiPlayerContextType.get(getNodeContent(doc, "to", PLAYER_TO_IS_MISSING)));
	}
	
	public String getClientID()
	{
		return mClientID;
	}
	
	public void setClientID(String clientID)
	{
		setCheckClientId(clientID);
	}
	
	public SiPlayerContextType getFromContext()
	{
		return mFrom;
	}
	
	public void setFromContext(SiPlayerContextType from)
	{
		setCheckFromContext(from);
	}
	
	public SiPlayerContextType getToContext()
	{
		return mTo;
	}
	
	public void setToContext(SiPlayerContextType to)
	{
		setCheckToContext(to);
	}
	
	public void setPlayerID(String playerID)
	{
		setCheckPlayerId(playerID);
	}
	
	public String getPlayerID()
	{
		return mPlayerID;
	}
	
///////////////////////////////////////////////////////
// private:
///////////////////////////////////////////////////////
	
	private void setCheckClientId(String clientid)
	{
		if (clientid == null)
			throw new NullPointerException(CLIENT_ID_IS_MISSING);
			
		mClientID = clientid;
	}
	
	private void setCheckPlayerId(String playerid)
	{
		if (playerid == null)
			throw new NullPointerException(PLAYER_ID_IS_MISSING);
		
		mPlayerID = playerid;
	}
	
	private void setCheckFromContext(SiPlayerContextType from)
	{
		if (from == null)
			throw new NullPointerException(PLAYER_FROM_IS_MISSING);
		
		mFrom = from;
	}
	
	private void setCheckToContext(SiPlayerContextType to)
	{
		if (to == null)
			throw new NullPointerException(PLAYER_TO_IS_MISSING);
		
		mTo = to;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		// All four checks run before writeHeader, so a missing field stops the method before it
		// writes anything.
		if (mClientID == null)
			throw new NullPointerException(CLIENT_ID_IS_MISSING);
			
		if (mPlayerID == null)
			throw new NullPointerException(PLAYER_ID_IS_MISSING);
		
		if (mFrom == null)
			throw new NullPointerException(PLAYER_FROM_IS_MISSING);
		
		if (mTo == null)
			throw new NullPointerException(PLAYER_TO_IS_MISSING);
		
		// The nesting is header, then <playerContextChanged> and its children, then, in
		// appendEpilog, the closing element followed by the footer.
		writeHeader(buffer);
		buffer.write("<playerContextChanged>");
		write(buffer, "<pid>", "</pid>", mPlayerID);
		write(buffer, "<cid>", "</cid>", mClientID);
		// Wire codes from getCode are used here, where SiPlayerContext writes lowercased enum
		// names; the two match for the current constants.
		write(buffer, "<from>", "</from>", mFrom.getCode());
		write(buffer, "<to>", "</to>", mTo.getCode());
		
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		buffer.write("</playerContextChanged>");
		writeFooter(buffer);
	}
	
	/**
	 * Null until set; the constructors that take values never leave them null.
	 */
	private String mPlayerID;
	private String mClientID;
	private SiPlayerContextType mFrom;
	private SiPlayerContextType mTo;
	
	private static final String XML_START_TAG = "<sievnt>";
	private static final String XML_END_TAG = "</sievnt>";
	private static final int BUFF_SIZE = 512;
	private static final String PLAYER_ID_IS_MISSING	 = "player id cannot be null!";
	private static final String CLIENT_ID_IS_MISSING 	= "client id cannot be null!";
	private static final String PLAYER_FROM_IS_MISSING	= "player 'from' context cannot be null!";
	private static final String PLAYER_TO_IS_MISSING	 = "player 'to' context cannot be null!";
}
