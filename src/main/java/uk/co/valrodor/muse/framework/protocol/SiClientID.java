package uk.co.valrodor.muse.framework.protocol;

import com.google.common.base.Objects;

/**
 * Client ID class
 *
 */
public class SiClientID implements CharSequence, Comparable<SiClientID> {
	private String mID;
	
	/**
	 * Creates a new ID
	 * 
	 * @param id the id to create
	 */
	public SiClientID(String id) {
		setCheckId(id);
	}
	
	/**
	 * Returns the id
	 * 
	 * @return the id
	 */
	public String getId() {
		return mID;
	}
	
	/**
	 * Sets the ID. Cannot be null or empty!
	 * 
	 * @param id the id to set
	 */
	public void setId(String id) {
		setCheckId(id);
	}
	
	@Override
	public String toString() {
		return mID;
	}
	
	@Override
	public int hashCode() {
		// mID is never null because setCheckId rejects null, so no guard is needed here.
		return mID.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {	
		if(!(o instanceof SiClientID)) {
			return false;
		}
		
		final SiClientID oid = (SiClientID) o;
		
		return Objects.equal(mID, oid.getId());
	}
	
	/*
	 * Sets and checks id value
	 * 
	 * @param id the id
	 */
	private void setCheckId(String id) {
		if(id == null) {
			throw new NullPointerException("id cannot be null!");
		}
		
		// The id is stored trimmed, so " abc " and "abc" are equal, hash alike and both report
		// length 3. A whitespace-only id is rejected as empty.
		final String s = id.trim();
		if(s.length() == 0) {
			throw new IllegalArgumentException("id cannot be empty!");
		}
		
		mID = s;
	}
	
	@Override
	public int length() {
		return mID.length();
	}

	@Override
	public char charAt(int index) {
		return mID.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return mID.subSequence(start, end);
	}

	@Override
	public int compareTo(SiClientID other) {
		// Any id sorts after null.
		if(other == null) {
			return 1;
		}
		
		return mID.compareTo(other.getId());
	}
}
