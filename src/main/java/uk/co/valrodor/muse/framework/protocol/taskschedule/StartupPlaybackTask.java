/*
 * Represents a playback task with no schedule and converts it to and from an stt XML element.
 * toXML writes the id under sttid, then the enabled flag, the player ids and the media item.
 * createInstance reads those same tags back from a DOM element into a new instance through the
 * constructor.
 */
package uk.co.valrodor.muse.framework.protocol.taskschedule;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A task which is carried out on startup
 */
public class StartupPlaybackTask extends PlaybackTask
{

    public StartupPlaybackTask(final String id, final List<String> playerIds,
            final IwAbstractMediaItem item, final boolean enabled)
    {
        super(id, playerIds, item, enabled);
    }

    /**
     * Writes the task as xml
     * 
     * @param buff the writer to write to
     * @throws IOException
     */
    public void toXML(Writer buff) throws IOException
    {
        buff.write("<stt>");
        SiXmlUtils.write(buff, "<sttid>", "</sttid>", getId());
        SiXmlUtils.write(buff, "<en>", "</en>",
                SiBoolean.toSignalString(isEnabled()));

        // add playerids
        SiXmlUtils.write(buff, "<pid>", "</pid>", getPlayerIds());

        // add mediaitem
        buff.write("<mitm>");
        // The media item's id string is written inside mitm so createInstance can rebuild the item
        // from that element.
        buff.write(getMediaitem().idToString());
        buff.write("</mitm>");

        buff.write("</stt>");

    }

    public String toXMLString() throws IOException
    {
        StringWriter writer = new StringWriter(128);
        toXML(writer);
        return writer.toString();
    }

    /**
     * @param item the Node
     * @return a new instance
     */
    public final static StartupPlaybackTask createInstance(Node item)
    {
        Element el = (Element) item;

        // The id is looked up under sttid, the tag toXML writes, rather than the sctid used by
        // ScheduledPlaybackTask.
        String id = SiXmlUtils.getContent(el, "sttid");
        boolean enabled = SiXmlUtils.getBoolContent(el, "en");

        NodeList playerIdNodes = el.getElementsByTagName("pid");
        List<String> playerIds = new ArrayList<String>();
        // Every pid element at any depth under the element is added in document order; if there
        // are none, the list is empty.
        for (int i = 0; i < playerIdNodes.getLength(); i++)
        {
            playerIds.add(playerIdNodes.item(i).getTextContent());
        }

        Node mediaItemNode = el.getElementsByTagName("mitm").item(0);
        // If mitm is absent, item(0) returns null; if mitm has no child node, getFirstChild
        // returns null. Either way this call throws NullPointerException.
        IwAbstractMediaItem mediaItem = IwAbstractMediaItem.getInstance(
                mediaItemNode.getFirstChild().getNodeName(), mediaItemNode
                        .getTextContent());

        return new StartupPlaybackTask(id, playerIds, mediaItem, enabled);
    }
}
