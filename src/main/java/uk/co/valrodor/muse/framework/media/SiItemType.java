package uk.co.valrodor.muse.framework.media;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Types of item we support.
 */
public enum SiItemType {
	/**
	 * Represents an album
	 */
	ALBUM("album"),
	/**
	 * Represents an artist
	 */
	ARTIST("artist"),
	/**
	 * Represents a track
	 */
	TRACK("track"),
	/**
	 * Represents a playlist
	 */
	PLAYLIST("playlist"),
	/**
	 * Represents a genre
	 */
	GENRE("genre"),
	/**
	 * Represents a radio track
	 */
	RADIOTRACK("radiotrack"),
	/**
	 * Represents a radio station
	 */
	RADIOSTATION("radiostation"),
	/**
	 * Represents composer
	 */
	COMPOSER("composer");


	private final String mCode;

	private SiItemType(String code) {
		mCode = code;
	}

	/**
	 * Codes must stay lowercase and distinct, since get lowercases its input before the lookup.
	 */
	private static final Map<String, SiItemType> LOOKUP = new HashMap<String, SiItemType>();

	static
	{
	  for(SiItemType s : EnumSet.allOf(SiItemType.class))
	  {
	    LOOKUP.put(s.getCode(), s);
	  }
	}

	public String getCode() { return this.mCode; }

	/**
	 * Get the type for a string code representing the type
	 * 
	 * @param code the string code
	 * @return the item type
	 */
	public static SiItemType get(String code)
	{
	  // A null code throws NullPointerException; an unknown code returns null.
	  return LOOKUP.get(code.toLowerCase(Locale.ENGLISH));
	}  
	
	public static int getCount(){
		  return LOOKUP.size();
	  }
}
