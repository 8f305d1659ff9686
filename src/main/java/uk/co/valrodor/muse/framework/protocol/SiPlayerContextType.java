/*
 * Lists the player context kinds, each with a lowercase wire code, and maps codes back to
 * constants through a table that the static block fills once when the class loads.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum SiPlayerContextType 
{	
	NONE("none"),
	RADIO("radio"),
	AUDIOFILE("audiofile"),
	DEEZERRADIO("deezerradio"),
	AIRPLAY("airplay"),
	TIDALCONNECT("tidalconnect");
	
	private SiPlayerContextType(String code)
	{
		mCode = code;
	}
	
	public String getCode()
	{
		return mCode;
	}
	
	public static SiPlayerContextType get(String code)
	{
		// The input is lowercased, so "Radio" and "RADIO" both give RADIO. An unknown code returns
		// null, and a null code throws NullPointerException.
		return LOOKUP.get(code.toLowerCase(Locale.ENGLISH));
	}
	
	public static int getCount()
	{
		// Counts distinct codes in the table, six for the constants here.
		return LOOKUP.size();
	}
	
	private final String mCode;
	private static final Map<String, SiPlayerContextType> LOOKUP
		= new HashMap<String, SiPlayerContextType>();

	static 
	{
        for (SiPlayerContextType s : EnumSet.allOf(SiPlayerContextType.class))
 			LOOKUP.put(s.getCode(), s);
    }
};
