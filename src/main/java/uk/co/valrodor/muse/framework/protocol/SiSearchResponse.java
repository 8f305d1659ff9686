/*
 * Carries a search reply: the echoed query, index range and item types, plus the total match
 * count, the count of returned items and the items themselves. It can be built from arguments,
 * from a request with no items yet, copied from another response, or parsed from XML. appendProlog
 * writes the header, indices, query, the whole <tys> list, the <tn> total and the <n> count, then
 * opens <col>. appendMiddle writes each item inside <col>, and appendEpilog closes <col> and
 * <search>. The count follows the item list, because setting items resets it to the list size.
 */
package uk.co.valrodor.muse.framework.protocol;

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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiSearchResponse extends IwAbstractGetResponse {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";

	private final static int BUFF_SIZE = 512;

	private Set<SiItemType> mTypes;
	private String mQuery;
	private List<IwAbstractMediaItem> mItems;

	public SiSearchResponse() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}

	/**
	 * The total is set before the items, and the items then set the count to their size, so the
	 * count and the list length agree.
	 */
	public SiSearchResponse(String clientID, String query, int startIndex, int endIndex, Set<SiItemType> types, List<IwAbstractMediaItem> items, int total) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,startIndex,endIndex);
		setCheckQuery(query);
		setCheckTypes(types);
		setTotal(total);
		setCheckItems(items);
	}

	/**
	 * No items are set, so appendMiddle writes nothing and <col> comes out empty.
	 */
	public SiSearchResponse(String clientID, String query, int startIndex, int endIndex, Set<SiItemType> types) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,startIndex,endIndex);
		setCheckQuery(query);
		setCheckTypes(types);
	}

	public SiSearchResponse(String clientID, String query, Set<SiItemType> types, List<IwAbstractMediaItem> items, int total) {
		this(clientID, query, -1, -1, types, items, total);
	}

	public SiSearchResponse(SiSearchRequest request) {
		this(request.getClientID(),request.getQuery(),request.getStartIndex(),request.getEndIndex(),request.getTypes());
	}

	public SiSearchResponse(SiSearchResponse response) {
		this(response.getClientID(),response.getQuery(),response.getStartIndex(),response.getEndIndex(),response.getTypes(),response.getItems(),response.getTotal());
	}

	public SiSearchResponse(String xml) throws ParserConfigurationException, MalformedURLException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * A missing <q> throws IllegalArgumentException. parseSearchTypes must return a non-null set,
	 * or setCheckTypes throws NullPointerException.
	 */
	public SiSearchResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		NodeList nodes = doc.getElementsByTagName("q");
		if (nodes.getLength() == 0) {
			throw new IllegalArgumentException("Query is missing!");
		}
		setCheckQuery(nodes.item(0).getTextContent());
		Set<SiItemType> tps = parseSearchTypes(doc);
		setCheckTypes(tps);
		NodeList tot = doc.getElementsByTagName("tn");
		NodeList count = doc.getElementsByTagName("n");
		// The total, count and items are read only when both <tn> and <n> exist, and otherwise
		// keep their defaults. Integer.parseInt throws NumberFormatException on non-numeric text.
		if ((tot.getLength() != 0) && (count.getLength() != 0)) {
			setTotal(Integer.parseInt(tot.item(0).getTextContent()));
			int c = Integer.parseInt(count.item(0).getTextContent());
			// This count is overwritten by setCheckItems below: with <n>5</n> and three parsed
			// items, the count ends as 3.
			setCount(c);
			List<IwAbstractMediaItem> its = new ArrayList<IwAbstractMediaItem>();
			its = parseSiItemlist(doc, its);
			setCheckItems(its);
		}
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

	/**
	 * Wraps a single type in a one-element LinkedHashSet. A null type throws NullPointerException.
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

	/**
	 * A null list is allowed and gives a count of 0, while a list of 4 items gives 4.
	 */
	private void setCheckItems(List<IwAbstractMediaItem> items) {
		mItems = items;
		setCount(items==null ? 0 : items.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if (mQuery == null) {
			throw new NullPointerException("query should not be null!");
		}
		if (mTypes == null) {
			throw new NullPointerException("types should nto be null!");
		}
		writeHeader(buffer,"<search>");
		writeIndices(buffer);
		buffer.write("<q>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mQuery));
		buffer.write("</q>");
		buffer.write("<tys>");
		// Unlike the request, the response writes every type in the prolog rather than in
		// appendMiddle.
		for (SiItemType type : mTypes) {
			buffer.write("<ty>");
			buffer.write(type.toString().toLowerCase());
			buffer.write("</ty>");
		}
		buffer.write("</tys>");
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		// Left open for the items from appendMiddle and closed in appendEpilog.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Null items write nothing, which leaves an empty <col> element.
		if (mItems == null) {
			return;
		}
		for (IwAbstractMediaItem item : mItems) {
			// Each item's toString is written directly into the buffer, with no entity encoding
			// applied here.
			buffer.write(item.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer,"</search>");
	}

}
