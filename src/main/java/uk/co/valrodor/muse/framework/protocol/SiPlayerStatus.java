/*
 * Holds a player's playback snapshot: the base class's id, time, paused and playing flags, plus
 * shuffle, repeat mode, an optional SiTrack and a queue index. It converts this snapshot to and
 * from a <stat> fragment. Constructors chain either to the full form that takes a track and an
 * index, or to the form without a track. Parsing calls the inherited processNodes, then reads rep,
 * shf, ix and the first tr element. The repeat state must never be null, and any negative queue
 * index is stored as -1. toString runs the three append methods into a StringWriter, and
 * SiPlayerStatusEvent embeds that string as its body.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

	public class SiPlayerStatus extends IwBasePlayerStatus
	{
		public SiPlayerStatus()
		{	
		}
		
		public SiPlayerStatus(String id, double currentTime, SiTrack track)
		{
			// Defaults are not paused, not playing, not shuffled, repeat OFF, and queue index -1
			// through the chained constructor.
			this(id, currentTime, false, false, false, SiRepeatState.OFF, track);
		}

		public SiPlayerStatus(int id, double currentTime, SiTrack track)
		{
			this(Integer.toString(id), currentTime, false, false, false, SiRepeatState.OFF, track);
		}
		
		public SiPlayerStatus(int id, double currentTime, boolean isPaused, boolean isPlaying, boolean isShuffled, SiRepeatState repeat, SiTrack track)
		{
			this(Integer.toString(id), currentTime, isPaused, isPlaying, isShuffled, repeat, track);
		}
		
		public SiPlayerStatus(String id, double currentTime, boolean isPaused, boolean isPlaying, boolean isShuffled, SiRepeatState repeat, SiTrack track) 
		{
			this(id, currentTime, isPaused, isPlaying, isShuffled, repeat, track, -1);
		}

		public SiPlayerStatus(String id, double currentTime, boolean isPaused, boolean isPlaying, boolean isShuffled,
				SiRepeatState repeat, SiTrack track, int queueIndex) {

			// The base constructor takes id, time and the paused and playing flags; this class
			// keeps the rest.
			super(id, currentTime, isPaused, isPlaying );
			mIsShuffled = isShuffled;
			setCheckRepeatState(repeat);
			mTrack = track;
			setCheckQueueIndex(queueIndex);			
		}
		
		public SiPlayerStatus(int id, double currentTime, boolean isPaused, boolean isPlaying, boolean isShuffled, SiRepeatState repeat)
		{
			this(Integer.toString(id), currentTime, isPaused, isPlaying, isShuffled, repeat);
		}
		
		/**
		 * This form sets no track and leaves the index at its field default of -1, so no track
		 * element is written.
		 */
		public SiPlayerStatus(String id, double currentTime, boolean isPaused, boolean isPlaying, boolean isShuffled, SiRepeatState repeat) 
		{
			super(id, currentTime, isPaused, isPlaying );
			mIsShuffled = isShuffled;
			setCheckRepeatState(repeat);
		}
		
		public SiPlayerStatus(String id, double currentTime, boolean isPaused, boolean isPlaying, boolean isShuffled, SiRepeatState repeat, int queueIndex) 
		{
			this(id, currentTime, isPaused, isPlaying, isShuffled, repeat);
			// The index is applied after the chain so that the normalising setter still runs.
			setCheckQueueIndex(queueIndex);
		}

		public SiPlayerStatus(String xml)
				throws ParserConfigurationException, SAXException, IOException 
		{
			this();
			// init receives the node that parseXML returns for "stat".
			init(SiXmlUtils.parseXML(xml, "stat"));
		}
		
		public SiPlayerStatus(Node node)
				throws ParserConfigurationException, SAXException, IOException
		{
			this();
			init(node);
		}	
		
		public void setTrack(SiTrack track)
		{
			mTrack = track;
		}
		
		public void setRepeatState(SiRepeatState repeat)
		{
			setCheckRepeatState(repeat);
		}
		
		public void setShuffled(boolean isShuffled)
		{
			mIsShuffled = isShuffled;
		}
		
		public SiTrack getTrack()
		{
			return mTrack;
		}
		
		public SiRepeatState getRepeatState() 
		{	
			return mRepeatState;
		}
		
		public boolean isShuffled() 
		{	
			return mIsShuffled;
		}

		public void setQueueIndex(int index)
		{
			setCheckQueueIndex(index);
		}
		
		public int getQueueIndex()
		{
			return mCurrentQueueIndex;
		}
		
		@Override
		public String toString()
		{
			Writer buffer = new StringWriter(BUFFSIZE);		
			try 
			{
				appendProlog(buffer);
				appendMiddle(buffer);
				appendEpilog(buffer);
				
				return buffer.toString();
			} 
			catch (IOException ex) 
			{
				throw new IwIOException(ex);
			} 
		}
		
		public void appendProlog(Writer buffer) throws IOException 
		{
			// Both checks run before the method writes anything, so a failure leaves the buffer as
			// it was.
			if (getID()== null) throw new NullPointerException("id cannot be null");
			if (getRepeatState() == null) throw new NullPointerException("repeat cannot be null!");
			
			buffer.write("<stat>");
			write(buffer, "<pid>", "</pid>", getID());
			// For example, 12.7 seconds is written as 12.
			write(buffer, "<ctm>", "</ctm>", (int) getCurrentTime()); //Drop the fractional part
			write(buffer, "<pau>", "</pau>", isPaused() ? SiBoolean.Signal.on : SiBoolean.Signal.off);
			write(buffer, "<ply>", "</ply>", isPlaying() ? SiBoolean.Signal.on : SiBoolean.Signal.off);	
			// SiShuffleState.get turns the boolean into a state whose lowercased name is written.
			write(buffer, "<shf>", "</shf>", SiShuffleState.get(mIsShuffled).toString().toLowerCase());
			write(buffer, "<rep>", "</rep>", mRepeatState.toString().toLowerCase());
			// The track writes its own XML inline; a null track leaves it out.
			if (mTrack != null)
				buffer.write(mTrack.toString());
			// The index is always written, as -1 when the queue position is unknown.
			write(buffer, "<ix>", "</ix>", mCurrentQueueIndex);
		}

		public void appendMiddle(Writer buffer) throws IOException 
		{
		}
		
		public void appendEpilog(Writer buffer) throws IOException 
		{
			buffer.write("</stat>");
		}
		
	///////////////////////////////////////////////////////
	// private:	
	///////////////////////////////////////////////////////
		private void setCheckRepeatState(SiRepeatState repeat) throws NullPointerException
		{
			if (repeat == null)
				throw new NullPointerException("repeat state cannot be null!");
			
			mRepeatState = repeat;
		}
		
		/**
		 * For example, -5 is stored as -1 and 3 is stored as 3, so -1 is the only negative value
		 * ever held.
		 */
		private void setCheckQueueIndex(int queueIndex)
		{
			//Set the index to -1 if it's below zero.
			mCurrentQueueIndex = (queueIndex < 0) ? -1 : queueIndex;			
		}
		
		private void init(Node node) 
		throws ParserConfigurationException, SAXException, IOException 
		{
			// The node must be an element, or the cast throws ClassCastException.
			Element el = (Element) node;
			
			processNodes(el);
			
			// A rep value that SiRepeatState.get cannot map comes back as null, and the setter
			// then throws NullPointerException.
			setCheckRepeatState(SiRepeatState.get(SiXmlUtils.getContent(el, "rep")));
			mIsShuffled = SiXmlUtils.getBoolContent(el, "shf");
			setCheckQueueIndex(SiXmlUtils.getIntContent(el, "ix"));
			
			// Takes the first <tr> anywhere below the element; without one, mTrack keeps whatever
			// value it already had, which is null for a fresh instance.
			NodeList ns = el.getElementsByTagName("tr");
			if (ns.getLength() != 0)
				mTrack = new SiTrack(ns.item(0));		
		}
		
		private SiTrack mTrack;
		/**
		 * Defaulting to OFF lets a no-arg instance pass the repeat check in appendProlog.
		 */
		private SiRepeatState mRepeatState = SiRepeatState.OFF;
		private boolean mIsShuffled;
		
		private int mCurrentQueueIndex = -1;
		
		private static final int BUFFSIZE = 512;
	}
