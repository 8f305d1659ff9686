/*
 * Holds one search result: the query text, the item types searched for, a count and an optional
 * list of media items. An instance is built from explicit values, copied from a search request or
 * another response, or parsed from XML text or a DOM document. Output is written by three
 * overrides in a fixed order. appendProlog writes the header, user id, indices, escaped query,
 * lowercased types and count, then opens <col>. appendMiddle writes each item, and appendEpilog
 * closes <col> and the footer, so all three must run, in that order, to produce well-formed XML.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwTidalSearchResponse extends IwAbstractStreamingResponse {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG   = "</siresp>";

    private static final int BUFF_SIZE = 512;

    /**
     * The caller's set is stored without copying, so its iteration order decides the order of the
     * <ty> elements.
     */
    private Set<SiItemType>     mTypes;
    private String              mQuery;
    /**
     * May be null, in which case appendMiddle writes nothing and setCheckItems stores a count of
     * 0.
     */
    private List<IwAbstractMediaItem> mItems;

    /**
     * Leaves query and types null, so appendProlog throws until setQuery and setTypes have been
     * called.
     */
    public IwTidalSearchResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * A null items list is accepted and gives a count of 0.
     */
    public IwTidalSearchResponse(String clientID, String userID, String query, int startIndex, int endIndex, Set<SiItemType> types, List<IwAbstractMediaItem> items) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckQuery(query);
        setCheckTypes(types);
        setCheckItems(items);
    }
    
    /**
     * Leaves items null and does not set the count itself.
     */
    public IwTidalSearchResponse(String clientID, String userID, String query, int startIndex, int endIndex, Set<SiItemType> types) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckQuery(query);
        setCheckTypes(types);
    }

    /**
     * Copies query, indices and types from the request but no items, giving an empty result to
     * fill with setItems.
     */
    public IwTidalSearchResponse(IwTidalSearchRequest request) {
        this(request.getClientID(), request.getUserID(), request.getQuery(), request.getStartIndex(), request.getEndIndex(),request.getTypes());
    }

    /**
     * The new object holds the same types set and items list instances as the source, so later
     * changes to either show in both.
     */
    public IwTidalSearchResponse(IwTidalSearchResponse response) {
        this(response.getClientID(), response.getUserID(), response.getQuery(), response.getStartIndex(), response.getEndIndex(),response.getTypes(), response.getItems());
    }
    
    public IwTidalSearchResponse(String xml) throws ParserConfigurationException, MalformedURLException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    
    /**
     * Parses in the order query, types, count, items. A missing <q> fails with
     * IllegalArgumentException, and only the first <q> is read.
     */
    public IwTidalSearchResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
        NodeList nodes = doc.getElementsByTagName("q");
        if (nodes.getLength() == 0) {
            throw new IllegalArgumentException("Query is missing!");
        }
        // The parser's decoding pairs with the entity encoding in appendProlog, so the query round-trips
        // unchanged.
        setCheckQuery(nodes.item(0).getTextContent());
        
        Set<SiItemType> tps = parseSearchTypes(doc);
        setCheckTypes(tps);
        // Without an <n> element the constructor stops here, leaving mItems null.
        NodeList count = doc.getElementsByTagName("n");
        if(count.getLength() == 0){
            return;
        }
        // A non-numeric <n> throws NumberFormatException. The value stored here is replaced two
        // steps later by the size of the parsed list.
        int c = Integer.parseInt(count.item(0).getTextContent());
        setCount(c);
        List<IwAbstractMediaItem> its = new ArrayList<IwAbstractMediaItem>();
        its = parseSiItemlist(doc,its);
        setCheckItems(its);
    }

    public void setQuery(String query) {
        setCheckQuery(query);
    }
    
    public String getQuery(){
        return mQuery;
    }
    public void setTypes(Set<SiItemType> types) {
        setCheckTypes(types);
    }

    /**
     * Wraps the single type in a one-element LinkedHashSet and rejects null before building it.
     */
    public void setTypes(SiItemType type) {
        if (type == null) {
            throw new NullPointerException("Type cannot be null!");
        }
        Set<SiItemType> tps = new LinkedHashSet<SiItemType>(1);
        tps.add(type);
        setCheckTypes(tps);
    }

    public Set<SiItemType> getTypes() {
        return mTypes;
    }

    public void setItems(List<IwAbstractMediaItem> items) {
        setCheckItems(items);
    }

    public List<IwAbstractMediaItem> getItems() {
        return mItems;
    }

    private void setCheckQuery(String query) {
        if (query == null) {
            throw new NullPointerException("query cannot be null!");
        }
        mQuery = query;
    }

    private void setCheckTypes(Set<SiItemType> types) {
        if (types == null) {
            throw new NullPointerException("types cannot be null!");
        }
        mTypes = types;
    }

    private void setCheckItems(List<IwAbstractMediaItem> items) {
        mItems = items;
        // The count always follows the list: null gives 0, and a three-item list gives 3, which
        // appendProlog writes as <n>3</n>.
        setCount(items == null ? 0 : items.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Repeats the null checks because the no-argument constructor leaves both fields unset.
        if (mQuery == null) {
            throw new NullPointerException("query should not be null!");
        }
        if (mTypes == null) {
            throw new NullPointerException("types should nto be null!");
        }
        writeHeader(buffer, "<tidalSearch>");
       
        writeUserID(buffer);
        writeIndices(buffer);
        
        buffer.write("<q>");
        buffer.write(SiXmlUtils.encodeXMLEntities(mQuery));
        buffer.write("</q>");

        buffer.write("<tys>");
        for (SiItemType type : mTypes) {
            buffer.write("<ty>");
            // Types are written without entity encoding, as each type's toString in lower case.
            buffer.write(type.toString().toLowerCase());
            buffer.write("</ty>");
        }
        buffer.write("</tys>");
        
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        // Left open so that appendMiddle can write the items inside it; appendEpilog closes it.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mItems == null) {
            return;
        }

        for (IwAbstractMediaItem item : mItems) {
            // Each item's toString output is written as is, with no escaping, so every item must
            // render its own XML fragment.
            buffer.write(item.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</tidalSearch>");
    }
}
