/*
 * Models the reply to an add-radio-station request. It has the same mandatory name and stream URL
 * and the same optional genre, description and bitrate as the request, plus a station id read from
 * and written as rdid. Constructors build it from raw values, from the request (id left null),
 * from another response, or from XML. The Document constructor finds the first matching element of
 * each kind anywhere in the document, and a stream text that is not a valid URL is retried with
 * its extension stripped. appendProlog opens addRadioStation and writes rdid first, then the same
 * elements in the same order as the request; appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * SiAddRadioStationResponse is the reply to an {@link SiAddRadioStationRequest}. It carries the radio name, a non-null
 * stream url, the station id and the optional genre, description and bitrate, which are null when not set.
 *
 * @see uk.co.valrodor.muse.framework.protocol.SiAddRadioStationRequest
 */
public class SiAddRadioStationResponse extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mId;
	private String mName;
	private String mGenre;
	private URL mStreamUrl;
	private String mDescription;
	private String mBitrate;

	/**
	 * Leaves the name and stream URL null; appendProlog throws until both are set.
	 */
	public SiAddRadioStationResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}


	/**
	 * The id comes last and may be null; like the optional strings, it is trimmed when present.
	 */
	public SiAddRadioStationResponse(String clientID, String name, String genre, String desc, URL streamUrl, String bitrate, String id)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckName(name);
		setCheckGenre(genre);
		setCheckDescription(desc);
		setCheckStreamUrl(streamUrl);
		setCheckBitrate(bitrate);
		setCheckId(id);
	}

	public SiAddRadioStationResponse(String clientID, String name, String genre, String desc, URL streamUrl)
	{
		// This constructor passes null for both bitrate and id, and the shorter overloads chain
		// through it, so none of them can set either field.
		this(clientID, name, genre, desc, streamUrl, null, null);
	}
	
	public SiAddRadioStationResponse(String clientID, String name, String genre, URL streamUrl)
	{
		this(clientID, name, genre, null, streamUrl);
	}

	public SiAddRadioStationResponse(String clientID, String name, URL streamUrl)
	{
		this(clientID, name, null, null, streamUrl);
	}

	public SiAddRadioStationResponse(SiAddRadioStationRequest req)
	{
		// The request carries no id, so the response starts with a null id that is later filled in
		// through setId.
		this(req.getClientID(), req.getName(), req.getGenre(), req.getDescription(), req.getStreamUrl(), req.getBitrate(), null);
	}

	public SiAddRadioStationResponse(SiAddRadioStationResponse resp)
	{
		this(resp.getClientID(), resp.getName(), resp.getGenre(), resp.getDescription(), resp.getStreamUrl(), resp.getBitrate(), resp.getId());
	}

	public SiAddRadioStationResponse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiAddRadioStationResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		NodeList nodes = doc.getElementsByTagName("rdnm");
		if (nodes.getLength() == 0)
			throw new IllegalArgumentException("name node cannot be absent");

		setCheckName(nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("grnm");
		setCheckGenre(nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("dsc");
		setCheckDescription(nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("strm");
		if (nodes.getLength() == 0)
			throw new IllegalArgumentException("stream url node cannot be absent");

		String url = nodes.item(0).getTextContent();
		setCheckStreamUrl(createCleanRadioURL(url));

		nodes = doc.getElementsByTagName("brt");
		setCheckBitrate(nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("rdid");
		// rdid is optional when parsing, so a reply without it yields a null id.
		setCheckId(nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());
	}


	/**
	 * Same logic as in the request: the text is tried as a URL, and on MalformedURLException it is
	 * retried once after FilenameUtils.removeExtension. Here the method is protected, so a
	 * subclass can replace it.
	 */
	protected URL createCleanRadioURL(String url) throws MalformedURLException
	{
		try
		{
			return new URL(url);
		}
		catch (MalformedURLException ex)
		{
			// retry with the file extension stripped off
			return new URL(FilenameUtils.removeExtension(url));
		}
	}

	public String getServerName()
	{
		return mStreamUrl == null ? null : mStreamUrl.getHost();
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		setCheckName(name);
	}

	public String getGenre()
	{
		return mGenre;
	}

	public void setGenre(String genre)
	{
		setCheckGenre(genre);
	}

	public URL getStreamUrl()
	{
		return mStreamUrl;
	}

	public void setStreamUrl(URL streamUrl)
	{
		setCheckStreamUrl(streamUrl);
	}

	public String getDescription()
	{
		return mDescription;
	}
	
	public String getBitrate()
	{
		return mBitrate;
	}

	public void setBitrate(String bitrate)
	{
		setCheckBitrate(bitrate);
	}
	
	public void setDescription(String description)
	{
		setCheckDescription(description);
	}
	
	
	public String getId()
	{
		return mId;
	}
	
	/**
	 * Unlike setCheckId, this stores the value as given: setId(" 7 ") keeps the spaces, but the
	 * same text passed through a constructor is stored as "7".
	 */
	public void setId(String id)
	{
		mId = id;
	}
	
			

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Both mandatory fields are checked before anything is written, so a failed call leaves
		// the buffer untouched.
		if (mName == null)
			throw new NullPointerException("name cannot be null!");

		if (mStreamUrl == null)
			throw new NullPointerException("stream url cannot be null!");

		writeHeader(buffer, "<addRadioStation>");
		// rdid is written before the name and, unlike the other optional fields, without a null
		// check.
		write(buffer, "<rdid>", "</rdid>", mId);
		write(buffer, "<rdnm>", "</rdnm>", mName);

		if (mGenre != null)
			write(buffer, "<grnm>", "</grnm>", mGenre);

		if (mDescription != null)
			write(buffer, "<dsc>", "</dsc>", mDescription);

		// mStreamUrl.toString() writes the URL as stored, which after the fallback parse is the
		// text without its extension.
		write(buffer, "<strm>", "</strm>", mStreamUrl.toString());

		if (mBitrate != null)
			write(buffer, "<brt>", "</brt>", mBitrate);

	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{ // intentional blank call
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		writeFooter(buffer, "</addRadioStation>");
	}

	private void setCheckName(String name)
	{
		if (name == null)
			throw new NullPointerException("radio name cannot be null!");

		// The name is trimmed before the empty check, so a value of only spaces is rejected.
		String n = name.trim();
		if (n.length() == 0)
			throw new IllegalArgumentException("radio name cannot be empty!");

		mName = n;
	}

	private void setCheckGenre(String genre)
	{
		// A blank genre trims to "" and is still written as an empty element; only null suppresses
		// it.
		mGenre = genre == null ? null : genre.trim();
	}

	private void setCheckDescription(String desc)
	{
		mDescription = desc == null ? null : desc.trim();
	}

	private void setCheckStreamUrl(URL streamUrl)
	{
		if (streamUrl == null)
			throw new NullPointerException("radio stream url cannot be null!");

		mStreamUrl = streamUrl;
	}

	private void setCheckBitrate(String bitrate)
	{
		mBitrate = bitrate == null ? null : bitrate.trim();		
	}
	
	/**
	 * Trims a non-null id and keeps null as null; this is the path taken by constructors and
	 * parsing, while setId stores the value untouched.
	 */
	private void setCheckId(String id)
	{
		mId = id == null ? null : id.trim();
	}
	
}
