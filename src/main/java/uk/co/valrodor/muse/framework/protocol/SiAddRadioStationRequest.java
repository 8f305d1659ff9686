/*
 * Models a client request to add a radio station and converts it to and from sireq XML. Every
 * constructor and setter goes through a setCheck method. The name must be non-null and non-blank
 * and is stored trimmed, and the stream URL must be non-null. Genre, description and bitrate are
 * trimmed, or stay null. The Document constructor reads the first rdnm, grnm, dsc, strm and brt
 * elements found anywhere in the document, and retries a stream text that is not a valid URL with
 * its extension removed. appendProlog opens addRadioStation and writes only the optional elements
 * that are present; appendEpilog closes it.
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
 * SiAddRadioStationRequest is used by the client application to add a radio station. The radio name and stream url
 * are mandatory; genre, description and bitrate are optional and are null when not set.
 *
 * @see uk.co.valrodor.muse.framework.protocol.SiAddRadioStationResponse
 */
public class SiAddRadioStationRequest extends IwAbstractClientMessage
{
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private String mName;
	private String mGenre;
	private URL mStreamUrl;
	private String mDescription;
	private String mBitrate;

	/**
	 * Leaves the name and stream URL null; appendProlog throws until both are set.
	 */
	public SiAddRadioStationRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}


	public SiAddRadioStationRequest(String clientID, String name, String genre, String desc, URL streamUrl, String bitrate)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckName(name);
		setCheckGenre(genre);
		setCheckDescription(desc);
		setCheckStreamUrl(streamUrl);
		setCheckBitrate(bitrate);
	}

	/**
	 * The shorter constructors chain down to the six-argument one and pass null for each missing
	 * optional field, so all validation happens in one place.
	 */
	public SiAddRadioStationRequest(String clientID, String name, String genre, String desc, URL streamUrl)
	{
		this(clientID, name, genre, desc, streamUrl, null);
	}
	
	public SiAddRadioStationRequest(String clientID, String name, String genre, URL streamUrl)
	{
		this(clientID, name, genre, null, streamUrl);
	}

	public SiAddRadioStationRequest(String clientID, String name, URL streamUrl)
	{
		this(clientID, name, null, null, streamUrl);
	}

	public SiAddRadioStationRequest(SiAddRadioStationRequest req)
	{
		this(req.getClientID(), req.getName(), req.getGenre(), req.getDescription(), req.getStreamUrl(), req.getBitrate());
	}

	public SiAddRadioStationRequest(SiAddRadioStationResponse resp)
	{
		// A response also carries a station id, which is dropped here because the request has no
		// id field.
		this(resp.getClientID(), resp.getName(), resp.getGenre(), resp.getDescription(), resp.getStreamUrl(), resp.getBitrate());
	}

	public SiAddRadioStationRequest(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	public SiAddRadioStationRequest(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// getElementsByTagName searches the whole document at any depth, and only the first match
		// is used.
		NodeList nodes = doc.getElementsByTagName("rdnm");
		if (nodes.getLength() == 0)
			throw new IllegalArgumentException("name node cannot be absent");

		setCheckName(nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("grnm");
		// An absent optional element becomes null rather than an empty string, so it is also left
		// out when the message is written again.
		setCheckGenre(nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("dsc");
		setCheckDescription(nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());

		nodes = doc.getElementsByTagName("strm");
		if (nodes.getLength() == 0)
			throw new IllegalArgumentException("stream url node cannot be absent");

		String url = nodes.item(0).getTextContent();
		// A stream element that is present but whose text fails as a URL even after the retry
		// throws MalformedURLException out of the constructor.
		setCheckStreamUrl(createCleanRadioURL(url));

		nodes = doc.getElementsByTagName("brt");
		setCheckBitrate(nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());
	}


	/**
	 * Tries the text as a URL unchanged. On MalformedURLException it removes the extension with
	 * FilenameUtils.removeExtension and tries once more, so "x.pls" is retried as "x". A second
	 * failure propagates to the caller.
	 */
	private URL createCleanRadioURL(String url) throws MalformedURLException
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

	/**
	 * Returns null only while the stream URL is unset, which happens only after the no-argument
	 * constructor.
	 */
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
		// Elements are written in the order rdnm, grnm, dsc, strm, brt. The Document constructor
		// looks each one up by name, so this order does not matter when parsing.
		write(buffer, "<rdnm>", "</rdnm>", mName);

		if (mGenre != null)
			write(buffer, "<grnm>", "</grnm>", mGenre);

		if (mDescription != null)
			write(buffer, "<dsc>", "</dsc>", mDescription);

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

		// The name is trimmed before the empty check, so a value of only spaces is rejected, and
		// the trimmed form is what gets stored.
		String n = name.trim();
		if (n.length() == 0)
			throw new IllegalArgumentException("radio name cannot be empty!");

		mName = n;
	}

	private void setCheckGenre(String genre)
	{
		// A blank genre trims to "" rather than null, so it is still written as an empty grnm
		// element; the same holds for description and bitrate.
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

}
