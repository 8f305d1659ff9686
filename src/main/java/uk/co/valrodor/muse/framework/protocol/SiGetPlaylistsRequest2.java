/*
 * Builds and parses a request for a list of playlists. It extends the shared list-request base
 * with an optional set of user ids and an optional SiPlaylistFilter. Constructors take the paging
 * values directly (an index range, a start string with a before/after window, or both), copy them
 * from another request or a SiGetPlaylistsResponse2, or read them from XML, where the base class
 * parses the common fields. Output comes from the three append hooks: appendProlog writes the
 * header, user ids and filter, appendMiddle writes nothing, and appendEpilog writes the footer.
 * User ids and filter always pass through the private setCheck methods, so every constructor and
 * setter applies the same null rule.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Get playlists list request version 2.
 * 
 */
public class SiGetPlaylistsRequest2 extends IwAbstractGetListRequest
{
	/**
	 * Outer wrapper tags handed to every base constructor.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	/**
	 * Tags naming this request, written inside the wrapper by appendProlog and appendEpilog.
	 */
	private static final String REQUEST_START_TAG = "<getPlaylists2>";
	private static final String REQUEST_END_TAG = "</getPlaylists2>";

	private static final int BUFF_SIZE = 512;

	/**
	 * Null when no ids were given, and never a set that contains null. The set is kept by
	 * reference, not copied.
	 */
	private Set<String> mUserIds;
	/**
	 * Optional; when null, appendProlog writes no filter element.
	 */
	private SiPlaylistFilter mFilter;

	public SiGetPlaylistsRequest2()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * User ids and filter are left null by this overload.
	 */
	public SiGetPlaylistsRequest2(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}

	public SiGetPlaylistsRequest2(String clientID, int startIndex, int endIndex, Set<String> userIDs)
	{
		// Delegates with a null filter, so only the user ids are set.
		this(clientID, startIndex, endIndex, userIDs, null);
	}

	public SiGetPlaylistsRequest2(String clientID, int startIndex, int endIndex, Set<String> userIDs, SiPlaylistFilter filter)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckUserIds(userIDs);
		setCheckFilter(filter);
	}

	public SiGetPlaylistsRequest2(String clientID, int startIndex, int endIndex, String startString)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

	public SiGetPlaylistsRequest2(String clientID, int startIndex, int endIndex, String startString, int beforeCount, int afterCount)
	{
		this(clientID, startIndex, endIndex, startString, beforeCount, afterCount, null);
	}

	public SiGetPlaylistsRequest2(String clientID, int startIndex, int endIndex, String startString, int beforeCount, int afterCount, Set<String> userIds)
	{
		this(clientID, startIndex, endIndex, startString, beforeCount, afterCount, userIds, null);
	}

	public SiGetPlaylistsRequest2(String clientID, int startIndex, int endIndex, String startString, int beforeCount, int afterCount, Set<String> userIds, SiPlaylistFilter filter)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, beforeCount, afterCount);
		setCheckUserIds(userIds);
		setCheckFilter(filter);
	}

	public SiGetPlaylistsRequest2(String clientID, String startString, int beforeCount, int afterCount)
	{
		this(clientID, startString, beforeCount, afterCount, null);
	}

	public SiGetPlaylistsRequest2(String clientID, String startString, int beforeCount, int afterCount, Set<String> userIds)
	{
		this(clientID, startString, beforeCount, afterCount, userIds, null);
	}

	public SiGetPlaylistsRequest2(String clientID, String startString, int beforeCount, int afterCount, Set<String> userIds, SiPlaylistFilter filter)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, beforeCount, afterCount);
		setCheckUserIds(userIds);
		setCheckFilter(filter);
	}

	public SiGetPlaylistsRequest2(String clientID, String startString)
	{
		// Passes -1 for both indices, as the other index-less constructors here do.
		this(clientID, -1, -1, startString);
	}

	public SiGetPlaylistsRequest2(String clientID, String startString, Set<String> userIds)
	{
		// The ids are set after delegation, so they still go through the null-element check.
		this(clientID, startString);
		setCheckUserIds(userIds);
	}

	public SiGetPlaylistsRequest2(String clientID, Set<String> userIds)
	{
		this(clientID, -1, -1);
		setCheckUserIds(userIds);
	}

	public SiGetPlaylistsRequest2(SiGetPlaylistsRequest2 req)
	{
		// The copy shares the source's user-id set and filter object, so a later change to that
		// set is seen by both requests.
		this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), req.getStartString(), req.getWindowBeforeCount(), req.getWindowAfterCount(), req.getUserIds(),
				req.getFilter());
	}

	public SiGetPlaylistsRequest2(SiGetPlaylistsResponse2 res)
	{
		// Starts a new request from a response's paging values, user ids and filter, again sharing
		// the set and filter by reference.
		this(res.getClientID(), res.getStartIndex(), res.getEndIndex(), res.getStartString(), res.getWindowBeforeCount(), res.getWindowAfterCount(), res.getUserIds(),
				res.getFilter());
	}

	public SiGetPlaylistsRequest2(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		// Failures from SiXmlUtils.parseXML surface as the declared checked exceptions.
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetPlaylistsRequest2(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// Reads uid children under uids. An empty result is stored as null, the same as when the
		// element is absent.
		Set<String> uids = SiXmlUtils.parseNodeSet(doc, "uids", "uid");
		setCheckUserIds(uids != null && !uids.isEmpty() ? uids : null);

		// Only the first flt element is used; with none, the filter stays null.
		NodeList nodes = doc.getElementsByTagName("flt");
		if (nodes != null && nodes.getLength() > 0)
		{
			setCheckFilter(new SiPlaylistFilter(nodes.item(0)));
		}
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Writes the opening element, then the user ids, then the filter if one is set.
		writeHeader(buffer, REQUEST_START_TAG);
		writeUserIds(buffer, mUserIds);

		if (mFilter != null)
		{
			mFilter.write(buffer);
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		// Nothing goes between prolog and epilog, because all content is written in the prolog.
		return;
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, REQUEST_END_TAG);
	}

	public void setUserIds(Set<String> ids)
	{
		setCheckUserIds(ids);
	}

	public void setUserId(String id)
	{
		// Replaces the whole id set with the one toSet builds from this single id.
		setCheckUserIds(toSet(id));
	}

	public Set<String> getUserIds()
	{
		return mUserIds;
	}

	public SiPlaylistFilter getFilter()
	{
		return mFilter;
	}

	public void setFilter(SiPlaylistFilter filter)
	{
		setCheckFilter(filter);
	}

	/**
	 * Null clears the ids. A set holding null throws NullPointerException and leaves the earlier
	 * value in place; otherwise the caller's set is stored as is.
	 */
	private void setCheckUserIds(Set<String> ids)
	{
		if (ids == null)
		{
			mUserIds = null;
			return;
		}

		if (ids.contains(null))
		{
			throw new NullPointerException("user ids cannot contain null");
		}

		mUserIds = ids;
	}

	/**
	 * No checks are made; null is accepted and means no filter element is written.
	 */
	private void setCheckFilter(SiPlaylistFilter filter)
	{
		mFilter = filter;
	}
}
