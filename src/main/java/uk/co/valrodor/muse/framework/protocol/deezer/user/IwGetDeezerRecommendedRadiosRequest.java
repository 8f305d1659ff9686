/*
 * Represents the request for a page of recommended radio stations for one user and converts it to
 * and from XML. It carries only the client, the user and the start and end indices, which
 * constructors take directly, copy from another request or from the matching response, or obtain
 * from XML text or a parsed document through the base constructor. Its body is just the user and
 * indices between getDeezerRecommendedRadios tags, with no items, so appendMiddle writes nothing.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.user;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRecommendedRadiosRequest extends IwAbstractStreamingGetMessage
{
	//---------------------------------------------------------------------------------------------
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	//---------------------------------------------------------------------------------------------
	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosRequest()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}		
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosRequest(final String pClientID, final String pUserID, final int pStartIndex, final int pEndIndex)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pClientID, pUserID, pStartIndex, pEndIndex);
	}	
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosRequest(final IwGetDeezerRecommendedRadiosRequest pRequest)
	{	
		this(pRequest.getClientID(), pRequest.getUserID(), pRequest.getStartIndex(), pRequest.getEndIndex());
	}
	//---------------------------------------------------------------------------------------------	
	public IwGetDeezerRecommendedRadiosRequest(final IwGetDeezerRecommendedRadiosResponse pResponse)
	{	
		// Copies only the identifying fields from the response; its station list is not carried
		// over.
		this(pResponse.getClientID(), pResponse.getUserID(), pResponse.getStartIndex(), pResponse.getEndIndex());
	}
	//---------------------------------------------------------------------------------------------
	public IwGetDeezerRecommendedRadiosRequest(final String pXML) throws ParserConfigurationException, SAXException, IOException
	{
		// The parsed document goes to the Document constructor, so text and DOM input share one
		// path.
		this(SiXmlUtils.parseXML(pXML));
	}	
	//---------------------------------------------------------------------------------------------	
	public IwGetDeezerRecommendedRadiosRequest(final Document pDoc)
	{
		// Reads no elements of its own from the document, unlike the response, which also reads n
		// and rstn.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, pDoc);		
	}	
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendProlog(final Writer pBuffer) throws IOException 
	{
		writeHeader(pBuffer, "<getDeezerRecommendedRadios>");
		writeUserID(pBuffer);	
		// Nothing more follows in the prolog: there is no count or col element, unlike the
		// response.
		writeIndices(pBuffer);      
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void appendMiddle(final Writer pBuffer) throws IOException 
	{				
	}
	//---------------------------------------------------------------------------------------------	
	@Override
	public void appendEpilog(final Writer pBuffer) throws IOException 
	{
		// Closes getDeezerRecommendedRadios, whose opening tag appendProlog passed to writeHeader.
		writeFooter(pBuffer, "</getDeezerRecommendedRadios>");
	}
	//---------------------------------------------------------------------------------------------
}
