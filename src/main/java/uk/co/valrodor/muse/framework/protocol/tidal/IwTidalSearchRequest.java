/*
 * Builds or parses the "<sireq>" search request: a query string plus a set of item types, on top
 * of the client id, user id and indices kept by its base class. Parsing requires a "q" element and
 * reads the types with parseSearchTypes. Writing emits the user id, indices, the entity-encoded
 * query and a "<tys>" element with one lowercased "<ty>" entry per type. Every setter rejects a
 * null query. A null type set is accepted when stored and only rejected when appendMiddle writes
 * it.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwTidalSearchRequest extends IwAbstractStreamingResponse {
	
	//
	// Constants...
	//
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	//
	// Members...
	//
	
	private Set<SiItemType> mTypes;
	
	private String mQuery;
	
	//
	// Ctor...
	//
	
	public IwTidalSearchRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwTidalSearchRequest(final String clientID, final String userID, final String query, final int startIndex, final int endIndex, final Set<SiItemType> types) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		this.setCheckQuery(query);
		this.setCheckTypes(types);
	}
	
	public IwTidalSearchRequest(final String clientID, final String userID, final String query, final int startIndex, final int endIndex, final SiItemType type) {
		// The cast picks the Set overload, and the null set is replaced at once by a one-element
		// set. A null type throws NullPointerException from toSet.
		this(clientID, userID, query, startIndex, endIndex, (Set<SiItemType>)null);
		this.setCheckTypes(type);
	}
	
	public IwTidalSearchRequest(final IwTidalSearchRequest request) {
		// The copy keeps the source's types set object rather than a new set.
		this(request.getClientID(), request.getUserID(), request.getQuery(), request.getStartIndex(), request.getEndIndex(), request.getTypes());
	}
	
	public IwTidalSearchRequest(final IwTidalSearchResponse response) {
		// Recreates the search behind a response from its query, types and range.
		this(response.getClientID(), response.getUserID(), response.getQuery(), response.getStartIndex(), response.getEndIndex(), response.getTypes());
	}
	
	public IwTidalSearchRequest(final String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwTidalSearchRequest(final Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList nodes = doc.getElementsByTagName("q");
		if(nodes.getLength() == 0) {
			// The query is the one field this class requires from the document; without a "q"
			// element construction fails with IllegalArgumentException.
			throw new IllegalArgumentException("Query is missing!");
		}
		// The parser decodes the entities that appendProlog encodes, so the query round-trips
		// unchanged.
		this.setCheckQuery(nodes.item(0).getTextContent());
		Set<SiItemType> tps = parseSearchTypes(doc);
		// Whatever set parseSearchTypes returns is stored as is.
		this.setCheckTypes(tps);
	}
	
	//
	// Properties...
	//
	
	public void setQuery(final String query) {
		this.setCheckQuery(query);
	}
	
	public String getQuery() {
		return mQuery;
	}
	
	public void setTypes(final Set<SiItemType> types) {
		this.setCheckTypes(types);
	}
	
	public void setTypes(final SiItemType type) {
		this.setCheckTypes(toSet(type));
	}
	
	public Set<SiItemType> getTypes() {
		return mTypes;
	}
	
	private void setCheckQuery(final String query) {
		if(query == null) {
			throw new NullPointerException("query cannot be null!");
		}
		mQuery = query;
	}
	
	private void setCheckTypes(final Set<SiItemType> types) {
		// No null check here; a null set is caught only when appendMiddle writes the types.
		mTypes = types;
	}
	
	private void setCheckTypes(final SiItemType type) {
		this.setCheckTypes(toSet(type));
	}
	
	//
	// AbstractStreamingGetMessage implementation...
	//
	
	@Override
	public void appendProlog(final Writer buffer) throws IOException {
		// Checked here because the no-argument constructor leaves the query null.
		if(mQuery == null) {
			throw new NullPointerException("query should not be null!");
		}
		
		this.writeHeader(buffer, "<tidalSearch>");
		this.writeUserID(buffer);
		this.writeIndices(buffer);
		buffer.write("<q>");
		// Encoding keeps characters such as '<' and '&' in the query from breaking the XML.
		buffer.write(SiXmlUtils.encodeXMLEntities(mQuery));
		buffer.write("</q>");
		buffer.write("<tys>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException {
		if(mTypes == null) {
			// Writing needs a types set, so a request built without one fails here, after
			// appendProlog has already written its part.
			throw new NullPointerException("types should not be null!");
		}
		for(SiItemType type : mTypes) {
			buffer.write("<ty>");
			// Types appear in the set's iteration order, each lowercased, so a type whose toString
			// is "TRACK" is written as "<ty>track</ty>".
			buffer.write(type.toString().toLowerCase());
			buffer.write("</ty>");
		}
	}
	
	@Override
	public void appendEpilog(final Writer buffer) throws IOException {
		buffer.write("</tys>");
		this.writeFooter(buffer, "</tidalSearch>");
	}
	
	//
	// Private api...
	//
	
	private Set<SiItemType> toSet(final SiItemType type) {
		if(type == null) {
			throw new NullPointerException("Type cannot be null!");
		}
		// Sized for its single entry; the LinkedHashSet keeps insertion order for writing.
		Set<SiItemType> tps = new LinkedHashSet<SiItemType>(1);
		tps.add(type);
		return tps;
	}
}
