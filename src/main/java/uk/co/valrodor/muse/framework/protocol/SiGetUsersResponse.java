/*
 * Builds and parses the XML reply that carries a page of SiUser entries inside the <siresp>
 * wrapper. The many constructors differ only in which range, window, slice and match values they
 * hand to IwAbstractGetListResponse2, with -1 used where a start/end index or slice value is
 * absent. Every path that receives users stores them through setCheckUsers, which keeps the
 * inherited count equal to the list size (0 for null). Output is split into three steps:
 * appendProlog opens <getUsers> and <col>, appendMiddle writes each user, and appendEpilog closes
 * both, so the steps must run in that order to nest correctly.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The response to a SiGetUsersRequest.
 */
public class SiGetUsersResponse extends IwAbstractGetListResponse2 {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	
	private static final String REQUEST_START_TAG = "<getUsers>";
	private static final String REQUEST_END_TAG = "</getUsers>";
	
	/**
	 * Buffer size passed to every superclass constructor in this class.
	 */
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Users written between <col> and </col>. It is null when a constructor without a user list
	 * was used, or when the parsed document had no <n> element; appendMiddle then writes nothing.
	 */
	private List<SiUser> mUsers;
	
	public SiGetUsersResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	

    /**
     * No window counts are passed here, so the superclass overload without beforeCount/afterCount
     * is used.
     */
    public SiGetUsersResponse(
            String clientID,
            int startIndex,
            int endIndex,
            List<SiUser> users,
            int total,
            String startString,
            int lIndex,
            int uIndex,
            int matchIndex ) {
        
	    super( BUFF_SIZE,
	           XML_START_TAG,
	           XML_END_TAG,
	           clientID,
	           startIndex,
	           endIndex,
	           total,
	           startString,
	           lIndex,
	           uIndex,
	           matchIndex );
	    setCheckUsers( users );
    }
    

    /**
     * For callers without an explicit start/end range: -1 is sent for both indices, alongside the
     * window counts.
     */
    public SiGetUsersResponse(
            String clientID,
            List<SiUser> users,
            int total,
            String startString,
            int beforeCount,
            int afterCount,
            int lIndex,
            int uIndex,
            int matchIndex ) {
        super( BUFF_SIZE,
               XML_START_TAG,
               XML_END_TAG,
               clientID,
               - 1,
               - 1,
               total,
               startString,
               beforeCount,
               afterCount,
               lIndex,
               uIndex,
               matchIndex );
        setCheckUsers( users );
    }
    

    public SiGetUsersResponse(
            String clientID,
            int startIndex,
            int endIndex,
            List<SiUser> users,
            int total,
            String startString,
            int beforeCount,
            int afterCount,
            int lIndex,
            int uIndex,
            int matchIndex ) {
        super( BUFF_SIZE,
               XML_START_TAG,
               XML_END_TAG,
               clientID,
               startIndex,
               endIndex,
               total,
               startString,
               beforeCount,
               afterCount,
               lIndex,
               uIndex,
               matchIndex );
        setCheckUsers( users );
    }    


	/**
	 * No total is passed, so the total is left to the superclass overload that omits it.
	 */
	public SiGetUsersResponse(
			String clientID,
			int startIndex,
			int endIndex,
			List<SiUser> users,
			String startString,
			int beforeCount,
			int afterCount,
			int lIndex,
			int uIndex,
			int matchIndex ) {
		super( BUFF_SIZE,
			   XML_START_TAG,
			   XML_END_TAG,
			   clientID,
			   startIndex,
			   endIndex,
			   startString,
			   beforeCount,
			   afterCount,
			   lIndex,
			   uIndex,
			   matchIndex );
        setCheckUsers( users );
    }


	public SiGetUsersResponse(
			String clientID,
			List<SiUser> users,
			String startString,
			int beforeCount,
			int afterCount,
			int lIndex,
			int uIndex,
			int matchIndex ) {
		super( BUFF_SIZE,
			   XML_START_TAG,
			   XML_END_TAG,
			   clientID,
			   -1, -1,
			   startString,
			   beforeCount,
			   afterCount,
			   lIndex,
			   uIndex,
			   matchIndex );
        setCheckUsers( users );
    }


	/**
	 * Leaves mUsers null, so this class sets no count and the <col> element is written empty until
	 * setUsers is called.
	 */
	public SiGetUsersResponse(
			String clientID,
			int startIndex,
			int endIndex,
			String startString,
			int beforeCount,
			int afterCount,
			int lIndex,
			int uIndex,
			int matchIndex ) {
		super( BUFF_SIZE,
			   XML_START_TAG,
			   XML_END_TAG,
			   clientID,
			   startIndex,
			   endIndex,
			   startString,
			   beforeCount,
			   afterCount,
			   lIndex,
			   uIndex,
			   matchIndex );
	}


	public SiGetUsersResponse(
			String clientID,
			int startIndex,
			int endIndex,
			List<SiUser> users,
			int total ) {
		super( BUFF_SIZE,
			   XML_START_TAG,
			   XML_END_TAG,
			   clientID,
			   startIndex,
			   endIndex,
			   total );
        setCheckUsers( users );
	}


	public SiGetUsersResponse(
			String clientID,
			List<SiUser> users,
			int total,
			String startString,
			int lIndex,
			int uIndex,
			int matchIndex ) {
		// Delegates to the first list constructor with -1 for both range indices.
		this( clientID, -1, -1, users, total, startString, lIndex, uIndex, matchIndex );
	}	
	
	
	public SiGetUsersResponse(
			String clientID,
			int startIndex,
			int endIndex ) {
		super( BUFF_SIZE,
			   XML_START_TAG,
			   XML_END_TAG,
			   clientID,
			   startIndex,
			   endIndex );
	}


    public SiGetUsersResponse(
            String clientID,
            int startIndex,
            int endIndex,
            String startString,
            int lIndex,
            int uIndex,
            int matchIndex ) {
        super( BUFF_SIZE,
               XML_START_TAG,
               XML_END_TAG,
               clientID,
               startIndex,
               endIndex,
               startString,
               lIndex,
               uIndex,
               matchIndex );
    }



	public SiGetUsersResponse(
			String clientID,
			String startString,
			int lIndex,
			int uIndex,
			int matchIndex ) {
        super( BUFF_SIZE,
               XML_START_TAG,
               XML_END_TAG,
               clientID,
               -1, -1,
               startString,
               lIndex,
               uIndex,
               matchIndex );
    }



	public SiGetUsersResponse( 
			String clientID,
			List<SiUser> users,
			int total ) {
		// Delegates to the short list constructor with -1 for both range indices.
		this( clientID, -1, -1, users, total );
	}


	public SiGetUsersResponse( SiGetUsersRequest req ) {
		// Echoes the request's client ID, range, start string and window into an empty reply.
		// Slice and match indices start at -1, and users must be added later with setUsers.
		this(
				req.getClientID(),
				req.getStartIndex(),
				req.getEndIndex(),
				req.getStartString(),
				req.getWindowBeforeCount(),
				req.getWindowAfterCount(),
				- 1, - 1, - 1 );
	}


	public SiGetUsersResponse( SiGetUsersResponse res ) {
		// The users list is passed by reference, so the copy and the original share one list
		// object.
		this( res.getClientID(), 
			  res.getStartIndex(), 
			  res.getEndIndex(), 
			  res.getUsers(),
			  res.getTotal(),
			  res.getStartString(),
			  res.getWindowBeforeCount(),
			  res.getWindowAfterCount(),
			  res.getSliceLowerIndex(),
			  res.getSliceUpperIndex(),
			  res.getMatchIndex() );
	}


	public SiGetUsersResponse( String xml ) 
		throws ParserConfigurationException, 
				SAXException, 
				IOException {
		this( SiXmlUtils.parseXML( xml ) );
	}

	
	/**
	 * Only the first <n> element is read; if there is none, users stay null. A non-numeric <n>
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public SiGetUsersResponse( Document doc ) throws MalformedURLException  {
		super( BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc );
		NodeList nodes = doc.getElementsByTagName( "n" );
		if( nodes.getLength() == 0 ) return;
		
		int count = Integer.parseInt( nodes.item( 0 ).getTextContent() );
		
		nodes = doc.getElementsByTagName( "us" );
		// The announced count only sizes the list. With n=5 and three <us> nodes the capacity is
		// min(5,3)=3, and a negative n gives 0 instead of making ArrayList throw.
		List<SiUser> usrs = new ArrayList<SiUser>( Math.max( 0, Math.min( count, nodes.getLength() ) ) );
		// Every <us> node is kept, even beyond n. setCheckUsers then resets the count to the real
		// list size, for example 3, not the value read from <n>.
		for( int i = 0; i < nodes.getLength(); i++ ) {
			usrs.add( new SiUser( nodes.item( i ) ) );
		}
		setCheckUsers( usrs );
	}
	
	
    // ////////////////////////
    // Public Get/Set methods
    // ////////////////////////
	
    @Override
    public int getWindowAfterCount() {
	    return super.getWindowAfterCount();
    }

    @Override
    public int getWindowBeforeCount() {
        return super.getWindowBeforeCount();
    }


    @Override
    public void setWindow( int beforeCount, int afterCount ) {
        super.setWindow( beforeCount, afterCount );
    }


    @Override    
    public String getStartString() {
        return super.getStartString();
    }


    @Override
    public void setStartString( String startString ) {
        super.setStartString( startString );
    }


    @Override
    public int getSliceLowerIndex() {
        return super.getSliceLowerIndex();
    }


    @Override
    public int getSliceUpperIndex() {
        return super.getSliceUpperIndex();
    }


    @Override
    public int getMatchIndex() {
        return super.getMatchIndex();
    }


    @Override
    public void setMatchIndex( int index ) {
        super.setMatchIndex( index );
    }


    @Override
    public void setSliceIndices( int lower, int upper ) {
        super.setSliceIndices( lower, upper );
    }


	public void setUsers( List<SiUser> users ) {
		setCheckUsers( users );
	}


	public List<SiUser> getUsers() {
		return mUsers;
	}


	/**
	 * The only writer of mUsers. It pairs the list with setCount so the <n> written later matches
	 * the number of users emitted, counting null as 0.
	 */
	private void setCheckUsers( List<SiUser> users ) {
		mUsers = users;
		setCount( users == null ? 0 : users.size() );
	}


	// ///////////////////////////////////////////
	// Overrides from IwAbstractGetListResponse2
	// ///////////////////////////////////////////

	@Override
	public void appendProlog( Writer buffer ) throws IOException {
		// Total goes into <tn> and the list size into <n>; the Document constructor reads <n> and
		// the <us> elements back.
		writeHeader( buffer, REQUEST_START_TAG );
		SiXmlUtils.write( buffer, "<tn>", "</tn>", getTotal() );
		SiXmlUtils.write( buffer, "<n>", "</n>", getCount() );
		// <col> is left open here and is closed only in appendEpilog.
		buffer.write( "<col>" );
	}


	@Override
	public void appendMiddle( Writer buffer ) throws IOException {
		if( mUsers == null ) return;
		for( SiUser user : mUsers ) {
			// Each user's XML comes from SiUser.toString. For the Document constructor to read it
			// back, that output must be a <us> element.
			buffer.write( user.toString() );
		}
	}


	@Override
	public void appendEpilog( Writer buffer ) throws IOException {
		buffer.write( "</col>" );
		// </col> must come before the footer so the elements nest inside <getUsers>.
		writeFooter( buffer, REQUEST_END_TAG );
	}
}
