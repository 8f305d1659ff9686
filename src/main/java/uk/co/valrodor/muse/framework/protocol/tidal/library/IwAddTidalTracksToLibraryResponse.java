/*
 * Holds the reply to a request to add tracks to user libraries, repeating the same user-ID and
 * track-ID lists under a <siresp> wrapper rather than <sireq>. Building it from the request copies
 * the request's list references, so the reply shows exactly the request's lists. All constructors
 * that take values, and the public setters, check that both lists are non-null and non-empty,
 * throwing NullPointerException or IllegalArgumentException otherwise. The written XML uses the
 * same uids/uid and trids/trid tags that the Document constructor parses.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.library;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalTracksToLibraryResponse 
	extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	private List<String> mUserIDs;
	private List<String> mTrackIDs;


	/**
	 * Leaves both lists null until setUserIDs and setTrackIDs are called.
	 */
	public IwAddTidalTracksToLibraryResponse()
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}


	public IwAddTidalTracksToLibraryResponse(
		String clientID,
		List<String> userIDs,
		List<String> trackIds)
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID);
		setCheckUserIDs(userIDs);
		setCheckTrackIDs(trackIds);
	}


	public IwAddTidalTracksToLibraryResponse(
		IwAddTidalTracksToLibraryRequest req)
	{
		this(req.getClientID(),
			 req.getUserIDs(),
			 req.getTrackIDs());
	}


	public IwAddTidalTracksToLibraryResponse(
		IwAddTidalTracksToLibraryResponse res)
	{
		this(res.getClientID(),
			 res.getUserIDs(),
			 res.getTrackIDs());
	}


	public IwAddTidalTracksToLibraryResponse(
		Document doc)
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		// User IDs are read before track IDs, so when both lists are invalid the exception is
		// about the user IDs.
		List<String> uids = SiXmlUtils.parseNodeList(
			doc, "uids", "uid");
		setCheckUserIDs(uids);
		List<String> trids = SiXmlUtils.parseNodeList(
			doc, "trids", "trid");
		setCheckTrackIDs(trids);
	}


	public IwAddTidalTracksToLibraryResponse(
		String xml)
	throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}


	public void setUserIDs(
		List<String> userIDs)
	{
		setCheckUserIDs(userIDs);
	}


	public List<String> getUserIDs()
	{
		return mUserIDs;
	}


	public List<String> getTrackIDs()
	{
		return mTrackIDs;
	}


	public void setTrackIDs(
			List<String> trackIDs)
	{
		setCheckTrackIDs(trackIDs);
	}


	@Override
	public void appendProlog(
		Writer buffer)
	throws IOException
	{
		// The inner element name is the same as in the request class, so only the wrapper tags
		// passed to the base constructor tell the two messages apart.
		writeHeader(buffer, "<addTidalTracksToLibrary>");
		SiXmlUtils.write(
			buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(
			buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
	}
	

	@Override
	public void appendMiddle(
		Writer buffer)
	throws IOException
	{
	}
	

	@Override
	public void appendEpilog(
		Writer buffer)
	throws IOException
	{
		writeFooter(buffer, "</addTidalTracksToLibrary>");
	}


	private void checkUserIDs(
		List<String> userIDs)
	{
		if(userIDs == null)
		{
			throw new NullPointerException("user ids cannot be null!");
		}
		if(userIDs.isEmpty())
		{
			throw new IllegalArgumentException(
				"user ids cannot be empty!");
		}
	}


	private void setCheckUserIDs(
		List<String> userIDs)
	{
		checkUserIDs(userIDs);
		mUserIDs = userIDs;
	}


	private void checkTrackIDs(
		List<String> trackIDs)
	{
		if(trackIDs == null)
		{
			throw new NullPointerException(
				"track ids cannot be null!");
		}
		if(trackIDs.isEmpty())
		{
			throw new IllegalArgumentException(
				"track ids cannot be empty!");
		}
	}


	private void setCheckTrackIDs(
		List<String> trackIDs)
	{
		// The list is checked before it is assigned, so a rejected list leaves the previous value
		// in place.
		checkTrackIDs(trackIDs);
		mTrackIDs = trackIDs;
	}
}
