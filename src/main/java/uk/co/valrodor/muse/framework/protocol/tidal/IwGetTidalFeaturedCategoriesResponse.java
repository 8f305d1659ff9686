/*
 * Models the reply listing featured categories, held as SiGenre objects, in a <siresp> message.
 * The DOM constructor reads the first <n> and every <gr> element into genres. Output runs in three
 * steps: appendProlog writes the header, user, indices and <n>, then opens <col>. appendMiddle
 * writes each genre, and appendEpilog closes <col> and the element. There is no category id, so
 * none of the steps checks for one.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalFeaturedCategoriesResponse extends IwAbstractStreamingResponse {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Null until set; a null list writes an empty <col> with <n>0</n>.
	 */
	private List<SiGenre> mFeaturedCategories;

	public IwGetTidalFeaturedCategoriesResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTidalFeaturedCategoriesResponse(String clientID, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);		
	}
	
	public IwGetTidalFeaturedCategoriesResponse(String clientID, String userID, int startIndex, int endIndex, List<SiGenre> categories) {
		this(clientID, userID, startIndex, endIndex);		
		setCheckFeaturedCategories(categories);
	}
	
	public IwGetTidalFeaturedCategoriesResponse(IwGetTidalFeaturedCategoriesRequest request) {
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetTidalFeaturedCategoriesResponse(IwGetTidalFeaturedCategoriesResponse response) {
		// The copy receives the same list object, not a new list.
		this(response.getClientID(), response.getUserID(), 
				response.getStartIndex(), response.getEndIndex(), response.getFeaturedCategories());
	}

	public IwGetTidalFeaturedCategoriesResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwGetTidalFeaturedCategoriesResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList nodes = doc.getElementsByTagName("n");
		// Absent <n> leaves the categories null; the <gr> elements are not read.
		if (nodes.getLength() == 0)
			return;
		
		// A non-integer <n> throws NumberFormatException from the constructor.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("gr");
		// Capacity is clamped to be at least 0 and at most the number of <gr> nodes. For example,
		// n=-1 gives capacity 0, yet every <gr> node is still added.
		List<SiGenre> genres = new ArrayList<>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0 ; i < nodes.getLength() ; ++i)
		    genres.add(new SiGenre(nodes.item(i)));

		setCheckFeaturedCategories(genres);
	}
	
	public void setFeaturedCategories(List<SiGenre> categories) {
		setCheckFeaturedCategories(categories);
	}
	
	public List<SiGenre> getFeaturedCategories()  {
		return mFeaturedCategories;
	}

	private void setCheckFeaturedCategories(List<SiGenre> categories) {
		mFeaturedCategories = categories;
		// The count follows the list size at assignment; it is not updated if the returned list is
		// later modified.
		setCount(categories == null ? 0 : categories.size());
	}	

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<getTidalFeaturedCategories>");
        writeUserID(buffer);
        writeIndices(buffer);
    	
    	buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
    	buffer.write("</n>");        
        // Opened here and closed in appendEpilog; appendMiddle fills it in between.
        buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
        if (mFeaturedCategories == null)
        	return;
        
        for (SiGenre category : mFeaturedCategories)
        	buffer.write(category.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
    	writeFooter(buffer, "</getTidalFeaturedCategories>");
	}
	
}
