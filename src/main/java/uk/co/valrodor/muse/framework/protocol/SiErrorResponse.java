/*
 * Carries an error back to the client as four optional text fields (name, cause, message and debug
 * info) inside siresp and error tags. The fields can be set directly, copied from another
 * response, read from the nm, cs, msg and debug elements of a parsed document, or derived from a
 * Java exception by setCheckException. Unlike the other messages, none of the setters rejects
 * null. appendProlog opens the error element, appendMiddle writes the fields and appendEpilog
 * closes it.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiErrorResponse extends IwAbstractClientMessage {

	private final static int BUFF_SIZE = 512;
	
	private String mName;
	private String mCause;
	private String mMessage;
	private String mDebugInfo;
	
	public SiErrorResponse() {
		super(BUFF_SIZE, "<siresp>", "</siresp>");
	}
	
	public SiErrorResponse(Exception ex) {
		this();
		setCheckException(ex);
	}
	
	public SiErrorResponse(Exception ex, Throwable cause) {
		this();
		setCheckException(ex, cause);
	}
	
	public SiErrorResponse(String clientID, String name, String cause, String message, String debugInfo) {
		super(BUFF_SIZE, "<siresp>", "</siresp>", clientID);
		setCheckName(name);
		setCheckCause(cause);
		setCheckMessage(message);
		setCheckDebugInfo(debugInfo);
	}
	
	/**
	 * This form leaves the cause unset (null).
	 */
	public SiErrorResponse(String clientID, String name, String message, String debugInfo) {
		super(BUFF_SIZE, "<siresp>", "</siresp>", clientID);
		setCheckName(name);
		setCheckMessage(message);
		
		setCheckDebugInfo(debugInfo);
	}
	
	public SiErrorResponse(String clientID, String name, String message) {
		// Passes null debug info, which is accepted since setCheckDebugInfo does no check.
		this(clientID, name, message, null);
	}
	
	public SiErrorResponse(String name, String message) {
		this();
		setCheckName(name);
		setCheckMessage(message);
	}
	
	public SiErrorResponse(SiErrorResponse response) {
		this(response.getClientID(), response.getName(), response.getCause(), response.getMessage(), response.getDebugInfo());
	}

	public SiErrorResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiErrorResponse(Document doc) {
		this();
		// Each tag is looked up anywhere in the document and only its first match is used; a
		// missing tag leaves that field null.
		NodeList nodes = doc.getElementsByTagName("cid");
		if (nodes.getLength() > 0) {
			setClientID(nodes.item(0).getTextContent());
		}
		nodes = doc.getElementsByTagName("nm");
		if (nodes.getLength() > 0) {
			setCheckName(nodes.item(0).getTextContent());
		}
		nodes = doc.getElementsByTagName("cs");
		if (nodes.getLength() > 0) {
			setCheckCause(nodes.item(0).getTextContent());
		}
		nodes = doc.getElementsByTagName("msg");
		if (nodes.getLength() > 0) {
			setCheckMessage(nodes.item(0).getTextContent());
		}
		nodes = doc.getElementsByTagName("debug");
		if (nodes.getLength() > 0) {
			setCheckDebugInfo(nodes.item(0).getTextContent());
		}
	}
	
	public void setName(String name) {
		setCheckName(name);
	}
	
	public String getName() {
		return mName;
	}
	
	public void setCause(String cause) {
		setCheckCause(cause);
	}
	
	public String getCause() {
		return mCause;
	}
	
	public void setMessage(String msg) {
		setCheckMessage(msg);
	}
	
	public String getDebugInfo() {
		return mDebugInfo;
	}
	
	public String getMessage() {
		return mMessage;
	}
	
	public void setException(Exception ex) {
		setCheckException(ex);
	}
	
	public void setException(Exception ex, Throwable cause) {
		setCheckException(ex,cause);
	}
	
	private void setCheckName(String name) {
		mName = name;	
	}
	
	private void setCheckCause(String cause) {
		mCause = cause;
	}
	
	private void setCheckMessage(String msg) {
		mMessage = msg;
	}
	
	/**
	 * For example a java.io.IOException cause is stored as "IOException"; a null cause returns
	 * early and leaves any earlier cause in place.
	 */
	private void setCheckCause(Throwable cause) {
		if (cause == null) {
			return;
		}
		//only the class name of the cause is kept
		setCheckCause(cause.getClass().getSimpleName());
	}
	
	/**
	 * The explicit cause is applied after the exception, so it replaces the cause taken from
	 * ex.getCause() unless it is null, in which case the exception's own cause stays.
	 */
	private void setCheckException(Exception ex, Throwable cause) {
		setCheckException(ex);
		setCheckCause(cause);
		
	}
	
	/**
	 * A null exception returns at once and changes no field.
	 */
	private void setCheckException(Exception ex) {
		if (ex == null) {
			return;
		}
		setCheckName(ex.getClass().getSimpleName());
		setCheckMessage(ex.getMessage());
		setCheckCause(ex.getCause());
		StackTraceElement[] t = ex.getStackTrace();
		if (t==null||t.length==0){
			return;
		}
    	
		// Built from the first stack frame, giving text such as "class:com.example.Foo,
		// method:bar, line:42"; an empty stack trace returns before this and leaves debug info
		// unchanged.
		String s = String.format("class:%s, method:%s, line:%d", 
				t[0].getClassName().toString(), t[0].getMethodName(), t[0].getLineNumber());
    	setCheckDebugInfo(s);
	}
	
	private void setCheckDebugInfo(String debugInfo) {
		mDebugInfo = debugInfo;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<error>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// The nm, msg and debug elements are always written, empty when their field is null, so
		// they are present even when unset.
		buffer.write("<nm>");
        if (mName!= null) {
        	buffer.write(SiXmlUtils.encodeXMLEntities(mName));
        }
        buffer.write("</nm>");
        
        // The cause goes through SiXmlUtils.write, which takes the open tag, close tag and value
        // in one call.
        SiXmlUtils.write(buffer,"<cs>", "</cs>", mCause);

        buffer.write("<msg>");
        if (mMessage!= null) {
        	buffer.write(SiXmlUtils.encodeXMLEntities(mMessage));
        }
        buffer.write("</msg>");
        
        
        buffer.write("<debug>");
        if (mDebugInfo!= null) {
        	buffer.write(SiXmlUtils.encodeXMLEntities(mDebugInfo));
        }
        buffer.write("</debug>");
     
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</error>");
	}

}
