/*
 * Adds a weekly schedule to a playback task and converts the whole task to and from an sct XML
 * element. toXML writes, in turn, the id under sctid, the enabled flag, the schedule's own sch
 * element, the player ids and the media item. createInstance finds those same tags in a DOM
 * element and builds a new instance through the constructor.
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
 * A task that plays on one or more player according to a defined schedule.
 */
public class ScheduledPlaybackTask extends PlaybackTask
{
    /**
     * The schedule
     */
    private final IwTaskSchedule mSchedule;

    public ScheduledPlaybackTask(final String id,
            final List<String> playerIds, final IwAbstractMediaItem item,
            final IwTaskSchedule schedule, final boolean enabled)
    {
        super(id, playerIds, item, enabled);
        // The schedule is stored as given; toXML calls getSchedule().toXML, so a null schedule
        // throws NullPointerException when the task is written.
        mSchedule = schedule;
    }

    /**
     * Gets the schedule
     * 
     * @return the schedule
     */
    public IwTaskSchedule getSchedule()
    {
        return mSchedule;
    }

    /**
     * Writes the task as xml
     * 
     * @param buff the writer to write to
     * @throws IOException
     */
    public void toXML(Writer buff) throws IOException
    {
        buff.write("<sct>");
        SiXmlUtils.write(buff, "<sctid>", "</sctid>", getId());
        SiXmlUtils.write(buff, "<en>", "</en>",
                SiBoolean.toSignalString(isEnabled()));

        // add the schedule
        getSchedule().toXML(buff);

        // add playerids
        SiXmlUtils.write(buff, "<pid>", "</pid>", getPlayerIds());

        // add mediaitem
        buff.write("<mitm>");
        // The media item writes its own id form here, and createInstance later passes the name of
        // the first child node and the full text of mitm to IwAbstractMediaItem.getInstance to
        // rebuild it.
        buff.write(getMediaitem().idToString());
        buff.write("</mitm>");

        buff.write("</sct>");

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
    public final static ScheduledPlaybackTask createInstance(Node item)
    {
        Element el = (Element) item;

        String id = SiXmlUtils.getContent(el, "sctid");
        boolean enabled = SiXmlUtils.getBoolContent(el, "en");
        // getElementsByTagName matches at any depth under the element, and item(0) takes the first
        // sch in document order.
        IwTaskSchedule schedule = new IwTaskSchedule(el.getElementsByTagName(
                "sch").item(0));

        NodeList playerIdNodes = el.getElementsByTagName("pid");
        List<String> playerIds = new ArrayList<String>();
        // Player ids are collected in document order from every pid element found; if there are
        // none, the list is empty rather than null.
        for (int i = 0; i < playerIdNodes.getLength(); i++)
        {
            playerIds.add(playerIdNodes.item(i).getTextContent());
        }

        Node mediaItemNode = el.getElementsByTagName("mitm").item(0);
        // If mitm has no child node, getFirstChild returns null and this line throws
        // NullPointerException.
        IwAbstractMediaItem mediaItem = IwAbstractMediaItem.getInstance(
                mediaItemNode.getFirstChild().getNodeName(), mediaItemNode
                        .getTextContent());

        return new ScheduledPlaybackTask(id, playerIds, mediaItem, schedule,
                enabled);
    }
}
