/*
 * Models a request for the list of genres, with paging values inherited from
 * IwAbstractGetListRequest: a start and end index, a start string, and counts before and after it.
 * The constructors differ only in which of these values they pass to the base class, while both
 * copy constructors carry all six across. The overrides write only the getGenres header in the
 * prolog, nothing in the middle, and the footer in the epilog.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetGenresRequest extends IwAbstractGetListRequest
{
    private static final String XML_START_TAG						= "<sireq>";
    private static final String XML_END_TAG							= "</sireq>";
	private static final int BUFF_SIZE								= 512;

    public SiGetGenresRequest()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetGenresRequest(final String clientID, int startIndex, int endIndex, final String startString)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

    public SiGetGenresRequest(final String clientID, int startIndex, int endIndex)
    {
		// Passes a null start string, so only the index range is given.
		this(clientID, startIndex, endIndex, null);
	}

    public SiGetGenresRequest(final String clientID, int startIndex, int endIndex, final String startString, int beforeCount, int afterCount)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, beforeCount, afterCount);
    }

    public SiGetGenresRequest(final String clientID, final String startString, int beforeCount, int afterCount)
    {
        // Passes no indices to the base constructor, only the start string and the two counts
        // around it.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, beforeCount, afterCount);
    }

    public SiGetGenresRequest(final String clientID, final String startString)
    {
		// Uses -1 for both indices along with the given start string.
		this(clientID, -1, -1, startString);
	}

	public SiGetGenresRequest(SiGetGenresRequest request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount());
	}

	public SiGetGenresRequest(SiGetGenresResponse response)
	{
		// Copies every paging value from a genres reply, so a reply can be turned back into a
		// request for the same range.
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount());
	}

    public SiGetGenresRequest(Document doc)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }

    public SiGetGenresRequest(final String xml) throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Only the header is written, since the request has no genre-specific fields of its own.
		writeHeader(buffer, "<getGenres>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		// Closes the getGenres tag opened by appendProlog.
		writeFooter(buffer, "</getGenres>");
	}

}
