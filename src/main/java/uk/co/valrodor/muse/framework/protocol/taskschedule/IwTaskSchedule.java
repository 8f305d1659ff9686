/*
 * Holds a weekly schedule made of seven day flags, an hour, a minute and a repeat flag, and
 * carries it to and from an sch XML element. A schedule is built either from a DOM node, read by
 * child tag name, or from newSchedule followed by chained setters that each return the same
 * instance. toXML writes each value inside its own tag, and the node constructor reads those same
 * tag names back. A tag renamed in one place must therefore be renamed in the other.
 */
package uk.co.valrodor.muse.framework.protocol.taskschedule;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The days and time at which a task runs
 */
public class IwTaskSchedule
{
    /**
     * The weekday flags
     */
    private boolean mRunOnMonday, mRunOnTuesday, mRunOnWednesday,
            mRunOnThursday, mRunOnFriday, mRunOnSaturday, mRunOnSunday;

    /**
     * The time when the task is to start
     */
    private int mHourToRun, mMinuteToRun;

    /**
     * Whether the schedule repeats
     */
    private boolean mRepeat;

    /**
     * Creates an empty schedule
     */
    public IwTaskSchedule()
    {
    }

    /**
     * Constructor taking a Node
     * 
     * @param node the source
     */
    public IwTaskSchedule(Node node)
    {
        // The cast throws ClassCastException if the node is not an Element, such as a text node;
        // ScheduledPlaybackTask.createInstance passes the first sch element it finds.
        Element el = (Element) node;
        // pull out the value
        mHourToRun = SiXmlUtils.getIntContent(el, "hr", 0);
        // Hour and minute are read with 0 passed to SiXmlUtils, and neither is range-checked here,
        // so a stored hour of 25 would come back as 25.
        mMinuteToRun = SiXmlUtils.getIntContent(el, "mn", 0);

        // Each day flag is read from its own three-letter tag on its own, so any mix of days,
        // including none, is accepted.
        mRunOnMonday = SiXmlUtils.getBoolContent(el, "mon");
        mRunOnTuesday = SiXmlUtils.getBoolContent(el, "tue");
        mRunOnWednesday = SiXmlUtils.getBoolContent(el, "wed");
        mRunOnThursday = SiXmlUtils.getBoolContent(el, "thu");
        mRunOnFriday = SiXmlUtils.getBoolContent(el, "fri");
        mRunOnSaturday = SiXmlUtils.getBoolContent(el, "sat");
        mRunOnSunday = SiXmlUtils.getBoolContent(el, "sun");

        // The rep tag becomes mRepeat, the value isRepeating returns.
        mRepeat = SiXmlUtils.getBoolContent(el, "rep");
    }

    /**
     * Starting point for chaining. For example,
     * newSchedule().runOnMonday(true).hourToRun(7).minuteToRun(30) gives Monday at 07:30, with
     * every other day false and repeat false, because unset boolean and int fields default to
     * false and 0.
     */
    public static IwTaskSchedule newSchedule()
    {
        return new IwTaskSchedule();
    }

    /**
     * Each day setter overwrites one flag and returns this so calls can be chained; if a day is
     * set twice, the last value wins.
     */
    public IwTaskSchedule runOnMonday(final boolean run)
    {
        mRunOnMonday = run;
        return this;
    }

    public IwTaskSchedule runOnTuesday(final boolean run)
    {
        mRunOnTuesday = run;
        return this;
    }

    public IwTaskSchedule runOnWednesday(final boolean run)
    {
        mRunOnWednesday = run;
        return this;
    }

    public IwTaskSchedule runOnThursday(final boolean run)
    {
        mRunOnThursday = run;
        return this;
    }

    public IwTaskSchedule runOnFriday(final boolean run)
    {
        mRunOnFriday = run;
        return this;
    }

    public IwTaskSchedule runOnSaturday(final boolean run)
    {
        mRunOnSaturday = run;
        return this;
    }

    public IwTaskSchedule runOnSunday(final boolean run)
    {
        mRunOnSunday = run;
        return this;
    }

    /**
     * The hour is stored exactly as given with no range check, and toXML later writes it
     * unchanged; minuteToRun behaves the same way.
     */
    public IwTaskSchedule hourToRun(int hour)
    {
        mHourToRun = hour;
        return this;
    }

    public IwTaskSchedule minuteToRun(int minute)
    {
        mMinuteToRun = minute;
        return this;
    }

    public IwTaskSchedule repeat(boolean repeat)
    {
        mRepeat = repeat;
        return this;
    }

    /**
     * @return the runOnMonday
     */
    public boolean isRunOnMonday()
    {
        return mRunOnMonday;
    }

    /**
     * @return the runOnTuesday
     */
    public boolean isRunOnTuesday()
    {
        return mRunOnTuesday;
    }

    /**
     * @return the runOnWednesday
     */
    public boolean isRunOnWednesday()
    {
        return mRunOnWednesday;
    }

    /**
     * @return the runOnThursday
     */
    public boolean isRunOnThursday()
    {
        return mRunOnThursday;
    }

    /**
     * @return the runOnFriday
     */
    public boolean isRunOnFriday()
    {
        return mRunOnFriday;
    }

    /**
     * @return the runOnSaturday
     */
    public boolean isRunOnSaturday()
    {
        return mRunOnSaturday;
    }

    /**
     * @return the runOnSunday
     */
    public boolean isRunOnSunday()
    {
        return mRunOnSunday;
    }

    /**
     * @return the hourToRun
     */
    public int getHourToRun()
    {
        return mHourToRun;
    }

    /**
     * @return the mMinuteToRun
     */
    public int getMinuteToRun()
    {
        return mMinuteToRun;
    }

    /**
     * @return whether the schedule repeats
     */
    public boolean isRepeating()
    {
        return mRepeat;
    }

    /**
     * Writes the schedule as xml
     * 
     * @param buff the writer to write to
     * @throws IOException
     */
    public void toXML(Writer buff) throws IOException
    {
        // The outer sch tag is the one ScheduledPlaybackTask.createInstance searches for before it
        // hands the element to the node constructor.
        buff.write("<sch>");
        SiXmlUtils.write(buff, "<hr>", "</hr>", mHourToRun);
        SiXmlUtils.write(buff, "<mn>", "</mn>", mMinuteToRun);

        // Day and repeat flags are written through SiBoolean.toSignalString, and the node
        // constructor reads them back with SiXmlUtils.getBoolContent.
        SiXmlUtils.write(buff, "<mon>", "</mon>",
                SiBoolean.toSignalString(mRunOnMonday));
        SiXmlUtils.write(buff, "<tue>", "</tue>",
                SiBoolean.toSignalString(mRunOnTuesday));
        SiXmlUtils.write(buff, "<wed>", "</wed>",
                SiBoolean.toSignalString(mRunOnWednesday));
        SiXmlUtils.write(buff, "<thu>", "</thu>",
                SiBoolean.toSignalString(mRunOnThursday));
        SiXmlUtils.write(buff, "<fri>", "</fri>",
                SiBoolean.toSignalString(mRunOnFriday));
        SiXmlUtils.write(buff, "<sat>", "</sat>",
                SiBoolean.toSignalString(mRunOnSaturday));
        SiXmlUtils.write(buff, "<sun>", "</sun>",
                SiBoolean.toSignalString(mRunOnSunday));
        SiXmlUtils.write(buff, "<rep>", "</rep>",
                SiBoolean.toSignalString(mRepeat));

        buff.write("</sch>");
    }

    public String toXMLString() throws IOException
    {
        // 128 is only the starting capacity of the buffer, which grows as needed; IOException is
        // declared because toXML declares it.
        StringWriter writer = new StringWriter(128);
        toXML(writer);
        return writer.toString();
    }
}
