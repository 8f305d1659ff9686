package uk.co.valrodor.muse.framework.protocol;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SiSmartPlaylistType {
  /**
   * Codes must stay unique, or a later constant replaces an earlier one in LOOKUP.
   */
  NONE(0), RECENTLY_ADDED(1), STREAMING_ACCOUNT_PLAYLIST(2);

  /** A Map that holds the back lookup for the elements associated to this enum class. */
  private static final Map<Integer, SiSmartPlaylistType> LOOKUP = new HashMap<Integer, SiSmartPlaylistType>();

  // Creates the lookup for this map.
  static {
    for (SiSmartPlaylistType s : EnumSet.allOf(SiSmartPlaylistType.class)) {
      LOOKUP.put(s.getCode(), s);
    }
  }

  /** The associated smart playlist type value. */
  private final int mCode;


  /**
   * Constructor.
   * 
   * @param code Code that identifies this smart playlist type.
   */
  private SiSmartPlaylistType(int code) {
    mCode = code;
  }


  public int getCode() {
    return mCode;
  }


  /**
   * Returns the SiSmartPlaylistType represented by the code passed.
   * 
   * @param code The code to find.
   * 
   * @return The enum associated with the code. Null is returned if no enum exists for the code passed.
   */
  public static SiSmartPlaylistType get(int code) {
    // The int is boxed for the lookup. A code with no constant, such as 3, returns null.
    return LOOKUP.get(code);
  }


  /**
   * Returns the number of entries for this enum.
   * 
   * @return The number of entries.
   */
  public static int getCount() {
    // Counts distinct codes in LOOKUP.
    return LOOKUP.size();
  }
}
