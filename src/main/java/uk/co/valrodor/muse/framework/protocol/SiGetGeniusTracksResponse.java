/*
 * Models the reply that lists genius tracks for one playlist: a playlist id, a total, a count and
 * a list of track items. It can be built from values, from a matching request or from another
 * reply, or parsed from XML text or a DOM document. Every track list passes through
 * setCheckTracks, which sets the inherited count to the list size, so the n element written later
 * matches the list actually held. appendProlog opens the envelope and a col element, appendMiddle
 * writes each track's toString, and appendEpilog closes col and then the envelope.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetGeniusTracksResponse extends IwAbstractGetResponse
{
	private static final String XML_START_TAG						= "<siresp>";
	private static final String XML_END_TAG							= "</siresp>";
	private static final int BUFF_SIZE								= 512;

	// the playlist id
	private String mPlaylistID;

	// the list of tracks
	private List<SiTrackListItem> mTracks;

	public SiGetGeniusTracksResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetGeniusTracksResponse(String clientID, String playlistID, int startIndex, int endIndex, List<SiTrackListItem> tracks, int total)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		// A null playlist id throws NullPointerException here, before the tracks are stored.
		setCheckPlaylistID(playlistID);
		setCheckTracks(tracks);
	}

	public SiGetGeniusTracksResponse(String clientID, String playlistID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckPlaylistID(playlistID);
	}

	public SiGetGeniusTracksResponse(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}

	/**
	 * Uses -1 for both the start and end index, with the tracks and total supplied.
	 */
	public SiGetGeniusTracksResponse(String clientID, String playlistID, List<SiTrackListItem> tracks, int total)
	{
		this(clientID, playlistID, -1, -1, tracks, total);
	}

	/**
	 * Carries over the client id and indices but no playlist id, so mPlaylistID stays null and
	 * appendProlog throws until setPlaylistID is called.
	 */
	public SiGetGeniusTracksResponse(SiGetGeniusTracksRequest request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex());
	}

	public SiGetGeniusTracksResponse(SiGetGeniusTracksResponse response)
	{
		// The new reply holds the same list object as the source, because setCheckTracks stores
		// the reference it is given.
		this(response.getClientID(), response.getPlaylistID(), response.getStartIndex(), response.getEndIndex(), response.getTracks(), response.getTotal());
	}

	public SiGetGeniusTracksResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetGeniusTracksResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// check how many tracks we've got
		NodeList nodes = doc.getElementsByTagName("tn");
		// With no tn element the constructor stops here and leaves the playlist id and tracks
		// unset, so appendProlog throws until setPlaylistID is called. Otherwise id and n are read
		// from their first occurrence anywhere in the document, and if either is absent, item(0)
		// gives null and a NullPointerException follows.
		if (nodes.getLength() == 0)
			return;

		// grab the playlist id
		setCheckPlaylistID(SiXmlUtils.decodeXMLEntities(doc.getElementsByTagName("id").item(0).getTextContent()));

		// set a 'total' if indicated
		setTotal(Integer.parseInt(nodes.item(0).getTextContent()));

		// get all tracks
		int count = Integer.parseInt(doc.getElementsByTagName("n").item(0).getTextContent());
		// Collects every lit element under the document in document order, however many n
		// announced.
		nodes = doc.getElementsByTagName("lit");
		// Clamps the capacity between 0 and the number of lit nodes. For example, n=5 with 3 nodes
		// gives 3, and n=-1 gives 0 instead of the IllegalArgumentException that a negative
		// capacity raises.
		List<SiTrackListItem> trks = new ArrayList<SiTrackListItem>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); ++i)
		{
			trks.add(new SiTrackListItem(nodes.item(i)));
		}
		// Resets the count to the parsed size, so n=5 with 3 lit elements yields a reply whose
		// count is 3.
		setCheckTracks(trks);
	}

	public void setPlaylistID(String id)
	{
		setCheckPlaylistID(id);
	}

	public String getPlaylistID()
	{
		return mPlaylistID;
	}

	public void setTracks(List<SiTrackListItem> tracks)
	{
		setCheckTracks(tracks);
	}

	public List<SiTrackListItem> getTracks()
	{
		return mTracks;
	}

	private void setCheckPlaylistID(String id)
	{
		if (id == null)
			throw new NullPointerException("playlist id cannot be null!");
		mPlaylistID = id;
	}

	private void setCheckTracks(List<SiTrackListItem> tracks)
	{
		mTracks = tracks;
		// A null list gives a count of 0, and appendMiddle then writes no tracks.
		setCount(tracks == null ? 0 : tracks.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// The check runs before the header is written, so a failure leaves nothing partial in the
		// writer.
		if (getPlaylistID() == null)
			throw new NullPointerException("playlist id should not be null!");

		// write the header
		writeHeader(buffer, "<getGeniusTracks>");

		// write the playlist id
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID()));
		buffer.write("</id>");

		// write the remaining header info
		writeIndices(buffer);

		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		// col stays open here; appendMiddle fills it and appendEpilog closes it.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer writer) throws IOException
	{
		if (mTracks == null)
			return;
		for (SiTrackListItem track : mTracks)
			writer.write(track.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		writeFooter(buffer, "</getGeniusTracks>");
	}

}
