/*
 * Ties each track source constant to a fixed integer code, 0 to 4, and resolves codes back through
 * a map built at class initialization.
 */
package uk.co.valrodor.muse.framework.media;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum IwTrackType {
	AUDIOFILE(0),
	DEEZERTRACK(1),
	TIDALTRACK(2),
	AIRPLAYTRACK(3),
	TIDALCONNECTTRACK(4);
	

	  private static final Map<Integer, IwTrackType> LOOKUP = new HashMap<Integer,IwTrackType>();

	  static
	  {
	    for(IwTrackType s : EnumSet.allOf(IwTrackType.class))
	    {
	      LOOKUP.put(s.getCode(), s);
	    }
	  }

	  private final int mCode;

	  private IwTrackType(int code) {
	    mCode = code;
	  }

	  public int getCode() { return mCode; }

	  public static IwTrackType get(int code)
	  {
	    // The int is boxed for lookup; a code outside 0 to 4 returns null.
	    return LOOKUP.get(code);
	  }
	  
	  public static int getCount(){
		  return LOOKUP.size();
	  }
}
