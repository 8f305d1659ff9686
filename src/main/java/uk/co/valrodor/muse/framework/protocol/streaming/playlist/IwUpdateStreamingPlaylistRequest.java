/*
 * Builds and parses the request to update a streaming playlist, carrying a playlist id and a new
 * name inside an sireq element. The value constructor, both copy constructors and the Document
 * constructor all pass through setCheckPlaylistID and setCheckPlaylistName, which reject null with
 * NullPointerException. The no-argument constructor leaves both fields null until the setters are
 * called. Serialization writes the header, id and plnm in appendProlog, nothing in appendMiddle
 * and the footer in appendEpilog.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwUpdateStreamingPlaylistRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mPlaylistID;
	private String mPlaylistName;
	
	/**
	 * Both fields stay null here, so appendProlog throws until setPlaylistID has been called.
	 */
	public IwUpdateStreamingPlaylistRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwUpdateStreamingPlaylistRequest(String clientID, String playlistID, String name)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckPlaylistName(name);
	}
	
	public IwUpdateStreamingPlaylistRequest(IwUpdateStreamingPlaylistRequest req)
	{
		this(req.getClientID(), req.getPlaylistID(), req.getPlaylistName());
	}
	
	/**
	 * Turns a response back into a request with the same client id, playlist id and name.
	 */
	public IwUpdateStreamingPlaylistRequest(IwUpdateStreamingPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID(), res.getPlaylistName());
	}
	
	public IwUpdateStreamingPlaylistRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * If SiXmlUtils.getContent returns null for a missing id or plnm element, the null checks
	 * below fail construction with NullPointerException.
	 */
	public IwUpdateStreamingPlaylistRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckPlaylistID(SiXmlUtils.getContent(doc.getDocumentElement(), "id"));
		setCheckPlaylistName(SiXmlUtils.getContent(doc.getDocumentElement(), "plnm"));
	}

	public void setPlaylistID(String id)
	{
		setCheckPlaylistID(id);
	}
	
	public String getPlaylistID()
	{
		return mPlaylistID;
	}
	
	public void setPlaylistName(String name)
	{
		setCheckPlaylistName(name);
	}
	
	public String getPlaylistName()
	{
		return mPlaylistName;
	}
	
	/****************************************/
	/****Appendable Implementation**********/
	/**************************************/

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Only the id is checked here; the name is guarded by setCheckPlaylistName in every
		// constructor except the no-argument one.
		if(getPlaylistID() == null)
		{
			throw new NullPointerException("playlist id should not be null!");
		}
		
		//open the sireq tag
		writeHeader(buffer, "<updateStreamingPlaylist>");
		
		//id
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		
		//name
		SiXmlUtils.write(buffer, "<plnm>", "</plnm>", getPlaylistName());
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		// NO-OP
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</updateStreamingPlaylist>");
	}
	
	/****************************************/
	/*******private methods******************/
	/**************************************/
	
	private void setCheckPlaylistID(String playlistID)
	{
		if(playlistID == null)
		{
			throw new NullPointerException("playlist ID cannot be null!");
		}
		mPlaylistID = playlistID;
	}
	
	/**
	 * Null is rejected, but an empty name is accepted and written as an empty plnm element.
	 */
	private void setCheckPlaylistName(String name)
	{
		if(name == null)
		{
			throw new NullPointerException("playlist name cannot be null!");
		}
		mPlaylistName = name;
	}
}
