/*
 * Builds and parses an isTrackInLibrary2 request that names one track by its track, artist and
 * album names plus an IwTrackType, wrapped in sireq tags. Values come from strings and a type,
 * from an SiTrack with its own type or a given one, by copying a request or a matching response,
 * or from XML with trnm, arnm, alnm and type elements. The no-argument constructor leaves the
 * names null and sets the type to AUDIOFILE. Every other path ends in the four-argument
 * setCheckTrackDetails, which rejects null or empty names and a null type before assigning
 * anything. appendProlog writes the header and all four fields, appendMiddle writes nothing, and
 * appendEpilog writes the footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwIsTrackInLibraryRequest2 extends IwAbstractClientMessage {

    /**
     * Shared by both SiTrack overloads of setCheckTrackDetails.
     */
    private static final String NULL_TRACK_ERROR_MSG = "track cannot be null";

    private static final String XML_START_TAG = "<sireq>";

    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private String mTrackName;

    private String mArtistName;

    private String mAlbumName;

    /**
     * Set to AUDIOFILE by the no-argument constructor and by the three-name setTrackDetails. It is
     * never null on a constructed instance, because the four-argument check rejects null.
     */
    private IwTrackType mTrackType;

    public IwIsTrackInLibraryRequest2()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

        mTrackType = IwTrackType.AUDIOFILE;
    }

    public IwIsTrackInLibraryRequest2(String clientID, String trackName, String artistName, String albumName, IwTrackType trackType)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckTrackDetails(trackName, artistName, albumName, trackType);
    }

    public IwIsTrackInLibraryRequest2(String clientID, SiTrack track)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        // The type comes from track.getTrackType(), and a null type is rejected by the final
        // check.
        setCheckTrackDetails(track);
    }

    public IwIsTrackInLibraryRequest2(String clientID, SiTrack track, IwTrackType trackType)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckTrackDetails(track, trackType);
    }

    public IwIsTrackInLibraryRequest2(IwIsTrackInLibraryRequest2 request)
    {
        // Re-validates through the five-argument constructor, so copying a request built with the
        // no-argument constructor throws because its names are null.
        this(request.getClientID(), request.getTrackName(), request.getArtistName(), request.getAlbumName(), request.getTrackType());
    }

    public IwIsTrackInLibraryRequest2(IwIsTrackInLibraryResponse2 response)
    {
        this(response.getClientID(), response.getTrackName(), response.getArtistName(), response.getAlbumName(), response.getTrackType());
    }

    public IwIsTrackInLibraryRequest2(String xml) throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwIsTrackInLibraryRequest2(Document doc)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Each value is taken from the first matching element anywhere in the document. A missing
        // element makes item(0) return null, so getTextContent throws NullPointerException.
        NodeList nodeList = doc.getElementsByTagName("trnm");
        final String trackName = nodeList.item(0).getTextContent();

        nodeList = doc.getElementsByTagName("arnm");
        final String artistName = nodeList.item(0).getTextContent();

        nodeList = doc.getElementsByTagName("alnm");
        final String albumName = nodeList.item(0).getTextContent();

        nodeList = doc.getElementsByTagName("type");
        // The text must be a plain decimal integer, because Integer.parseInt does not trim and
        // throws NumberFormatException on surrounding whitespace or non-digits. If IwTrackType.get
        // returns null for the code, the null check in setCheckTrackDetails rejects it.
        final IwTrackType trackType = IwTrackType.get(Integer.parseInt(nodeList.item(0).getTextContent()));

        setCheckTrackDetails(trackName, artistName, albumName, trackType);
    }

    public String getTrackName()
    {
        return mTrackName;
    }

    public String getArtistName()
    {
        return mArtistName;
    }

    public String getAlbumName()
    {
        return mAlbumName;
    }

    public IwTrackType getTrackType()
    {
        return mTrackType;
    }

    public void setTrackDetails(final String trackName, final String artistName, final String albumName)
    {
        // Resets the type to AUDIOFILE rather than keeping the current mTrackType.
        setCheckTrackDetails(trackName, artistName, albumName, IwTrackType.AUDIOFILE);
    }

    public void setTrackDetails(final String trackName, final String artistName, final String albumName, final IwTrackType trackType)
    {
        setCheckTrackDetails(trackName, artistName, albumName, trackType);
    }

    public void setTrackDetails(SiTrack track)
    {
        setCheckTrackDetails(track);
    }

    public void setTrackDetails(SiTrack track, IwTrackType trackType)
    {
        setCheckTrackDetails(track, trackType);
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException
    {

        writeHeader(buffer, "<isTrackInLibrary2>");

        SiXmlUtils.write(buffer, "<trnm>", "</trnm>", mTrackName);

        SiXmlUtils.write(buffer, "<arnm>", "</arnm>", mArtistName);

        SiXmlUtils.write(buffer, "<alnm>", "</alnm>", mAlbumName);

        // Writes the type as getCode's value. The Document constructor reads it back with
        // Integer.parseInt and IwTrackType.get, so it has to print as a decimal integer.
        SiXmlUtils.write(buffer, "<type>", "</type>", mTrackType.getCode());
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException
    {
        // Nothing
    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException
    {

        writeFooter(buffer, "</isTrackInLibrary2>");
    }

    /**
     * All four checks run before any assignment, so a failed call leaves every previous value in
     * place.
     */
    private void setCheckTrackDetails(final String trackName, final String artistName, final String albumName, final IwTrackType trackType)
    {
        if (trackName == null || trackName.isEmpty())
        {
            throw new IllegalArgumentException("track name cannot be null or empty");
        }

        if (artistName == null || artistName.isEmpty())
        {
            throw new IllegalArgumentException("artist name cannot be null or empty");
        }

        if (albumName == null || albumName.isEmpty())
        {
            throw new IllegalArgumentException("album name cannot be null or empty");
        }

        if (trackType == null)
        {
            throw new IllegalArgumentException("track type cannot be null or empty");
        }

        mTrackName = trackName;
        mArtistName = artistName;
        mAlbumName = albumName;
        mTrackType = trackType;
    }

    private void setCheckTrackDetails(SiTrack track)
    {
        // This check is needed before track.getTrackType() is called. Without it, that call would
        // throw NullPointerException ahead of the two-argument overload's own check.
        if (track == null)
        {
            throw new IllegalArgumentException(NULL_TRACK_ERROR_MSG);
        }

        setCheckTrackDetails(track, track.getTrackType());
    }

    private void setCheckTrackDetails(SiTrack track, IwTrackType trackType)
    {
        // Repeated here because the three-argument constructor and setTrackDetails(SiTrack,
        // IwTrackType) reach this overload without going through the one-argument check.
        if (track == null)
        {
            throw new IllegalArgumentException(NULL_TRACK_ERROR_MSG);
        }

        if (track.getArtist() == null)
        {
            throw new IllegalArgumentException("track artist cannot be null");
        }

        if (track.getAlbum() == null)
        {
            throw new IllegalArgumentException("track album cannot be null");
        }

        // The track's own name is not checked here; the four-argument overload rejects a null or
        // empty name.
        setCheckTrackDetails(track.getName(), track.getArtist().getName(), track.getAlbum().getName(), trackType);
    }
}
