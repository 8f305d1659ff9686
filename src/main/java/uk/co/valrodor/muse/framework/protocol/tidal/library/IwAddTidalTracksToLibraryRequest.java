/*
 * Represents a request to add a list of tracks to the libraries of one or more users, wrapped in
 * <sireq>. Both the user IDs and the track IDs must be non-null and non-empty. Every constructor
 * except the no-argument one enforces this through setCheckUserIDs and setCheckTrackIDs, and so do
 * the public setters. The body is an addTidalTracksToLibrary element holding a uids list and a
 * trids list, which the Document constructor reads back through SiXmlUtils.parseNodeList.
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

public class IwAddTidalTracksToLibraryRequest 
	extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	private List<String> mUserIDs;
	private List<String> mTrackIDs;


	public IwAddTidalTracksToLibraryRequest()
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}


	public IwAddTidalTracksToLibraryRequest(
		String clientID,
		List<String> userIDs,
		List<String> trackIds)
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID);
		setCheckUserIDs(userIDs);
		setCheckTrackIDs(trackIds);
	}


	public IwAddTidalTracksToLibraryRequest(
		IwAddTidalTracksToLibraryRequest req)
	{
		this(req.getClientID(),
			 req.getUserIDs(),
			 req.getTrackIDs());
	}


	/**
	 * Builds a request from a response's values, so both messages share the same two list objects.
	 */
	public IwAddTidalTracksToLibraryRequest(
		IwAddTidalTracksToLibraryResponse res)
	{
		this(res.getClientID(),
			 res.getUserIDs(),
			 res.getTrackIDs());
	}


	public IwAddTidalTracksToLibraryRequest(
		Document doc)
	{
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		List<String> uids = SiXmlUtils.parseNodeList(
			doc, "uids", "uid");
		setCheckUserIDs(uids);
		// Track IDs are parsed from the trids container and its trid children, the same way the
		// user IDs are read; setCheckTrackIDs rejects a null or empty result.
		List<String> trids = SiXmlUtils.parseNodeList(
			doc, "trids", "trid");
		setCheckTrackIDs(trids);
	}


	public IwAddTidalTracksToLibraryRequest(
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
		writeHeader(buffer, "<addTidalTracksToLibrary>");
		SiXmlUtils.write(
			buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		// These list tags must stay identical to the names passed to parseNodeList in the Document
		// constructor, so that written messages read back into the same fields.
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
		// Because an empty list is rejected, a valid request always names at least one track.
		if(trackIDs.isEmpty())
		{
			throw new IllegalArgumentException(
				"track ids cannot be empty!");
		}
	}


	private void setCheckTrackIDs(
		List<String> trackIDs)
	{
		checkTrackIDs(trackIDs);
		mTrackIDs = trackIDs;
	}
}
