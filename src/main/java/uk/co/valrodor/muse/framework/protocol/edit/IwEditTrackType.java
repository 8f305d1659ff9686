/*
 * Names the track metadata fields an edit can change, each paired with a fixed integer code. A
 * static map, filled once from every constant, converts a code read from XML back to its constant.
 */
package uk.co.valrodor.muse.framework.protocol.edit;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of types of edit that can be applied to Track metadata
 *
 */
public enum IwEditTrackType
{
    NAME(0),
    ARTIST(1),
    ALBUM(2),
    GENRE(3),
    COMPOSER(4),
    ALBUM_ARTIST(5),
    YEAR(6);

    private final int       mCode;

    private static final Map<Integer, IwEditTrackType> LOOKUP =
                                                new HashMap<Integer, IwEditTrackType>();

    private IwEditTrackType(int code)
    {
        mCode = code;
    }
    public int getCode()
    {
        return mCode;
    }

    static
    {
        for (IwEditTrackType s : EnumSet.allOf(IwEditTrackType.class))
        {
            LOOKUP.put(s.getCode(), s);
        }
    }

    /**
     * Returns null for a code that has no constant, for example 7.
     */
    public static IwEditTrackType get(int code)
    {
        return LOOKUP.get(code);
    }
    
    public static int getCount()
    {
    	return LOOKUP.size();
    }
}
