package uk.co.valrodor.muse.framework.utils;

import java.net.InetAddress;

/**
 * This class adds the ability to naturally compare IP addresses based on their
 * origin. A rank is calculated from the addresses provenance and used to sort
 * the addresses into a list or set such that a virtual representation of the
 * most suitable address is chosen, whilst still exposing the address itself.
 * 
 */
public class IwSortableInetAddress implements Comparable<IwSortableInetAddress> {

	//--------------------------------------------------------
	// Constants
	//--------------------------------------------------------
	/**
	 * The number 7, used to generate the object hash code.
	 */
	private static final int NUM7 = 7;
	
	/**
	 * The number 97, used to generate the object hash code.
	 */
	private static final int NUM97 = 97;

	//--------------------------------------------------------
	// Instance Data
	//--------------------------------------------------------
	/**
	 * The rank of the sortable address.
	 */
	private final int mRank;
	
	/**
	 * The address itself.
	 */
	private final InetAddress mAddress;
	
	//--------------------------------------------------------
	// constructor
	//--------------------------------------------------------
	/**
	 * Create a sortable InetAddress wrapper using the specified address
	 * and rank.
	 * 
	 * @param addr	      the address to store
	 * @param rank        the rank of the address
	 * @throws IllegalArgumentException
	 *                    if the address is null
	 */
	public IwSortableInetAddress(InetAddress addr, int rank) {
		// The address is checked on construction, so getAddress never returns null.
		mRank = rank;
		mAddress = check(addr);
	}
	
	//--------------------------------------------------------
	// Comparable Interface Implementation
	//--------------------------------------------------------
	@Override
	public int compareTo(IwSortableInetAddress instance) {
		// Ordering is by rank alone, lowest first. Ranks from createSortableAddress lie between 0
		// and 11111110, so the difference cannot overflow.
		return mRank - instance.getRank();
	}

	//--------------------------------------------------------
	// Inherited Methods
	//--------------------------------------------------------
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IwSortableInetAddress)) {
			return false;
		}
		IwSortableInetAddress addr = (IwSortableInetAddress) obj;
		// Equality uses the rank only and ignores the address, matching compareTo, so two
		// addresses of equal rank are equal.
		return mRank == addr.getRank();
	}

	@Override
	public int hashCode() {
		int hash = NUM7;
		// The hash depends on the rank only, to agree with equals. For example, rank 10 gives 97 *
		// 7 + 10 = 689.
		hash = NUM97 * hash + mRank;
		return hash;
	}
	
	/**
	 * Get the rank of the inet address.
	 * 
	 * @return                    the rank of the inet address
	 */
	public int getRank() { return mRank; }
	
	/**
	 * Get the encapsulated InetAddress.
	 * 
	 * @return                    the InetAddress
	 */
	public InetAddress getAddress() { return mAddress; }
	
	//--------------------------------------------------------
	// Private Methods
	//--------------------------------------------------------
	/**
	 * Check that the inet address is not null.
	 * 
	 * @param addr                 the InetAddress to check
	 * @return                     the checked InetAddress
	 * @throws IllegalArgumentException
	 *                             if the InetAddress is null
	 */
	private InetAddress check(InetAddress addr) throws IllegalArgumentException {
		if(addr == null) throw new IllegalArgumentException("address cannot be null");
		return addr;
	}		
}
