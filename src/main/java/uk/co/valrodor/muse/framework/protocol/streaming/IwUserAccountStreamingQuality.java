/*
 * Enumerates four streaming quality levels, each tied to a lower-case string code, with a static
 * map from code to constant filled once at class load.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum IwUserAccountStreamingQuality {
    HIRES("hires"),
    LOSSLESS("lossless"),
    HIGH("high"),
    LOW("low");

    private static final Map<String,IwUserAccountStreamingQuality> LOOKUP;
    
    private final String mCode;
    
    static {
        LOOKUP = new HashMap<>();
        
        for (IwUserAccountStreamingQuality s : EnumSet.allOf(IwUserAccountStreamingQuality.class)) {
            LOOKUP.put(s.getCode(), s);
        }
    }
    
    private IwUserAccountStreamingQuality(String aCode) {
        mCode = aCode;
    }

    public String getCode() {
        return mCode;
    }
    
    public static IwUserAccountStreamingQuality get(String aCode) {
        // The code is lower-cased in the English locale first, so "HiRes" finds HIRES; unknown
        // codes return null, and a null code throws NullPointerException.
        return LOOKUP.get(aCode.toLowerCase(Locale.ENGLISH));
    }
   
    public static int getCount() {
        return LOOKUP.size();
    }
    
}
