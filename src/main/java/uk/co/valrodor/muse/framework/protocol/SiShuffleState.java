package uk.co.valrodor.muse.framework.protocol;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum SiShuffleState {
  /** When shuffle state is on. */
  ON("on"),
  /** When shuffle state is off. */
  OFF("off"),
  /** The shuffle state is to be toggled, such that it is turned from 'on' to 'off' and 'off' to 'on' depending on its current state. */
  TOGGLE("toggle");

  /** A Map that holds the back lookup for the elements associated to this enum class. */
  private static final Map<String, SiShuffleState> LOOKUP = new HashMap<String, SiShuffleState>();

  // Creates the lookup for this map.
  static {
    // Codes must stay lowercase and unique. get lowercases its input before lookup, and a
    // duplicate code would replace an earlier entry.
    for (SiShuffleState s : EnumSet.allOf(SiShuffleState.class)) {
      LOOKUP.put(s.getCode(), s);
    }
  }

  /** The associated Shuffle state value. */
  private final String mCode;


  /**
   * Constructor.
   * 
   * @param code Code that identifies this shuffle state.
   */
  private SiShuffleState(String code) {
    mCode = code;
  }


  public String getCode() {
    return mCode;
  }


  /**
   * Returns the SiShuffleState represented by the code passed.
   * 
   * @param code The code to find
   * 
   * @return The enum associated with the code. Null is returned if no enum exists for the code passed.
   */
  public static SiShuffleState get(String code) {
    // Locale.ENGLISH keeps lowercasing independent of the default locale, so "TOGGLE" always finds
    // TOGGLE. A null code throws NullPointerException. An unknown code returns null.
    return LOOKUP.get(code.toLowerCase(Locale.ENGLISH));
  }


  /**
   * Returns 'on' or 'off' depending on the status passed.
   * 
   * @param b true = 'on' false = 'off'
   * 
   * @return 'on' if true and 'off' if false
   */
  public static SiShuffleState get(boolean b) {
    return b ? ON : OFF;
  }


  /**
   * Returns the number of entries for this enum.
   * 
   * @return The number of entries.
   */
  public static int getCount() {
    // Counts distinct codes in LOOKUP, which equals the number of constants only while codes are
    // unique.
    return LOOKUP.size();
  }

}
