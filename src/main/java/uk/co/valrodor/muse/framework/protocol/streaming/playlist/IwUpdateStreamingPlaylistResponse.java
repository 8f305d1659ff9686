/*
 * Builds and parses the response to a playlist update, echoing the playlist id and name inside an
 * siresp element. Every constructor except the no-argument one routes both values through the
 * private null-checking setters, so a built response always holds a non-null id and name. The
 * no-argument constructor leaves both null until the public setters fill them. appendProlog writes
 * the header with id and plnm, appendMiddle writes nothing, and appendEpilog closes the element,
 * so they must be called in that order.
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

public class IwUpdateStreamingPlaylistResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mPlaylistID;
	private String mPlaylistName;
	
	/**
	 * Leaves id and name null, so the setters must run before serializing or appendProlog throws.
	 */
	public IwUpdateStreamingPlaylistResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwUpdateStreamingPlaylistResponse(String clientID, String playlistID, String name)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckPlaylistName(name);
	}
	
	/**
	 * Echoes the request's client id, playlist id and name; a request built without the setters
	 * makes this throw NullPointerException.
	 */
	public IwUpdateStreamingPlaylistResponse(IwUpdateStreamingPlaylistRequest req)
	{
		this(req.getClientID(), req.getPlaylistID(), req.getPlaylistName());
	}
	
	public IwUpdateStreamingPlaylistResponse(IwUpdateStreamingPlaylistResponse res)
	{
		this(res.getClientID(), res.getPlaylistID(), res.getPlaylistName());
	}
	
	public IwUpdateStreamingPlaylistResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Reads id and plnm from anywhere under the document's root element, failing if
	 * SiXmlUtils.getContent yields null for either.
	 */
	public IwUpdateStreamingPlaylistResponse(Document doc) throws MalformedURLException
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
		// This guard matters only for the no-argument constructor; every other path has already
		// rejected a null id.
		if(getPlaylistID() == null)
		{
			throw new NullPointerException("playlist id should not be null!");
		}
		
		//open the siresp tag
		writeHeader(buffer, "<updateStreamingPlaylist>");
		
		//id
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		
		//name
		SiXmlUtils.write(buffer, "<plnm>", "</plnm>", getPlaylistName());
	}

	/**
	 * The response has no repeated content, so there is nothing to write between header and
	 * footer.
	 */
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
	
	private void setCheckPlaylistName(String name)
	{
		if(name == null)
		{
			throw new NullPointerException("playlist name cannot be null!");
		}
		mPlaylistName = name;
	}
}
