/*
 * Models a request for the list of genres sent under a getGenres2 element, with the start and end
 * index, start string and before and after counts inherited from IwAbstractGetListRequest. Apart
 * from the copy constructors, the constructors differ only in which of these values they hand to
 * the base class. Serialization writes only the header in the prolog and the footer in the epilog,
 * with an empty middle.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetGenresRequest2 extends IwAbstractGetListRequest
{
	private static final String XML_START_TAG						= "<sireq>";
	private static final String XML_END_TAG							= "</sireq>";
    /**
     * The opening and closing tags sit in a pair of constants so that the prolog and epilog stay
     * matched.
     */
    private static final String REQUEST_START_TAG					= "<getGenres2>";
    private static final String REQUEST_END_TAG						= "</getGenres2>";
	private static final int BUFF_SIZE								= 512;

    public SiGetGenresRequest2()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetGenresRequest2(final String clientID, int startIndex, int endIndex, final String startString)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

    public SiGetGenresRequest2(final String clientID, int startIndex, int endIndex)
    {
		// Passes a null start string, so only the index range is given.
		this(clientID, startIndex, endIndex, null);
	}

    public SiGetGenresRequest2(final String clientID, int startIndex, int endIndex, final String startString, int beforeCount, int afterCount)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, beforeCount, afterCount);
    }

    public SiGetGenresRequest2(final String clientID, final String startString, int beforeCount, int afterCount)
    {
        // Passes no indices to the base constructor, only the start string and the counts before
        // and after it.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, beforeCount, afterCount);
    }

    public SiGetGenresRequest2(final String clientID, final String startString)
    {
		// Uses -1 for both indices along with the given start string.
		this(clientID, -1, -1, startString);
	}

	public SiGetGenresRequest2(SiGetGenresRequest2 request)
	{
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), request.getWindowBeforeCount(), request.getWindowAfterCount());
	}

	public SiGetGenresRequest2(SiGetGenresResponse2 response)
	{
		// Copies all six paging values from a getGenres2 reply, so a reply can be turned back into
		// a request for the same range.
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount());
	}

	public SiGetGenresRequest2(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	public SiGetGenresRequest2(final String xml) throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
    }

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		// Only the header is written; the request has no fields of its own to add.
		writeHeader(buffer, REQUEST_START_TAG);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		// Closes the element opened with REQUEST_START_TAG in appendProlog.
		writeFooter(buffer, REQUEST_END_TAG);
	}
}
