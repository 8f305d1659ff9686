/*
 * Maps the text codes "ascending" and "descending" to enum constants through a table filled once
 * at class initialization.
 */
package uk.co.valrodor.muse.framework.media;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum IwSortOrderType {
	ASCENDING("ascending"),
	DESCENDING("descending");

	  private static final Map<String, IwSortOrderType> LOOKUP = new HashMap<String,IwSortOrderType>();

	  static
	  {
	    for(IwSortOrderType s : EnumSet.allOf(IwSortOrderType.class))
	    {
	      LOOKUP.put(s.getCode(), s);
	    }
	  }

	  private final String mCode;

	  private IwSortOrderType(String code) {
	    mCode = code;
	  }

	  public String getCode() { return mCode; }

	  public static IwSortOrderType get(String code)
	  {
	    // Lowercased with the English locale, so "DESCENDING" finds DESCENDING; unknown codes
	    // yield null, a null code throws.
	    return LOOKUP.get(code.toLowerCase(Locale.ENGLISH));
	  }
	  
	  public static int getCount(){
		  return LOOKUP.size();
	  }
}
