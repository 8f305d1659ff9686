/*
 * Builds and reads the XML reply to a playlist listing, where a <siresp> root wraps a
 * <getPlaylists2> element holding user ids, an optional filter, a total, a page count and a <col>
 * list of playlists. Paging state such as indices, window, start string, slice and match index
 * lives in the base class, while this class keeps the playlists, user id set and filter. Output
 * comes from appendProlog, appendMiddle and appendEpilog, which must run in that order because the
 * prolog opens <col> and the epilog closes it. The Document constructor reads back the tags these
 * methods write.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetPlaylistsResponse2 extends IwAbstractGetListResponse2
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	
	/**
	 * The inner element names this reply type; writeHeader and writeFooter emit it inside the
	 * outer <siresp> pair.
	 */
	private static final String REQUEST_START_TAG = "<getPlaylists2>";
	private static final String REQUEST_END_TAG   = "</getPlaylists2>";
	
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Assigned only through setCheckPlaylists, which keeps the base count equal to this list's
	 * size at the time it is set.
	 */
	private List<SiPlaylist> mPlaylists;
	
	/**
	 * Either null or a set with no null element, as enforced by setCheckUserIds; an empty set
	 * passed to a setter is kept, but parsing turns an empty set into null.
	 */
	private Set<String> mUserIds;
	
	private SiPlaylistFilter mFilter;
	
	public SiGetPlaylistsResponse2()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * The total goes to the base separately from the playlist count, so a page of 3 playlists can
	 * report a total of 40.
	 */
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total, String startstring)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startstring);
		
		setCheckPlaylists(playlists);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total)
	{
		this(clientID, startIndex, endIndex, playlists, total, null);
	}
	
	public SiGetPlaylistsResponse2(String clientID, List<SiPlaylist> playlists, int total)
	{
		this(clientID, -1, -1, playlists, total, null);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, 
		String startString, int before, int after, int lIndex, int uIndex, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, 
			startString, before, after, lIndex, uIndex, matchIndex);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists,
		String startString, int before, int after, int lIndex, int uIndex, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, 
				startString, before, after, lIndex, uIndex, matchIndex);
		
		setCheckPlaylists(playlists);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total,
			String startString, int before, int after, int lIndex, int uIndex, int matchIndex)
	{
		this(clientID, startIndex, endIndex, playlists, total, startString, before, after, 
			lIndex, uIndex, matchIndex, null);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total,
			String startString, int before, int after, int lIndex, int uIndex, 
			int matchIndex, Set<String> userids)
	{
		this(clientID, startIndex, endIndex, playlists, total, startString, before, 
			after, lIndex, uIndex, matchIndex, userids, null);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, List<SiPlaylist> playlists, int total,
		String startString, int before, int after, int lIndex, int uIndex, int matchIndex,
		Set<String> userids, SiPlaylistFilter filter)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, 
				startString, before, after, lIndex, uIndex, matchIndex);
		
		setCheckPlaylists(playlists);
		setCheckUserIds(userids);
		setCheckFilter(filter);
	}
	
	public SiGetPlaylistsResponse2(String clientID, 
		int startIndex, 
		int endIndex,
		String startstring, 
		int beforecount,
		int aftercount, Set<String> userids)
	{
		this(clientID, startIndex, endIndex, startstring, beforecount, aftercount, userids, null);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, String startstring, 
		int beforecount, int aftercount, Set<String> userids, SiPlaylistFilter filter)
	{
		// Chains to the windowed constructor with -1 for slice lower, slice upper and match index,
		// then applies user ids and filter; no playlists are set here.
		this(clientID, startIndex, endIndex, startstring, beforecount, aftercount, -1, -1, -1);
		
		setCheckUserIds(userids);
		setCheckFilter(filter);
	}
	
	public SiGetPlaylistsResponse2(String clientID, List<SiPlaylist> playlists, int total, String startstring) 
	{
		this(clientID, -1, -1, playlists, total, startstring);
	}
	
	public SiGetPlaylistsResponse2(String clientID, int startIndex, int endIndex, String startString)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}
	
	public SiGetPlaylistsResponse2(String clientID, String startString)
	{
		this(clientID, -1, -1, startString);
	}
	
	public SiGetPlaylistsResponse2(SiGetPlaylistsRequest2 req)
	{
		// Copies paging, window, user ids and filter from the request; playlists stay null, so
		// appendMiddle writes nothing until setPlaylists is called.
		this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), 
			req.getStartString(), req.getWindowBeforeCount(), req.getWindowAfterCount(), 
			req.getUserIds(), req.getFilter());
	}
	
	public SiGetPlaylistsResponse2(SiGetPlaylistsResponse2 res)
	{
		// The copy shares the same playlist list, user id set and filter objects with res, because
		// the getters return stored references and the setters store what they receive.
		this(res.getClientID(), res.getStartIndex(), res.getEndIndex(), res.getPlaylists(), 
			res.getTotal(), res.getStartString(), res.getWindowBeforeCount(), res.getWindowAfterCount(), 
			res.getSliceLowerIndex(), res.getSliceUpperIndex(), res.getMatchIndex(), res.getUserIds(), 
			res.getFilter());
	}
	
	public SiGetPlaylistsResponse2(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		// The string is parsed into a DOM Document first; parser and IO errors from SiXmlUtils
		// propagate to the caller.
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetPlaylistsResponse2(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList nodes = doc.getElementsByTagName("n");
		int count = 0;
		
		// Without an <n> element the method returns before reading playlists, user ids and filter,
		// leaving all three unset.
		if (nodes.getLength() == 0) return; // nothing else to parse
		
		// getElementsByTagName searches the whole document, so the first <n> anywhere is used;
		// Integer.parseInt throws NumberFormatException on text that is not a plain integer, such
		// as " 3".
		count = Integer.parseInt(nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("pl");
		// The count only sizes the list: <n>10</n> with three <pl> elements gives capacity min(10,
		// 3) = 3, and a negative count gives 0; every <pl> element is added regardless.
		List<SiPlaylist> playlists = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
		
		for (int i = 0; i < nodes.getLength(); i++) playlists.add(new SiPlaylist(nodes.item(i)));
		
		// Replaces the count read from <n> with the number of <pl> elements actually parsed.
		setCheckPlaylists(playlists);
		
		Set<String> uids = SiXmlUtils.parseNodeSet(doc, "uids", "uid");
		
		// An absent or empty <uids> group is stored as null, which appendProlog then hands to
		// writeUserIds.
		setCheckUserIds((uids == null || uids.isEmpty()) ? null : uids);
		
		nodes = doc.getElementsByTagName("flt");
		
		// Only the first <flt> element is used; any further ones are ignored.
		if (nodes != null && nodes.getLength() > 0) setCheckFilter(new SiPlaylistFilter(nodes.item(0)));
	}
	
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
	
	public void setUserIds(Set<String> ids)
	{
		setCheckUserIds(ids);
	}
	
	public void setUserId(String id)
	{
		setCheckUserIds(toSet(id));
	}
	
	public Set<String> getUserIds()
	{
		return mUserIds;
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

	@Override
	public int getMatchIndex()
	{
		return super.getMatchIndex();
	}

	@Override
	public void setMatchIndex(int index)
	{
		super.setMatchIndex(index);
	}
	
	public void setPlaylists(List<SiPlaylist> playlists)
	{
		setCheckPlaylists(playlists);
	}
	
	public List<SiPlaylist> getPlaylists()
	{
		// Returns the stored list itself, so adding to it changes what appendMiddle writes without
		// updating the count written in <n>.
		return mPlaylists;
	}
	
	public SiPlaylistFilter getFilter()
	{
		return mFilter;
	}
	
	public void setFilter(SiPlaylistFilter filter)
	{
		setCheckFilter(filter);
	}
	
	private void setCheckUserIds(Set<String> ids)
	{
		if (ids == null)
		{
			mUserIds = null;
			return;
		}
		
		// A set holding a null element is rejected with NullPointerException, and the field keeps
		// its previous value.
		if (ids.contains(null)) throw new NullPointerException("user ids cannot contain null");
		
		mUserIds = ids;
	}
	
	private void setCheckPlaylists(List<SiPlaylist> playlists)
	{
		mPlaylists = playlists;
		
		// A null list gives a count of 0, so appendProlog writes <n>0</n> followed by an empty
		// <col></col>.
		setCount((playlists == null) ? 0 : playlists.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, REQUEST_START_TAG);
		writeUserIds(buffer, mUserIds);
		
		// With no filter nothing is written here, and parsing the output then leaves the filter
		// null.
		if (mFilter != null) mFilter.write(buffer);
		
		// Total and count are written as decimal text, e.g. <tn>40</tn><n>3</n> for 3 playlists
		// out of 40; the <n> element is what the Document constructor needs before it reads any
		// playlists back.
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		// Left open here and closed in appendEpilog, with playlist markup written between them by
		// appendMiddle.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if (mPlaylists == null) return; // no playlists
			
		// Each playlist's toString output is written as-is, in list order; the Document
		// constructor reads playlists back only from <pl> elements, so a round trip depends on
		// that output.
		for (SiPlaylist playlist:mPlaylists) buffer.write(playlist.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		// </col> must precede the footer so the nesting mirrors the order opened in appendProlog.
		writeFooter(buffer, REQUEST_END_TAG);
	}
	
	private void setCheckFilter(SiPlaylistFilter filter)
	{
		mFilter = filter;
	}
}
