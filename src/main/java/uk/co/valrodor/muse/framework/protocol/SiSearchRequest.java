/*
 * Describes a search request made of a query string, an optional start/end index range and a set
 * of item types. It can be built from arguments, copied from another request or response, or read
 * back from XML. appendProlog writes the header, the indices and the entity-encoded <q>, then
 * opens <tys>. appendMiddle writes one lowercase <ty> per type in set iteration order, and
 * appendEpilog closes <tys> and <search>. The query is checked for null whenever it is set, while
 * a null type set is caught only when appendMiddle writes it.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiSearchRequest extends IwAbstractGetMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";

	private final static int BUFF_SIZE = 512;

	private Set<SiItemType> mTypes;
	private String mQuery;

	public SiSearchRequest() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}

	public SiSearchRequest(String clientID, String query, int startIndex, int endIndex, Set<SiItemType> types) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,startIndex,endIndex);
		setCheckQuery(query);
		setCheckTypes(types);
	}

	/**
	 * Delegates with a null set, which setCheckTypes accepts, then replaces it with a one-element
	 * set built from type.
	 */
	public SiSearchRequest(String clientID, String query, int startIndex, int endIndex, SiItemType type) {
		this(clientID, query, startIndex, endIndex, (Set<SiItemType>)null);
		setCheckTypes(type);
	}

	/**
	 * Constructors without a range pass -1 for both the start and end index.
	 */
	public SiSearchRequest(String clientID, String query, SiItemType type) {
		this(clientID, query, -1, -1, (Set<SiItemType>)null);
		setCheckTypes(type);
	}

	public SiSearchRequest(String clientID, String query, Set<SiItemType> types) {
		this(clientID, query, -1, -1, types);
	}

	public SiSearchRequest(SiSearchRequest request) {
		this(request.getClientID(),request.getQuery(),request.getStartIndex(),request.getEndIndex(),request.getTypes());
	}

	public SiSearchRequest(SiSearchResponse response) {
		this(response.getClientID(),response.getQuery(),response.getStartIndex(),response.getEndIndex(),response.getTypes());
	}

	public SiSearchRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public SiSearchRequest(Document doc) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		// Only the first <q> is read. The query is entity-encoded on writing, and the parser
		// decodes the entities, so the text content is the original text.
		NodeList nodes = doc.getElementsByTagName("q");
		if (nodes.getLength() == 0) {
			throw new IllegalArgumentException("Query is missing!");
		}
		setCheckQuery(nodes.item(0).getTextContent());
		// Whatever set parseSearchTypes returns is stored as is, with no null check at this point.
		Set<SiItemType> tps = parseSearchTypes(doc);
		setCheckTypes(tps);
	}

	public void setQuery(String query) {
		setCheckQuery(query);
	}

	public String getQuery() {
		return mQuery;
	}

	public void setTypes(Set<SiItemType> types) {
		setCheckTypes(types);
	}

	public void setTypes(SiItemType type) {
		setCheckTypes(toSet(type));
	}

	public Set<SiItemType> getTypes() {
		return mTypes;
	}

	private void setCheckQuery(String query) {
		if (query == null) {
			throw new NullPointerException("query cannot be null!");
		}
		mQuery = query;
	}

	/**
	 * Unlike the query, null is stored here. The rejection happens later, in appendMiddle.
	 */
	private void setCheckTypes(Set<SiItemType> types) {
		mTypes = types;
	}

	private void setCheckTypes(SiItemType type) {
		setCheckTypes(toSet(type));
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if (mQuery == null) {
			throw new NullPointerException("query should not be null!");
		}
		writeHeader(buffer,"<search>");
		writeIndices(buffer);
		buffer.write("<q>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mQuery));
		buffer.write("</q>");
		// This <tys> stays open until appendEpilog, so the <ty> children written by appendMiddle
		// fall inside it.
		buffer.write("<tys>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mTypes == null) {
			throw new NullPointerException("types should not be null!");
		}
		// Types are written in the set's iteration order. The LinkedHashSet from toSet keeps
		// insertion order.
		for (SiItemType type : mTypes) {
			buffer.write("<ty>");
			buffer.write(type.toString().toLowerCase());
			buffer.write("</ty>");
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</tys>");
		writeFooter(buffer,"</search>");
	}

	/**
	 * Wraps one type in a LinkedHashSet so the single-type constructors and setter share the Set
	 * path. A null type throws NullPointerException.
	 */
	private Set<SiItemType> toSet(SiItemType type) {
		if (type == null) {
			throw new NullPointerException("Type cannot be null!");
		}
		Set<SiItemType> tps = new LinkedHashSet<SiItemType>(1);
		tps.add(type);
		return tps;
	}

}
