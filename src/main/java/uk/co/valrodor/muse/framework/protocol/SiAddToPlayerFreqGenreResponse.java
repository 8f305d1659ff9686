/*
 * Builds and parses the response to a request that adds multi-genre items to players, holding an
 * append flag and an item list. It can be built from fields, from a matching request, from another
 * response, or from an XML document or string. appendProlog opens the items element that
 * appendEpilog closes, and appendMiddle writes the ids in between, so the three must run in that
 * order for the output to be well-formed.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMultiGenreItem;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerFreqGenreResponse extends IwAbstractPlayerMessage
{
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;

	/**
	 * Append flag echoed into the app element; it stays false until a constructor or setAppended
	 * sets it.
	 */
	private boolean mIsAppended;
	/**
	 * The list is held by reference, not copied. It is null only after the no-argument
	 * constructor, since every setter path rejects null.
	 */
	private List<? extends IwAbstractMultiGenreItem> mItems;

	public SiAddToPlayerFreqGenreResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiAddToPlayerFreqGenreResponse( String clientID, String playerID, boolean isAppended, List<? extends IwAbstractMultiGenreItem> items ) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);

		setCheckItems(items);
		setCheckAppended(isAppended);
	}

	public SiAddToPlayerFreqGenreResponse( String clientID, List<String> playerIDs, boolean isAppended, List<? extends IwAbstractMultiGenreItem> items  ){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);

		setCheckItems(items);
		setCheckAppended(isAppended);
	}
	
	public SiAddToPlayerFreqGenreResponse( SiAddToPlayerFreqGenreRequest req )
	{
		// Reuses the request's item list object itself, so later changes to that list show up in
		// this response.
		this(req.getClientID(), req.getPlayerIDs(), req.isAppended(), req.getItems());
	}
	
	public SiAddToPlayerFreqGenreResponse( SiAddToPlayerFreqGenreResponse res )
	{
		this(res.getClientID(), res.getPlayerIDs(), res.isAppended(), res.getItems());
	}


	public SiAddToPlayerFreqGenreResponse( Document doc ){

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		Element el = doc.getDocumentElement();

		// The flag is read relative to the root element through SiXmlUtils.getBoolContent, not by
		// a document-wide tag search.
		setCheckAppended( SiXmlUtils.getBoolContent(el, "app") );

		// If the id list parses to null, setCheckItems throws NullPointerException, so
		// construction fails instead of leaving items unset.
		setCheckItems(parseIDlist(doc));

	}

	public SiAddToPlayerFreqGenreResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public void setItems( List<? extends IwAbstractMultiGenreItem> items ) {
		setCheckItems(items);
	}

	public void setAppended( boolean isAppended ) {
		setCheckAppended(isAppended);
	}

	public boolean isAppended(){ return mIsAppended; }

	public List<? extends IwAbstractMultiGenreItem> getItems(){
		return mItems;
	}

	private void setCheckItems( List<? extends IwAbstractMultiGenreItem> items ) {

		if( items == null ){
			throw new NullPointerException("itemIds cannot be null!");
		}

		mItems = items;
	}

	private void setCheckAppended( boolean isAppended ) {
		mIsAppended = isAppended;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {

	    writeHeader(buffer, "<addToPlayerFreqGenre>");

		buffer.write("<app>");
		buffer.write(SiBoolean.toSignalString(mIsAppended));
		buffer.write("</app>");

		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Covers the no-argument constructor case, where mItems is still null; the message then
		// carries an empty items element.
		if( mItems!=null ){
			for( IwAbstractMultiGenreItem item : mItems ){
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");

		writeFooter(buffer, "</addToPlayerFreqGenre>");
	}
}
