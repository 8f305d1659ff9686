/*
 * Builds and parses the response carrying a page of playlists, on top of the shared list-response
 * base that holds client id, index range, total, start string, window and slice bounds.
 * Constructors take those values directly, echo the paging of a SiGetPlaylistsRequest, copy
 * another response, or parse XML. Every constructor that stores playlists goes through
 * setCheckPlaylists, which keeps the base count equal to the list size. Output is written in three
 * steps: appendProlog opens the element and writes total, count and an opening col tag,
 * appendMiddle writes each playlist, and appendEpilog closes col and the element.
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

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Get playlists response.
 * 
 */
public class SiGetPlaylistsResponse extends IwAbstractGetListResponse
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;

	/**
	 * Held by reference. Null is allowed; it gives a count of 0 and no playlist output.
	 */
	private List<SiPlaylist> mPlaylists;

	public SiGetPlaylistsResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total, String startstring)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startstring);
		setCheckPlaylists(playlists);
	}

	public SiGetPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total)
	{
		this(clientID, startIndex, endIndex, playlists, total, null);
	}

	public SiGetPlaylistsResponse(String clientID, List<SiPlaylist> playlists, int total)
	{
		// No range or start string: both indices are -1 and the start string is null.
		this(clientID, -1, -1, playlists, total, null);
	}

	public SiGetPlaylistsResponse(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}

	public SiGetPlaylistsResponse(String clientID, int startIndex, int endIndex, String startString, int before, int after, int lIndex, int uIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, before, after, lIndex, uIndex);
	}

	public SiGetPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, String startString, int before, int after, int lIndex, int uIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, before, after, lIndex, uIndex);
		setCheckPlaylists(playlists);
	}

	public SiGetPlaylistsResponse(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total, String startString, int before, int after, int lIndex,
			int uIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startString, before, after, lIndex, uIndex);
		setCheckPlaylists(playlists);
	}

	public SiGetPlaylistsResponse(String clientID, List<SiPlaylist> playlists, int total, String startstring)
	{
		this(clientID, -1, -1, playlists, total, startstring);
	}

	public SiGetPlaylistsResponse(String clientID, int startIndex, int endIndex, String startString)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

	public SiGetPlaylistsResponse(String clientID, String startString)
	{
		this(clientID, -1, -1, startString);
	}

	public SiGetPlaylistsResponse(SiGetPlaylistsRequest request)
	{
		// Echoes the request's range, start string and window, with -1 for both slice indices. No
		// playlists are set, so the list stays null.
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount(), -1, -1);
	}

	public SiGetPlaylistsResponse(SiGetPlaylistsResponse response)
	{
		// Copies every paging field and shares the same playlist list object with the source.
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getPlaylists(), response.getTotal(), response.getStartString(),
				response.getWindowBeforeCount(), response.getWindowAfterCount(), response.getSliceLowerIndex(), response.getSliceUpperIndex());
	}

	public SiGetPlaylistsResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetPlaylistsResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// Without an n element the constructor returns early, leaving mPlaylists null and the
		// count untouched by this class.
		NodeList nodes = doc.getElementsByTagName("n");
		if (nodes.getLength() == 0)
		{
			return;
		}

		// Integer.parseInt throws NumberFormatException if the n text is not a plain integer.
		int count = Integer.parseInt(nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("pl");
		// n only sizes the list: the capacity is clamped between 0 and the number of pl elements,
		// so n=5 with 3 pl gives 3 and n=-2 gives 0. Every pl element is still added, and
		// setCheckPlaylists then resets the count to the real size.
		List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
		{
			playlists.add(new SiPlaylist(nodes.item(i)));
		}

		setCheckPlaylists(playlists);
	}

	/**
	 * These overrides only delegate to the base class implementations.
	 */
	@Override
	public int getWindowAfterCount()
	{
		return super.getWindowAfterCount();
	}

	@Override
	public int getWindowBeforeCount()
	{
		return super.getWindowBeforeCount();
	}

	@Override
	public void setWindow(int beforeCount, int afterCount)
	{
		super.setWindow(beforeCount, afterCount);
	}

	@Override
	public String getStartString()
	{
		return super.getStartString();
	}

	@Override
	public void setStartString(String startString)
	{
		super.setStartString(startString);
	}

	@Override
	public int getSliceLowerIndex()
	{
		return super.getSliceLowerIndex();
	}

	@Override
	public int getSliceUpperIndex()
	{
		return super.getSliceUpperIndex();
	}

	@Override
	public void setSliceIndices(int lower, int upper)
	{
		super.setSliceIndices(lower, upper);
	}

	public void setPlaylists(List<SiPlaylist> playlists)
	{
		setCheckPlaylists(playlists);
	}

	public List<SiPlaylist> getPlaylists()
	{
		return mPlaylists;
	}

	/**
	 * The count is always rederived from the list here, so any count set separately is overwritten
	 * the next time playlists are set.
	 */
	private void setCheckPlaylists(List<SiPlaylist> playlists)
	{
		mPlaylists = playlists;
		setCount(playlists == null ? 0 : playlists.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Writes the total as tn and the count as n, then opens col. col stays open through
		// appendMiddle and is closed in appendEpilog.
		writeHeader(buffer, "<getPlaylists>");
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		// A null list produces an empty col element.
		if (mPlaylists == null)
		{
			return;
		}

		SiPlaylist playlist;
		for (int i = 0; i < mPlaylists.size(); i++)
		{
			playlist = mPlaylists.get(i);
			// Each playlist's toString output is written as is, with nothing between entries.
			buffer.write(playlist.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		// Closes the col opened in appendProlog before the footer, so the two hooks must run as a
		// pair.
		buffer.write("</col>");
		writeFooter(buffer, "</getPlaylists>");
	}
}
