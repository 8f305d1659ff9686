/*
 * Models the reply that carries the tracks of one genre: a genre id, a total, a count and a list
 * of SiTrack objects. Parsing reads the first id, and then, only if a tn value is present, the
 * total, the n value and every tr element, turning each into an SiTrack. setCheckTracks keeps the
 * count equal to the list size. Serialization opens a col element in the prolog, fills it with
 * each track's toString in the middle and closes it in the epilog.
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetGenreTracksResponse extends IwAbstractGetResponse
{
	private static final String XML_START_TAG						= "<siresp>";
	private static final String XML_END_TAG							= "</siresp>";
	private static final int BUFF_SIZE								= 512;

	// the genre id
	private String mGenreID;

	// the list of tracks
	private List<SiTrack> mTracks;

	public SiGetGenreTracksResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetGenreTracksResponse(String clientID, String genreID, int startIndex, int endIndex, List<SiTrack> tracks, int total)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckGenreID(genreID);
		setCheckTracks(tracks);
	}

	public SiGetGenreTracksResponse(String clientID, String genreID, List<SiTrack> tracks, int total)
	{
		// Uses -1 for both indices, with the tracks and total supplied.
		this(clientID, genreID, -1, -1, tracks, total);
	}

	public SiGetGenreTracksResponse(String clientID, String genreID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}

	/**
	 * Copies the genre id, client id and indices from the request but sets no tracks, so
	 * appendMiddle writes none until setTracks is called.
	 */
	public SiGetGenreTracksResponse(SiGetGenreTracksRequest request)
	{
		this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}

	public SiGetGenreTracksResponse(SiGetGenreTracksResponse response)
	{
		this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getTracks(), response.getTotal());
	}

	public SiGetGenreTracksResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetGenreTracksResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// The genre id is read before the tn check, so even a reply that holds no tracks keeps its
		// genre id.
		setCheckGenreID(parseList(doc, "id").get(0));

		// check how many tracks we've got
		List<String> its = parseList(doc, "tn");
		// With no tn value the track list stays null and the count is not set here.
		if (its.isEmpty())
			return;

		// set a 'total' if indicated
		setTotal(Integer.parseInt(its.get(0)));

		// get all tracks
		int count = Integer.parseInt(parseList(doc, "n").get(0));
		NodeList nodes = doc.getElementsByTagName("tr");
		// Clamps the capacity between 0 and the number of tr nodes: n=10 with 4 tr elements gives
		// 4, and a negative n gives 0 rather than throwing.
		List<SiTrack> trks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); ++i)
			trks.add(new SiTrack(nodes.item(i)));
		// The count becomes the number of tr elements actually parsed, not the n value read above.
		setCheckTracks(trks);
	}

	public void setGenreID(String id)
	{
		setCheckGenreID(id);
	}

	public void setTracks(List<SiTrack> tracks)
	{
		setCheckTracks(tracks);
	}

	public List<SiTrack> getTracks()
	{
		return mTracks;
	}

	public String getGenreID()
	{
		return mGenreID;
	}

	private void setCheckGenreID(String id)
	{
		if (id == null)
			throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}

	private void setCheckTracks(List<SiTrack> tracks)
	{
		mTracks = tracks;
		setCount(tracks == null ? 0 : tracks.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Fails before the header is written when the no-argument constructor left the genre id
		// unset.
		if (getGenreID() == null)
			throw new NullPointerException("genre ID should not be null!");

		writeHeader(buffer, "<getGenreTracks>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");
		writeIndices(buffer);
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		// col is closed in appendEpilog after appendMiddle has written the tracks inside it.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if (mTracks == null)
			return;
		// Writes the tracks in list order, each as its toString output.
		for (SiTrack track: mTracks)
			buffer.write(track.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		writeFooter(buffer, "</getGenreTracks>");
	}
}
