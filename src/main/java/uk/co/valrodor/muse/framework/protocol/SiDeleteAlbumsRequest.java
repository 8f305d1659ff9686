/*
 * Builds and parses a request to delete one or more albums by ID, wrapped in <sireq>. IDs come
 * from a list, from a single ID, from another request or response, or from parsed XML. On output
 * the prolog opens <deleteAlbums>, the middle writes one <alid> per ID, and the epilog closes the
 * body.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiDeleteAlbumsRequest extends IwAbstractClientMessage 
{
	private static final String  XML_START_TAG = "<sireq>";
	private static final String  XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * Never set to null by the setters. It stays null only when the no-argument constructor is
	 * used.
	 */
	private List< String > mAlbumIds;

	public SiDeleteAlbumsRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * The list is stored by reference, so later changes the caller makes to it show up in the
	 * output.
	 */
	public SiDeleteAlbumsRequest(String clientID, List< String > albumIds) 
	{ 
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckAlbumIDs(albumIds);
	}
	
	public SiDeleteAlbumsRequest(String clientID, String albumId) 
	{ 
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// A single ID is wrapped into a new one-element list.
		setCheckAlbumID(albumId);
	}
	
	public SiDeleteAlbumsRequest(SiDeleteAlbumsRequest req) 
	{
		// Shares the same list object as the source, because the list is not copied.
		this(req.getClientID(), req.getAlbumIDs());
	}
	
	public SiDeleteAlbumsRequest(SiDeleteAlbumsResponse res) 
	{
		// Turns a delete-albums response back into a request with the same client ID and the same
		// list object.
		this(res.getClientID(), res.getAlbumIDs());
	}

	public SiDeleteAlbumsRequest(String xml) throws  ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeleteAlbumsRequest(Document doc) 
	{ 
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc); 
		// Album IDs come from the inherited parseAlbumIDs, and a null result throws
		// NullPointerException here.
		List< String > ids = parseAlbumIDs(doc);
		setCheckAlbumIDs(ids);
	}

	public List< String > getAlbumIDs(){ return mAlbumIds; }
	public void setAlbumIDs(List< String > albumIds) { setCheckAlbumIDs(albumIds);  }
	public void setAlbumID(String id) { setCheckAlbumID(id); }

	private void setCheckAlbumID(String id) 
	{ 
		if(null == id)
			throw new NullPointerException("album id cannot be null!");
		List< String > ids = new ArrayList< String >(1);
		ids.add(id);
		setCheckAlbumIDs(ids);
	}
	
	private void setCheckAlbumIDs(List< String > albumIds) 
	{ 
		if(null == albumIds)
			throw new NullPointerException("album ids cannot be null!");
		mAlbumIds = albumIds;	
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		// Throws before the header is written, which happens when the no-argument constructor was
		// used and no IDs were set.
		if(null == mAlbumIds) 
			throw new NullPointerException("album ids should not be null!");
		writeHeader(buffer, "<deleteAlbums>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
		for(String id : mAlbumIds) {
			// Null entries are skipped. An empty list yields <deleteAlbums> with no <alid>
			// children.
			if(null != id) {
				buffer.write("<alid>");
				buffer.write(SiXmlUtils.encodeXMLEntities(id));
				buffer.write("</alid>");
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		writeFooter(buffer, "</deleteAlbums>");
	}

}
