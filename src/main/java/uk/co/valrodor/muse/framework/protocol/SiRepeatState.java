/*
 * Lists the three repeat modes, each with a lowercase wire code, and maps codes back to constants
 * through a table filled once when the enum loads.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum SiRepeatState {

	ALL("all"),
	OFF("off"),
	ITEM("item");

	private static final Map<String,SiRepeatState> LOOKUP = new HashMap<String,SiRepeatState>();

	static {
		for (SiRepeatState s : EnumSet.allOf(SiRepeatState.class)) {
			LOOKUP.put(s.getCode(),s);
		}
	}

	private final String mCode;

	SiRepeatState(String code) {
		mCode = code;
	}

	public String getCode() {
		return mCode;
	}

	/**
	 * Lowercases the code first, so Item gives ITEM. An unknown code returns null, and a null code
	 * throws NullPointerException.
	 */
	public static SiRepeatState get(String code) {
		return LOOKUP.get(code.toLowerCase(Locale.ENGLISH));
	}

	public static int getCount() {
		return LOOKUP.size();
	}

}
