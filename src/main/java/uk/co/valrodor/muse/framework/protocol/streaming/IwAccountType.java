/*
 * Maps each streaming account type to a fixed integer code and back, using a static table built
 * once from all the constants.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Denotes the streaming account type.
 */
public enum IwAccountType {
    /** Deezer **/
    DEEZER(0),
    /** Tidal **/
    TIDAL(1);


    private static final Map<Integer, IwAccountType> LOOKUP;
    static {
        LOOKUP = new HashMap<>();
        for (IwAccountType s : EnumSet.allOf(IwAccountType.class))
            LOOKUP.put(s.getCode(), s);
    }

    private final int mCode;
    IwAccountType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public static IwAccountType get(int code) {
        // Returns null for a code that no constant has, for example 2.
        return LOOKUP.get(code);
    }

    public static int getCount() {
        return LOOKUP.size();
    }
}
