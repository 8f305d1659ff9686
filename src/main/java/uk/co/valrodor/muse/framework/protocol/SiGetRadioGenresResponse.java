/*
 * Represents the reply to a radio-genre list request. It carries a list of SiGenre objects, while
 * the paging fields (client, range, total, start string, window, slice and match indices) are held
 * by the superclass. It can be built from plain values, from a request, by copying another
 * response, or by parsing an XML string or DOM document. Output is written by three hooks in
 * order: appendProlog writes the header with total (tn) and count (n) and opens col, appendMiddle
 * writes each genre, and appendEpilog closes col and writes the footer. mGenres is only assigned
 * in setCheckGenres, which also sets the count.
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

import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetRadioGenresResponse extends IwAbstractGetListResponse2
{

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final String REQUEST_START_TAG = "<getRadioGenres>";
	private static final String REQUEST_END_TAG = "</getRadioGenres>";
	private static final int BUFF_SIZE = 512;

	/**
	 * Null when no list was given; appendMiddle then writes nothing and setCheckGenres records a
	 * count of 0.
	 */
	private List<SiGenre> mGenres;

	public SiGetRadioGenresResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetRadioGenresResponse(String clientID, int startIndex, int endIndex, List<SiGenre> gens, int total, String startstring)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startstring);
		setCheckGenres(gens);
	}

	public SiGetRadioGenresResponse(String clientID, int startIndex, int endIndex, List<SiGenre> gens, int total, String startstring, int beforeCount, int afterCount,
									int lowerIndex, int upperIndex, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startstring, beforeCount, afterCount, lowerIndex, upperIndex, matchIndex);
		setCheckGenres(gens);
	}

	public SiGetRadioGenresResponse(String clientID, int startIndex, int endIndex, List<SiGenre> gens, int total)
	{
		this(clientID, startIndex, endIndex, gens, total, null);
	}

	public SiGetRadioGenresResponse(String clientID, List<SiGenre> gens, int total)
	{
		// Passes -1 for both start and end index, the same value the other shortcut constructors
		// use when no range is given.
		this(clientID, -1, -1, gens, total, null);
	}

	public SiGetRadioGenresResponse(String clientID, int startIndex, int endIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}

	public SiGetRadioGenresResponse(String clientID, List<SiGenre> gens, int total, String startstring)
	{
		this(clientID, -1, -1, gens, total, startstring);
	}

	public SiGetRadioGenresResponse(String clientID, int startIndex, int endIndex, String startstring)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startstring);
	}

	public SiGetRadioGenresResponse(String clientID, String startstring)
	{
		this(clientID, -1, -1, startstring);
	}

	public SiGetRadioGenresResponse(String clientID, int startIndex, int endIndex, String startstring, int lowerIndex, int upperIndex, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startstring, lowerIndex, upperIndex, matchIndex);
	}

	public SiGetRadioGenresResponse(String clientID, int startIndex, int endIndex, String startstring, int beforeCount, int afterCount, int lowerIndex, int upperIndex,
									int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startstring, beforeCount, afterCount, lowerIndex, upperIndex, matchIndex);
	}

	public SiGetRadioGenresResponse(String clientID, String startstring, int lowerIndex, int upperIndex, int matchIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startstring, lowerIndex, upperIndex, matchIndex);
	}

	/**
	 * Echoes the request's client, range, start string and window, and sets slice lower, slice
	 * upper and match index to -1; no genre list is stored, so mGenres stays null.
	 */
	public SiGetRadioGenresResponse(SiGetRadioGenresRequest request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount(), -1,
				-1, -1);
	}

	/**
	 * The new response holds the same list instance as the source, so changes to that list are
	 * seen by both.
	 */
	public SiGetRadioGenresResponse(SiGetRadioGenresResponse response)
	{
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getGenres(), response.getTotal(), response.getStartString(),
				response.getWindowBeforeCount(), response.getWindowAfterCount(), response.getSliceLowerIndex(), response.getSliceUpperIndex(), response.getMatchIndex());
	}

	public SiGetRadioGenresResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Parses the document. With no n element it returns early and leaves mGenres null. Otherwise
	 * the first n must be an integer, or parseInt throws NumberFormatException.
	 */
	public SiGetRadioGenresResponse(Document doc) throws MalformedURLException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		NodeList nodes = doc.getElementsByTagName("n");
		if (nodes.getLength() == 0) return;
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		// Every gr element in the document becomes a genre, whatever n says. For example, n=3 with
		// five gr elements yields five genres and a count of 5.
		nodes = doc.getElementsByTagName("gr");
		// n only sizes the initial capacity, limited to the number of gr nodes. The outer max
		// keeps a negative n (say -2) at capacity 0, where ArrayList would otherwise throw
		// IllegalArgumentException.
		List<SiGenre> gens = new ArrayList<SiGenre>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0; i < nodes.getLength(); i++)
		{
			gens.add(new SiGenre(nodes.item(i)));
		}
		setCheckGenres(gens);
	}

	public void setGenres(List<SiGenre> gens)
	{
		setCheckGenres(gens);
	}

	public List<SiGenre> getGenres()
	{
		return mGenres;
	}

	public int getWindowAfterCount()
	{
		return super.getWindowAfterCount();
	}

	public int getWindowBeforeCount()
	{
		return super.getWindowBeforeCount();
	}

	public void setWindow(int beforeCount, int afterCount)
	{
		super.setWindow(beforeCount, afterCount);
	}

	public String getStartString()
	{
		return super.getStartString();
	}

	public void setStartString(String startstring)
	{
		super.setStartString(startstring);
	}

	public int getSliceLowerIndex()
	{
		return super.getSliceLowerIndex();
	}

	public int getMatchIndex()
	{
		return super.getMatchIndex();
	}

	public void setMatchIndex(int idx)
	{
		super.setMatchIndex(idx);
	}

	public int getSliceUpperIndex()
	{
		return super.getSliceUpperIndex();
	}

	public void setSliceIndices(int lower, int upper)
	{
		super.setSliceIndices(lower, upper);
	}

	/**
	 * Sets the list and count together so n matches the list size when the response is written.
	 * The list is stored by reference, so items the caller adds later are not counted until this
	 * runs again.
	 */
	private void setCheckGenres(List<SiGenre> gens)
	{
		this.mGenres = gens;
		setCount(mGenres == null ? 0 : mGenres.size());
	}

	/**
	 * Leaves col open, so appendEpilog must follow to close it and produce well-formed output.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer, REQUEST_START_TAG);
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
		if (mGenres == null) return;
		for (SiGenre gen : mGenres)
		{
			// Each genre's toString output is written as-is, with no escaping at this level.
			buffer.write(gen.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</col>");
		writeFooter(buffer, REQUEST_END_TAG);
	}

}
