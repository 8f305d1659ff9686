package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.logging.SiMuseLogger;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A media item with an id, plus factories that map short type codes to concrete item classes.
 */
public abstract class IwAbstractMediaItem extends IwAbstractArtworkItem
{
    private static final String UNSUPPORTED_MSG = "instance not supported: ";
    private static final String NAME_NULL_MSG = "SiItem name cannot be null!";
    /**
     * Initial builder capacity for the relative part of the art URL.
     */
    private static final int ART_URL_LEN = 128;

    private String mId;

    public IwAbstractMediaItem(final int buffSize, final String cgiName)
    {
        super(buffSize, cgiName);
    }

    public IwAbstractMediaItem(final int buffSize, final String cgiName, final InetSocketAddress webSocket)
    {
        super(buffSize, cgiName, webSocket);
    }

    public IwAbstractMediaItem(final int buffSize, final String id, final String name, final String cgiName)
    {
        super(buffSize, name, cgiName);
        mId = id;
    }

    public IwAbstractMediaItem(final int buffSize, final String id, final String name, final InetSocketAddress webServerSocketAddress, final String cgiName)
    {
        super(buffSize, name, webServerSocketAddress, cgiName);
        mId = id;
    }

    /**
     * Gets the SiAbstractItem instance from the given tag and xml.
     *
     * @param name     the name determines the type of instance returned.
     * @param xml      the xml
     * @param tagPatt  the pattern used to parse the name tag.
     *
     * @return the SiAbstractItem instance.
     *
     * @throws MalformedURLException          if an artwork URL is malformed.
     * @throws ParserConfigurationException   should never happen, at least with the standard format.
     * @throws SAXException                   if there's a parsing problem with the given dom.
     * @throws IOException                    if there's an IO error during dom parsing.
     * @throws IllegalArgumentException       if the given name is not recognised.
     */
    public static IwAbstractMediaItem getInstance(final String name, final String xml, final Pattern tagPatt) throws MalformedURLException, ParserConfigurationException, SAXException, IOException, IllegalArgumentException
    {
        // create a Matcher based on whether or not there are any valid tags.
        final Matcher m = tagPatt.matcher(name);

        // check to see if the name matches the tag pattern.
        if (!m.find())
        {
            // A valid tag was not found.
            throw new IllegalArgumentException("tag pattern not matched: " + name);
        }

        // track tags begin with tr
        if (name.compareTo("tr") == 0)
        {
            // tagPatt only has to be found somewhere in name. The type is then chosen by exact
            // equality, since compareTo returns 0 only for equal strings, so these are not prefix
            // tests and "trid" selects nothing here.
            return new SiTrack(xml);
        }

        // album tags begin with al
        if (name.compareTo("al") == 0)
        {
            // Build an album object from the tags.
            return new SiAlbum(xml);
        }

        // artist tags begin with ar
        if (name.compareTo("ar") == 0)
        {
            // Build an artist object from the tags.
            return new SiArtist(xml);
        }

        // playlist tags begin with pl
        if (name.compareTo("pl") == 0)
        {
            // Build a playlist object from the tags.
             return new SiPlaylist(xml);
        }

        // playlist group tags begin with plid
        if (name.compareTo("plid") == 0)
        {
            // Build a playlist object from the tags.
            return new SiPlaylist(xml);
        }

        // genre (mp3) tags begin with grid
        if (name.compareTo("grid") == 0)
        {
            // Build a genre (mp3) object from the tags.
             return new SiGenre(xml);
        }

        // radio station tags begin with rdid
        if (name.compareTo("rdid") == 0)
        {
            // Build a radio station object from the tags.
            return new SiRadioStation(xml);
        }

        // Reached when name matched tagPatt but is none of the codes above. This set differs from
        // the node factory: radio stations use "rdid" here but "rstn" there, and "gr" and "cp"
        // exist only there.
        throw new IllegalArgumentException(UNSUPPORTED_MSG + name);
    }

    /**
     * Gets the SiAbstractItem instance from the given type and tags.
     *
     * @param typeName the name determines the type of instance returned.
     * @param node     the xml node.
     *
     * @throws MalformedURLException if an artwork URL is malformed.
     * @throws IllegalArgumentException if the given name is not recognised.
     */
    public static IwAbstractMediaItem getInstance(final String typeName, final Node node) throws MalformedURLException, IllegalArgumentException, NullPointerException
    {
        if (typeName == null)
        {
            throw new NullPointerException(NAME_NULL_MSG);
        }

        // track tags begin with tr
        if (typeName.compareTo("tr") == 0)
        {
            // Codes are exact matches. "pl" and "plid" both give a playlist, and "gr" and "grid"
            // both give a genre.
            return new SiTrack(node);
        }

        // album tags begin with al
        if (typeName.compareTo("al") == 0)
        {
            // Build an album object from the tags.
            return new SiAlbum(node);
        }

        // artist tags begin with ar
        if (typeName.compareTo("ar") == 0)
        {
            // Build an artist object from the tags.
            return new SiArtist(node);
        }

        // playlist tags begin with pl
        if (typeName.compareTo("pl") == 0)
        {
            // Build a playlist object from the tags.
            return new SiPlaylist(node);
        }

        // playlist group tags begin with plid
        if (typeName.compareTo("plid") == 0)
        {
            // Build a playlist object from the tags.
            return new SiPlaylist(node);
        }

        // genre (itunes) tags begin with gr
        if (typeName.compareTo("gr") == 0)
        {
            // Build a genre (itunes) object from the tags.
            return new SiGenre(node);
        }

        // genre (mp3) tags begin with grid
        if (typeName.compareTo("grid") == 0)
        {
            // Build a genre (mp3) object from the tags.
            return new SiGenre(node);
        }

        // radio station tags begin with rstn
        if (typeName.compareTo("rstn") == 0)
        {
            // Build a radio station object from the tags.
            return new SiRadioStation(node);
        }

        // composer tags begin with cp
        if (typeName.compareTo("cp") == 0)
        {
            // Build a composer object from the tags.
            return new SiComposer(node);
        }

        throw new IllegalArgumentException(UNSUPPORTED_MSG + typeName);
    }

    /**
     * Gets the SiAbstractItem instance from the given type and id.
     *
     * @param typeIdName the name determines the type of instance returned.
     * @param id         the id of the item to build.
     *
     * @throws IllegalArgumentException if the given name is not recognised.
     */
    public static IwAbstractMediaItem getInstance(final String typeIdName, final String id) throws IllegalArgumentException
    {
        if (typeIdName == null)
        {
            throw new NullPointerException(NAME_NULL_MSG);
        }

        // track tags begin with trid
        if (typeIdName.compareTo("trid") == 0)
        {
            // Codes here are the id forms, such as "trid" rather than "tr". The item gets an empty
            // name, not null, and the id is stored unchecked.
            return new SiTrack(id, "");
        }

        // album tags begin with alid
        if (typeIdName.compareTo("alid") == 0)
        {
            // Build an album object from the id.
            return new SiAlbum(id, "");
        }

        // artist tags begin with arid
        if (typeIdName.compareTo("arid") == 0)
        {
            // Build an artist object from the id.
            return new SiArtist(id, "");
        }

        // playlist tags begin with plid
        if (typeIdName.compareTo("plid") == 0)
        {
            // Build a playlist object from the id.
            return new SiPlaylist(id, "");
        }

        // genre (mp3) tags begin with grid
        if (typeIdName.compareTo("grid") == 0)
        {
            // Build a genre (mp3) object from the id.
            return new SiGenre(id, "");
        }

        // radiostation tags begin with rdid
        if (typeIdName.compareTo("rdid") == 0)
        {
            // Build a radio station object from the id.
            return new SiRadioStation(id, "");
        }

        // composer tags begin with cpid
        if (typeIdName.compareTo("cpid") == 0)
        {
            // Build a composer object from the id.
            return new SiComposer(id, "");
        }

        throw new IllegalArgumentException("SiItem instance not supported: " + typeIdName);
    }

    /**
     * Gets the SiAbstractMultiGenreItem instance from the given type and id.
     *
     * @param typeIdName the name determines the type of instance returned.
     * @param id         the id of the item to build.
     *
     * @throws IllegalArgumentException if the given name is not recognised.
     */
    public static IwAbstractMultiGenreItem getMultiGenreInstance(final String typeIdName, final String id) throws IllegalArgumentException
    {
        if (typeIdName == null)
        {
            throw new NullPointerException(NAME_NULL_MSG);
        }

        // album tags begin with alid
        if (typeIdName.compareTo("alid") == 0)
        {
            // Build an album object from the id.
            return new SiAlbum(id, "");
        }

        // artist tags begin with arid
        if (typeIdName.compareTo("arid") == 0)
        {
            // Build an artist object from the id.
            return new SiArtist(id, "");
        }

        // playlist tags begin with plid
        if (typeIdName.compareTo("plid") == 0)
        {
            // Build a playlist object from the id.
            return new SiPlaylist(id, "");
        }

        // composer tags begin with cpid
        if (typeIdName.compareTo("cpid") == 0)
        {
            // Build a composer object from the id.
            return new SiComposer(id, "");
        }

        // The track, genre and radio station codes that getInstance accepts are rejected here.
        // Only the four types above compile as IwAbstractMultiGenreItem.
        throw new IllegalArgumentException("SiAbstractMultiGenreItem instance not supported: " + typeIdName);
    }

    public static IwAbstractMediaItem getInstance(final Node node) throws MalformedURLException, IllegalArgumentException, NullPointerException
    {
        if (node == null)
        {
            throw new NullPointerException("null cannot be null");
        }

        // The element name is the type code, so node must be an element named as in
        // getInstance(String, Node), for example <tr>.
        return getInstance(node.getNodeName(), node);
    }

    public abstract String idToString();

    public String getID()
    {
        return mId;
    }

    public void setID(final String id)
    {
        mId = id;
    }

    @Override
    protected URL createArtUrl(final InetSocketAddress webServerSocketAddress, final String cgiName)
    {
        try
        {
            // Without an address and a non-empty cgiName no URL is built, and null is returned.
            if (webServerSocketAddress == null || cgiName == null || cgiName.length() == 0)
            {
                return null;
            }

            final String artUrl = new StringBuilder(ART_URL_LEN).append('/').append(cgiName).append(
                    "?fm=jpg&w=300&h=300&id=").append(getID()).append("&df=").append(
                    useDefaultArtwork()).append("&cp=").append(getDefaultJpegCompression()).toString();

            // The host is the numeric address, not a host name.
            return new URL("http", webServerSocketAddress.getAddress().getHostAddress(), webServerSocketAddress.getPort(), artUrl);
        }
        catch (final MalformedURLException ex)
        {
            // A malformed URL is logged at info level, and null is returned.
            SiMuseLogger.info(ex);
        }

        return null;
    }

    protected String idToString(final String startTag, final String endTag)
    {
        // The id is escaped for XML. The tags are written exactly as given.
        return startTag + SiXmlUtils.encodeXMLEntities(getID()) + endTag;
    }

    protected void processNodes(final NodeList nodes)
    {
        // Children are read by position: 0 is the id and 1 is the name. Whitespace text nodes
        // count as children, so the node must hold only the expected elements.
        mId = nodes.item(0).getTextContent();
        setName(nodes.item(1).getTextContent());
    }
}
