/*
 * Names the ten track fields a sort can use, each with a lowercase text code, and resolves codes
 * back to constants through a map built once when the class initializes.
 */
package uk.co.valrodor.muse.framework.media;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum IwTrackSortType {
	TRACK("track"),
	ALBUM("album"),
	ARTIST("artist"),
	ALBUMARTIST("albumartist"),
	GENRE("genre"),
	COMPOSER("composer"),
	YEAR("year"),
	TYPE("type"),
	DURATION("duration"),
	BITRATE("bitrate");

	  private static final Map<String, IwTrackSortType> LOOKUP = new HashMap<String, IwTrackSortType>();

	  static
	  {
	    for(IwTrackSortType s : EnumSet.allOf(IwTrackSortType.class))
	    {
	      LOOKUP.put(s.getCode(), s);
	    }
	  }

	  private final String mCode;

	  private IwTrackSortType(String code) {
	    mCode = code;
	  }

	  public String getCode() { return mCode; }

	  public static IwTrackSortType get(String code)
	  {
	    // Case-insensitive: "Year" becomes "year" and returns YEAR; an unmatched code returns
	    // null.
	    return LOOKUP.get(code.toLowerCase(Locale.ENGLISH));
	  }
	  
	  public static int getCount(){
		  return LOOKUP.size();
	  }
}
