/*
 * Builds and parses the response for moving items within a streaming playlist. It carries a
 * playlist id, a set of item indices and a destination index, wrapped in an siresp element.
 * Objects come from explicit values, from a matching request or response through the main
 * constructor, or from XML text parsed into a Document. The prolog opens ixs, the middle writes
 * one ix per index and the epilog closes ixs before writing dest, so the three append methods must
 * run in that order for well-formed output.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwMoveStreamingPlaylistItemsResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mPlaylistID;
	/**
	 * Holds the reference it is given, not a copy, so later changes to the caller's set appear in
	 * the next serialization.
	 */
	private Set<Integer> mIndices;
	private int mDestinationIndex;
	
	public IwMoveStreamingPlaylistItemsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwMoveStreamingPlaylistItemsResponse(String clientID, String playlistID, Set<Integer> indices, int destination)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckIndices(indices);
		setCheckDestinationIndex(destination);
	}
	
	public IwMoveStreamingPlaylistItemsResponse(IwMoveStreamingPlaylistItemsRequest req)
	{
		this(req.getClientID(), req.getPlaylistID(), req.getIndices(), req.getDestinationIndex());
	}
	
	public IwMoveStreamingPlaylistItemsResponse(IwMoveStreamingPlaylistItemsResponse res)
	{
		this(res.getClientID(), res.getPlaylistID(), res.getIndices(), res.getDestinationIndex());
	}
	
	public IwMoveStreamingPlaylistItemsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwMoveStreamingPlaylistItemsResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		setCheckPlaylistID(SiXmlUtils.getContent(doc.getDocumentElement(), "id"));
		
		// Duplicate ix values collapse in the HashSet, so <ix>3</ix><ix>3</ix> parses to {3}. A
		// non-numeric ix makes Integer.parseInt throw NumberFormatException and fails
		// construction.
		Set<String> indiceNodes = SiXmlUtils.parseNodeSet(doc, "ixs", "ix");
		Set<Integer> indices = new HashSet<Integer>(indiceNodes.size());
		for(String index : indiceNodes)
		{
			indices.add(Integer.parseInt(index));
		}
		setCheckIndices(indices);
		
		setCheckDestinationIndex(SiXmlUtils.getIntContent(doc.getDocumentElement(), "dest"));
	}

	public void setPlaylistID(String id)
	{
		setCheckPlaylistID(id);
	}
	
	public String getPlaylistID()
	{
		return mPlaylistID;
	}
	
	public void setIndices(Set<Integer> indices)
	{
		setCheckIndices(indices);
	}
	
	public Set<Integer> getIndices()
	{
		return mIndices;
	}
	
	public void setDestinationIndex(int index)
	{
		setCheckDestinationIndex(index);
	}
	
	public int getDestinationIndex()
	{
		return mDestinationIndex;
	}
	
	/****************************************/
	/****Appendable Implementation**********/
	/**************************************/

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// The no-argument constructor leaves id and indices null, so serializing before both
		// setters are called throws here, before anything is written.
		Objects.requireNonNull(getPlaylistID(), "playlist id should not be null");
		Objects.requireNonNull(getIndices(), "indices should not be null");
		
		//open the siresp tag
		writeHeader(buffer, "<moveStreamingPlaylistItems>");
		
		//write the playlist id tag
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		
		//write the indices tag
		buffer.write("<ixs>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		// Indices are written in the set's iteration order; for the HashSet built from a Document
		// that is not numeric order.
		for(Integer index : getIndices())
		{
			SiXmlUtils.write(buffer, "<ix>", "</ix>", index.intValue());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		//close indices
		buffer.write("</ixs>");
		
		//write the destination
		SiXmlUtils.write(buffer, "<dest>", "</dest>", getDestinationIndex());
		
		//close up the doc
		writeFooter(buffer, "</moveStreamingPlaylistItems>");
	}
	
	private void setCheckPlaylistID(String id)
	{
		mPlaylistID = Objects.requireNonNull(id, "playlist id must not be null");
	}
	
	private void setCheckIndices(Set<Integer> indices)
	{
		mIndices = Objects.requireNonNull(indices, "indices must not be null");
	}
	
	/**
	 * No range check is made: any int, negative included, is stored as given.
	 */
	private void setCheckDestinationIndex(int index)
	{
		mDestinationIndex = index;
	}
}
