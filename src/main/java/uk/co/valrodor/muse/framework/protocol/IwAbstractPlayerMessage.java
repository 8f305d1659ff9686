/*
 * Base for client messages aimed at one or more players. It keeps a list of player IDs and writes
 * each one as an id element right after the parent's header. The list comes from a single ID, a
 * caller's list, or the parent's parseDocIDs on a parsed Document. The three-argument constructor
 * leaves the list unset, so one of the setters must be called before writeHeader runs.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public abstract class IwAbstractPlayerMessage extends IwAbstractClientMessage
{
	private static final String BUFFER_SHOULD_NOT_BE_NULL = "buffer should not be null!";

    /**
     * Null only after the three-argument constructor. writeHeader refuses to run while it is null.
     */
    private List<String> mPlayerIDs;

	public IwAbstractPlayerMessage(int bufferSize, String startTag, String endTag) {
		super(bufferSize, startTag, endTag);
	}

	public IwAbstractPlayerMessage(int bufferSize,
                                   String startTag,
                                   String endTag,
                                   String clientID,
                                   String playerID)
	{
		super(bufferSize, startTag, endTag, clientID);
        setCheckPlayerID(playerID);
    }

    public IwAbstractPlayerMessage(int bufferSize,
                                   String startTag,
                                   String endTag,
                                   String clientID,
                                   List<String> playerIDs)
    {
		super(bufferSize, startTag, endTag, clientID);
        setCheckPlayerIDs(playerIDs);
    }

	public IwAbstractPlayerMessage(int bufferSize, String startTag, String endTag, Document doc)
	{
		super(bufferSize, startTag, endTag, doc);
        setCheckPlayerIDs(parseDocIDs(doc));
    }

	public void setPlayerID(String id)
	{
        setCheckPlayerID(id);
    }

    public void setPlayerIDs(List<String> ids) {
        setCheckPlayerIDs(ids);
    }

    public List<String> getPlayerIDs() {
        return mPlayerIDs;
    }

    /**
     * Returns null if no list has been set. Otherwise List.get throws IndexOutOfBoundsException
     * for an index outside the list.
     */
    public String getPlayerID(int index) {
        if (mPlayerIDs == null) return null;
        return mPlayerIDs.get(index);
    }

    /**
     * Wraps the ID in a new one-element list that replaces any earlier list, so calling
     * setPlayerID after setPlayerIDs discards the earlier IDs.
     */
    private void setCheckPlayerID(String id) {
        if (id == null) {
            throw new NullPointerException("player id cannot be null!");
		}

        List<String> ids = new ArrayList<String>(1);
        ids.add(id);

        mPlayerIDs = ids;
    }

    private void setCheckPlayerIDs(List<String> ids) {
        if (ids == null) {
            throw new NullPointerException("player ids cannot be null!");
		}
        // The caller's list is kept by reference, so later changes to it appear in the output. An
        // empty list is accepted and yields a header with no id elements.
        mPlayerIDs = ids;
	}

    /**
     * All checks run before super.writeHeader, so nothing is written to the buffer when one of
     * them fails.
     */
    @Override
	protected void writeHeader(Writer buffer, String funcHeader) throws IOException {
		if (funcHeader == null) {
			throw new NullPointerException("function header should not be null!");
		}
		if (buffer == null) {
			throw new NullPointerException(BUFFER_SHOULD_NOT_BE_NULL);
		}
        if (mPlayerIDs == null) {
            throw new NullPointerException("player ids should not be null!");
        }
        super.writeHeader(buffer, funcHeader);
        for (String id : mPlayerIDs) {
            buffer.write("<id>");
            // Each ID is entity-encoded, so characters such as the ampersand cannot break the XML.
            buffer.write(SiXmlUtils.encodeXMLEntities(id));
            buffer.write("</id>");
        }
	}

    @Override
	protected void writeFooter(Writer buffer, String funcFooter) throws IOException {
		if (funcFooter == null) {
			throw new NullPointerException("function footer should not be null!");
		}
		if (buffer == null) {
			throw new NullPointerException(BUFFER_SHOULD_NOT_BE_NULL);
		}
        super.writeFooter(buffer, funcFooter);
	}
}
