package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.IwAbstractBitrate;
import uk.co.valrodor.muse.framework.utils.IwAbstractFrequency;
import uk.co.valrodor.muse.framework.utils.SiStdBitrate;
import uk.co.valrodor.muse.framework.utils.SiStdFrequency;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * 
 * Class implementing the <tr> tag
 *
 */
public class SiTrack extends IwAbstractMediaItem
{
	/** name of the cgi which gives up the album artwork */
	private final static String CGI_NAME="getTrackArt.cgi";	
	/** initial stream buffer size */
	private final static int BUFF_SIZE=256;
	
	/** artist who performed the track */
	private SiArtist mArtist;
	/** genre relating to the track */
	private SiGenre mGenre;
	/** album the track originated from */
	private SiAlbum mAlbum;
	/** track length (seconds) */
	private int mTrackTime;
	/** if the given track is a physical file then this represents its location in the host media repository */
	private String mFilePath;
	/** optional composer field */
	private SiComposer mComposer;
	/** track beats-per-minute */
	private int mBpm;
	/** optional bitrate representing the track */
	private IwAbstractBitrate mBitrate;
	/** optional frequency representing the track */
	private IwAbstractFrequency mFrequency;
	/** year in which the track was released year. this is only numerical not calender accurate */
	private int mYear;
	/** the artist who performed the track */
	private SiArtist mTrackArtist;
	/** if true this track has album artwork */
	private boolean mHasArtwork;
	/** the album artist we can reference to create a true album grouping */
	private SiArtist mAlbumArtist;
	/** the type of track this item represents */
	private IwTrackType mTrackType=IwTrackType.AUDIOFILE;
	/** user object tag which is not included with the xml representation */
	private Object mTag;
	/** the source id for this track */
	private String mSourceID;
	/** if true the track is available in the repository otherwise its a placeholder reference */
	private boolean mAvailable;
	/** the position of the track within the album it belongs to */
	private int mTrackNumber;
	
	
	/**
	 * Constructs a new, empty track object.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 */
	public SiTrack()
	{
		super(BUFF_SIZE,CGI_NAME);
	}
	
	/**
	 * Constructs a new, empty track object specifying
	 * the webserver from which to retrieve album artwork.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param webServerSocketAddress getContent album artwork from
	 */
	public SiTrack(InetSocketAddress webServerSocketAddress)
	{
		super(BUFF_SIZE,CGI_NAME,webServerSocketAddress);
	}	
	
	/**
	 * Constructs a new track object setting 
	 * the specified unique track id and name.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id unique identifier representing the track
	 * @param name the name of the track (can be the file name or name extracted from media tag)
	 */
	public SiTrack(String id,String name)
	{
		super(BUFF_SIZE,id,name,CGI_NAME);
	}		
	
	/**
	 * Constructs a new track object and initializes the key fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param trackLength the track length in seconds
	 * @param webServerSocketAddress webserver address from which to getContent album artwork
	 */
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,int trackLength,InetSocketAddress webServerSocketAddress)
	{
		super(BUFF_SIZE,id,name,webServerSocketAddress,CGI_NAME);
		mGenre=genre;
		mArtist=artist;
		mAlbum=album;
		// A negative track length throws IllegalArgumentException after the base class has already
		// been initialised.
		setCheckTrackTime(trackLength);
	}	
	
	/**
	 * Constructs a new track object and initializes the key fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param trackLength the track length in seconds
	 */	
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,int trackLength)
	{
		// Leaves the web server address null.
		this(id,name,artist,album,genre,trackLength,null);	
	}
	
	/** 
	 * Constructs a new track object and initializes the relative track fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param composer the composer of the track. Can be null
	 */	
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,SiComposer composer)
	{
		// Track time is fixed at 0 and no web server address is set; the composer is the only
		// extra field.
		this(id,name,artist,album,genre,0);	
		mComposer=composer;
	}	
	
	/** 
	 * Constructs a new track object and initializes it's fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param trackLength the track length in seconds
	 * @param webServerSocketAddress the webserver from which to getContent the artwork
	 * @param composer the composer of the track. Can be null
	 * @param bpm the bpm of the track
	 * @param bitrate the bitrate of the track
	 * @param frequency the frequency of the track
	 * @param year the release year of the track
	 */	
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,int trackLength,InetSocketAddress webServerSocketAddress,SiComposer composer,int bpm,IwAbstractBitrate bitrate,IwAbstractFrequency frequency,int year)
	{
		// Track artist and, through the next constructor, album artist are left null.
		this(id,name,artist,album,genre,trackLength,webServerSocketAddress,composer,bpm,bitrate,frequency,year,null);	
	}
	
	/** 
	 * Constructs a new track object and initializes it's fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param trackLength the track length in seconds
	 * @param webServerSocketAddress the webserver from which to getContent the artwork
	 * @param composer the composer of the track. Can be null
	 * @param bpm the bpm of the track
	 * @param bitrate the bitrate of the track
	 * @param frequency the frequency of the track
	 * @param year the release year of the track
	 * @param trackArtist the artist who performed the track
	 */	
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,int trackLength,InetSocketAddress webServerSocketAddress,SiComposer composer,int bpm,IwAbstractBitrate bitrate,IwAbstractFrequency frequency,int year,SiArtist trackArtist)
	{
		// Album artist is null; artwork flag stays false.
		this(id,name,artist,album,genre,trackLength,webServerSocketAddress,composer,bpm,bitrate,frequency,year,trackArtist,null);	
	}
	
	/** 
	 * Constructs a new track object and initializes it's fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param trackLength the track length in seconds
	 * @param webServerSocketAddress the webserver from which to getContent the artwork
	 * @param composer the composer of the track. Can be null
	 * @param bpm the bpm of the track
	 * @param bitrate the bitrate of the track
	 * @param frequency the frequency of the track
	 * @param year the release year of the track
	 * @param trackArtist the artist who performed the track
	 * @param albumArtist the artist who performed the album
	 */		
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,int trackLength,InetSocketAddress webServerSocketAddress,SiComposer composer,int bpm,IwAbstractBitrate bitrate,IwAbstractFrequency frequency,int year,SiArtist trackArtist,SiArtist albumArtist)
	{
		// The base fields, genre, artist, album and track time are set first. setCheckBpm and
		// setCheckYear can still throw IllegalArgumentException for negative values after that.
		this(id,name,artist,album,genre,trackLength,webServerSocketAddress);	
		mBitrate=bitrate;
		setCheckBpm(bpm);
		mComposer=composer;
		mFrequency=frequency;
		setCheckYear(year);
		mAlbumArtist=albumArtist;
		mTrackArtist=trackArtist;
	}
	
	/** 
	 * Constructs a new track object and initializes it's fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param trackLength the track length in seconds
	 * @param webServerSocketAddress the webserver from which to getContent the artwork
	 * @param composer the composer of the track. Can be null
	 * @param bpm the bpm of the track
	 * @param bitrate the bitrate of the track
	 * @param frequency the frequency of the track
	 * @param year the release year of the track
	 * @param trackArtist the artist who performed the track
	 * @param hasArtwork if true there is artwork associated with the underlying album of the track
	 */	
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,int trackLength,InetSocketAddress webServerSocketAddress,SiComposer composer,int bpm,IwAbstractBitrate bitrate,IwAbstractFrequency frequency,int year,SiArtist trackArtist,boolean hasArtwork)
	{
		// The artwork flag is not taken by the chained constructor, so it is set last; album
		// artist stays null.
		this(id,name,artist,album,genre,trackLength,webServerSocketAddress,composer,bpm,bitrate,frequency,year,trackArtist);	
		mHasArtwork=hasArtwork;
	}
	
	/** 
	 * Constructs a new track object and initializes it's fields.
	 * on a target (AMS) device.<br><br>
	 * <b>Note:</b> it is up to the user to ensure 
	 * that mandatory fields are set before serializing this object.
	 * @param id the unique id representing the track
	 * @param name the title of the track
	 * @param artist the track artist. Can be null
	 * @param album the album the track is associated with. Can be null
	 * @param genre the genre associated with the track. Can be null
	 * @param trackLength the track length in seconds
	 * @param webServerSocketAddress the webserver from which to getContent the artwork
	 * @param composer the composer of the track. Can be null
	 * @param bpm the bpm of the track
	 * @param bitrate the bitrate of the track
	 * @param frequency the frequency of the track
	 * @param year the release year of the track
	 * @param trackArtist the artist who performed the track
	 * @param albumArtist the artist who performed the album
	 * @param hasArtwork if true there is artwork associated with the underlying album of the track
	 */		
	public SiTrack(String id,String name,SiArtist artist,SiAlbum album,SiGenre genre,int trackLength,InetSocketAddress webServerSocketAddress,SiComposer composer,int bpm,IwAbstractBitrate bitrate,IwAbstractFrequency frequency,int year,SiArtist trackArtist,SiArtist albumArtist,boolean hasArtwork)
	{
		// Set last for the same reason; this is the constructor the copy constructor uses.
		this(id,name,artist,album,genre,trackLength,webServerSocketAddress,composer,bpm,bitrate,frequency,year,trackArtist,albumArtist);	
		mHasArtwork=hasArtwork;
	}	 
	
	/**
	 * Copy constructor
	 * @param trk the track to copy
	 */
	public SiTrack(SiTrack trk)
	{
		// Related objects are passed by reference, so the copy shares the same artist, album,
		// genre, composer, bitrate and frequency instances as the original. File path, tag and
		// track number are not carried over.
		this(trk.getID(),
			 trk.getName(),
			 trk.getArtist(),
			 trk.getAlbum(),
			 trk.getGenre(),
			 trk.getTrackTime(),
			 trk.getWebServerSocketAddress(),
			 trk.getComposer(),
			 trk.getBpm(),
			 trk.getBitrate(),
			 trk.getFrequency(),
			 trk.getYear(),
			 trk.getTrackArtist(),
			 trk.getAlbumArtist(),
			 trk.hasArtwork());
		// The chained constructors take no type, source id or availability, so these are copied
		// afterwards.
		setCheckTrackType(trk.getTrackType());
		setCheckSourceID(trk.getSourceID());
		setCheckAvailable(trk.isAvailable());
	}
	
	/**
	 * Create a track object from an xml string
	 * @param xml string representing a track
	 * @throws MalformedURLException the artwork url is malformed
	 * @throws ParserConfigurationException xml could not be parsed
	 * @throws SAXException xml parsing failure
	 * @throws IOException invalid xml
	 */
	public SiTrack(String xml) throws MalformedURLException,ParserConfigurationException,SAXException,IOException
	{
		// Parses the string for the tr element and builds the track from that node.
		this(SiXmlUtils.parseXML(xml,"tr"));		
	}
	
	/**
	 * Create a track object from a Node instance 
	 * @param node containing the track information
	 * @throws MalformedURLException the artwork url is malformed
	 */
	public SiTrack(Node node) throws MalformedURLException
	{
		// Delegates to the no-argument constructor, so a track built from xml has no web server
		// address, and every field not read below keeps its default.
		this();
		Element el;
		
		el=(Element)node;
		
		setID(SiXmlUtils.getContent(el,"trid"));
		setName(SiXmlUtils.getContent(el,"trnm"));

		// A negative year throws IllegalArgumentException and aborts construction; the same
		// applies to bpm and duration below.
		setCheckYear(SiXmlUtils.getIntContent(el,"yr"));
		// A missing or unparsable frequency does not abort parsing; any exception from
		// SiStdFrequency leaves the field null.
		setCheckFrequency(SiXmlUtils.getContent(el,"frq"));
		// Same rule for the bitrate: any parse failure leaves the field null instead of failing
		// the whole track.
		setCheckBitrate(SiXmlUtils.getContent(el,"brt"));
		setCheckBpm(SiXmlUtils.getIntContent(el,"bpm"));
		mHasArtwork=SiXmlUtils.getBoolContent(el,"cve");
		setCheckTrackTime(SiXmlUtils.getIntContent(el,"dura"));
			
		String arid=SiXmlUtils.getContent(el,"arid");
		String arnm=SiXmlUtils.getContent(el,"arnm");		
		// The artist, album, genre, composer, track artist and album artist objects are always
		// created here, even when their tags are missing. So a parsed track never holds null for
		// these, unlike tracks built with the other constructors.
		mArtist=new SiArtist(arid,arnm);

		String alid=SiXmlUtils.getContent(el,"alid");
		String alnm=SiXmlUtils.getContent(el,"alnm");
		mAlbum=new SiAlbum(alid,alnm);
	
		String url=SiXmlUtils.getContent(el,"cv");							
		// An absent or empty cv value means there is no artwork url. A non-empty value that is not
		// a valid URL throws MalformedURLException out of the constructor.
		setArtUrl((url==null || url.length()==0)?null:new URL(url));
		
		String grid=SiXmlUtils.getContent(el,"grid");
		String grnm=SiXmlUtils.getContent(el,"grnm");	
		mGenre=new SiGenre(grid,grnm);
		
		String cpid=SiXmlUtils.getContent(el,"cpid");
		String cpnm=SiXmlUtils.getContent(el,"cpnm");	
		mComposer=new SiComposer(cpid,cpnm);		

		String tarid=SiXmlUtils.getContent(el,"tarid");
		String tarnm=SiXmlUtils.getContent(el,"tarnm");	
		mTrackArtist=new SiArtist(tarid,tarnm);			

		String alarid=SiXmlUtils.getContent(el,"alarid");
		String alarnm=SiXmlUtils.getContent(el,"alarnm");	
		mAlbumArtist=new SiArtist(alarid,alarnm);					
	
		int trType=SiXmlUtils.getIntContent(el,"type");
		// If the type code maps to null, setCheckTrackType throws IllegalArgumentException and the
		// track is not built.
		setCheckTrackType(IwTrackType.get(trType));	
		
		String sourceID=SiXmlUtils.getContent(el,"srcid");
		setCheckSourceID(sourceID);	
		
		mTrackNumber=SiXmlUtils.getIntContent(el,"tnum",0);
		
		boolean available=SiXmlUtils.getBoolContent(el,"av");
		setCheckAvailable(available);	
	}
	
	/**
	 * Set this object path to a file relative to the underlying media repository.
	 * This value is platform specific and can represent an abstract id.
	 * @param filepath file path in a tree style format of the associated file
	 * @throws NullPointerException if filepath is null
	 */
	public void setFilePath(String filepath) throws NullPointerException
	{
		// A null path throws NullPointerException; an empty string is accepted.
		setCheckFilePath(filepath);
	}
	
	/**
	 * Get the filepath of the track
	 * @return the platform specific media id/path
	 */
	public String getFilePath()
	{
		return mFilePath;
	}
	
	/**
	 * Set the artist for this track
	 * @param artist object
	 */
	public void setArtist(SiArtist artist)
	{
		mArtist=artist;
	}
	
	/**
	 * Get the artist associated with this track
	 * @return artist object
	 */
	public SiArtist getArtist()
	{
		return mArtist;
	}
	
	/**
	 * Set the album to which this track belongs
	 * @param album object
	 */
	public void setAlbum(SiAlbum album)
	{
		mAlbum=album;
	}	
	
	/**
	 * Gets the album associated with this track
	 * @return album object
	 */
	public SiAlbum getAlbum()
	{
		return mAlbum;
	}	
	
	/**
	 * Sets the genre of this track
	 * @param genre object
	 */
	public void setGenre(SiGenre genre)
	{
		mGenre=genre;
	}		
	
	/**
	 * Gets the genre of this track
	 * @return genre object
	 */
	public SiGenre getGenre()
	{
		return mGenre;
	}		
	
	public SiComposer getComposer()
	{
		return mComposer;
	}
	
	public void setComposer(SiComposer composer)
	{
		mComposer=composer;
	}	
	
	public int getBpm()
	{
		return mBpm;
	}
	
	public void setBpm(int bpm) throws IllegalArgumentException
	{
		// A negative value throws IllegalArgumentException and leaves the previous bpm in place.
		setCheckBpm(bpm);
	}

	public IwAbstractBitrate getBitrate()
	{
		return mBitrate;
	}
	
	public void setBitrate(IwAbstractBitrate bitrate)
	{
		mBitrate=bitrate;
	}
	
	public IwAbstractFrequency getFrequency()
	{
		return mFrequency;
	}
	
	public void setFrequency(IwAbstractFrequency frequency)
	{
		mFrequency=frequency;
	}
	
	public int getYear()
	{
		return mYear;
	}
	
	public void setYear(int year)
	{
		// Stores the year as given; only the constructors and the xml path go through
		// setCheckYear's negative check.
		mYear=year;
	}

	public SiArtist getTrackArtist()
	{
		return mTrackArtist;
	}
	
	public void setTrackArtist(SiArtist trackArtist)
	{
		mTrackArtist=trackArtist;
	}
	
	public SiArtist getAlbumArtist()
	{
		return mAlbumArtist;
	}
	
	public void setAlbumArtist(SiArtist albumArtist)
	{
		mAlbumArtist=albumArtist;
	}	
	
	public void setHasArtwork(boolean hasArtwork)
	{
		mHasArtwork=hasArtwork;
	}
	
	public boolean hasArtwork()
	{
		return mHasArtwork;
	}
	
	
	/** 
	 * @see IwAbstractMediaItem#idToString()
	 */
	@Override
	public String idToString()
	{
		// Uses the same trid tag that appendProlog writes for the id.
		return super.idToString("<trid>","</trid>");
	}
	
	public void setTrackTime(int trackLength)
	{
		// A negative length throws IllegalArgumentException and leaves the previous value in
		// place.
		setCheckTrackTime(trackLength);
	}
	
	public int getTrackTime()
	{
		return mTrackTime;
	}
	
	public void setTrackType(IwTrackType trackType)
	{
		// A null type throws IllegalArgumentException, which keeps mTrackType non-null for
		// serialization.
		setCheckTrackType(trackType);
	}
	
	public IwTrackType getTrackType()
	{
		return mTrackType;
	}
	
	public void setTag(Object tag)
	{
		// The tag is never written to xml and is not copied by the copy constructor.
		mTag=tag;
	}
	
	public Object getTag()
	{
		return mTag;
	}
	
	public void setSourceID(String sourceID)
	{
		// Null is accepted and is serialized as an empty srcid.
		setCheckSourceID(sourceID);
	}
	
	public String getSourceID()
	{
		return mSourceID;
	}
	
	public void setAvailable(boolean available)
	{
		setCheckAvailable(available);
	}
	
	public boolean isAvailable()
	{
		return mAvailable;
	}
	
	public void setTrackNumber(int number)
	{
		mTrackNumber=number;
	}
	
	public int getTrackNumber()
	{
		return mTrackNumber;
	}
	
	/**
	 * @see IwAbstractNode#appendProlog(java.io.Writer)
	 * @throws NullPointerException if mandatory name field is null
	 * @throws NullPointerException if mandatory id field is null
	 */
	@Override
	public void appendProlog(Writer buffer)throws IOException
	{
		// Both mandatory fields are checked before anything is written, so a track with no name or
		// id leaves nothing partial in the buffer.
		if(getName()==null)throw new NullPointerException("track name cannot be null!");
		if(getID()==null)throw new NullPointerException("id cannot be null!");
		buffer.write("<tr>");

		//mandatory fields
		SiXmlUtils.write(buffer,"<trid>","</trid>",getID());
		SiXmlUtils.write(buffer,"<trnm>","</trnm>",getName());

		//optional fields
		SiXmlUtils.write(buffer,"<arnm>","</arnm>",(mArtist==null)?"":mArtist.getName());
		SiXmlUtils.write(buffer,"<arid>","</arid>",(mArtist==null)?"":mArtist.getID());
		SiXmlUtils.write(buffer,"<alnm>","</alnm>",(mAlbum==null)?"":mAlbum.getName());
		SiXmlUtils.write(buffer,"<alid>","</alid>",(mAlbum==null)?"":mAlbum.getID());
		SiXmlUtils.write(buffer,"<dura>","</dura>",getTrackTime());
		SiXmlUtils.write(buffer,"<cv>","</cv>",getArtUrl());
		SiXmlUtils.write(buffer,"<grid>","</grid>",(mGenre==null)?"":getGenre().getID());
		SiXmlUtils.write(buffer,"<grnm>","</grnm>",(mGenre==null)?"":getGenre().getName());
		SiXmlUtils.write(buffer,"<cpid>","</cpid>",(mComposer==null)?"":getComposer().getID());
		SiXmlUtils.write(buffer,"<cpnm>","</cpnm>",(mComposer==null)?"":getComposer().getName());
		SiXmlUtils.write(buffer,"<bpm>","</bpm>",getBpm());
		SiXmlUtils.write(buffer,"<brt>","</brt>",(getBitrate()==null)?"":getBitrate().toString());
		SiXmlUtils.write(buffer,"<frq>","</frq>",(getFrequency()==null)?"":getFrequency().toString());
		SiXmlUtils.write(buffer,"<yr>","</yr>",getYear());
		SiXmlUtils.write(buffer,"<tarid>","</tarid>",(mTrackArtist==null)?"":mTrackArtist.getID());
		SiXmlUtils.write(buffer,"<tarnm>","</tarnm>",(mTrackArtist==null)?"":mTrackArtist.getName());
		SiXmlUtils.write(buffer,"<cve>","</cve>",mHasArtwork);
		SiXmlUtils.write(buffer,"<alarid>","</alarid>",(mAlbumArtist==null)?"":mAlbumArtist.getID());
		SiXmlUtils.write(buffer,"<alarnm>","</alarnm>",(mAlbumArtist==null)?"":mAlbumArtist.getName());
		// mTrackType cannot be null here: it starts as AUDIOFILE and setCheckTrackType rejects
		// null.
		SiXmlUtils.write(buffer,"<type>","</type>",mTrackType.getCode());	
		// A null source id is written as an empty string.
		SiXmlUtils.write(buffer,"<srcid>","</srcid>",(mSourceID==null)?"":mSourceID);
		SiXmlUtils.write(buffer,"<av>","</av>",mAvailable);
		SiXmlUtils.write(buffer,"<tnum>","</tnum>",mTrackNumber);		
	}
	
	/**
	 * @see IwAbstractNode#appendMiddle(java.io.Writer)
	 */
	@Override
	public void appendMiddle(Writer buffer)throws IOException
	{
		
	}
	
	/**
	 * @see IwAbstractNode#appendEpilog(java.io.Writer)
	 */
	@Override
	public void appendEpilog(Writer buffer)throws IOException
	{
		// Closes the tr element opened in appendProlog; tracks have no middle content.
		buffer.write("</tr>");
	}
		
	private void setCheckTrackTime(int trackTime)throws IllegalArgumentException
	{
		// Zero is allowed, and is what the composer constructor uses.
		if(trackTime<0)throw new IllegalArgumentException("track time cannot be negative!");
		mTrackTime=trackTime;
	}
	
	/**
	 * @see IwAbstractMusicDbNode#getType()
	 */
	@Override
	public SiItemType getType()
	{
		return SiItemType.TRACK;
	}
	
	private void setCheckFilePath(String filepath)throws NullPointerException
	{
		// Only null is rejected; an empty path is stored.
		if(filepath==null)throw new NullPointerException();
		mFilePath=filepath;
	}
	
	private void setCheckFrequency(String frequency)
	{
		try
		{
			// A null or malformed string is handled by the catch below, not passed on to the
			// caller.
			mFrequency=new SiStdFrequency(frequency);
		}
		catch(Exception ex)
		{
			mFrequency=null;
		}
	}
	
	private void setCheckBitrate( String bitrate)
	{
		try
		{
			// A null or malformed string is handled by the catch below, not passed on to the
			// caller.
			mBitrate=new SiStdBitrate(bitrate);
		}
		catch(Exception ex)
		{
			mBitrate=null;
		}
	}
	
	private void setCheckBpm(int bpm)throws IllegalArgumentException
	{
		// Zero is allowed and is the default when no bpm is known.
		if(bpm<0)throw new IllegalArgumentException("bpm cannot be negative!");
		mBpm=bpm;
	}
	
	private void setCheckYear(int year)throws IllegalArgumentException
	{
		// Zero is allowed; the year is a plain number, not a checked calendar year.
		if(year<0)throw new IllegalArgumentException("year cannot be negative!");
		mYear=year;
	}
	
	private void setCheckTrackType(IwTrackType trackType)throws IllegalArgumentException
	{
		// Guards the invariant that mTrackType is never null.
		if(trackType==null)throw new IllegalArgumentException("track type cannot be null!");
		mTrackType=trackType;
	}
	
	private void setCheckSourceID(String sourceID)
	{
		mSourceID=sourceID;
	}
	
	private void setCheckAvailable(boolean available)
	{
		mAvailable=available;
	}
}
