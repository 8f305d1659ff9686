/*
 * Detects the host operating system family and version once, at class load, from the os.name and
 * os.version system properties. The static block resolves the family through a case-insensitive
 * pattern and Type's code lookup. It also splits the version on dots into strings and a
 * zero-padded int array. The getters hand out the cached family and copies of the arrays.
 */
package uk.co.valrodor.muse.framework.platform;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.valrodor.muse.framework.exceptions.SiPlatformException;

public final class SiPlatform
{    
	/**
	 * Minimum length of the int version array, so callers can read indexes 0 to 2 even when
	 * os.version has fewer dot-separated parts.
	 */
	private static final int OS_VERSION_ARRAY_LEN = 3;
	
	private static final String PLATFORM_NOT_RECOGNISED_ERR_MSG = "Platform not recognised! ";

    private static final Pattern PLATFORM_PATT = Pattern.compile("(?i).*(Mac|Windows|LINUX).*");
    private static final Type PLATFORM;
    private static final String[] VERSION_VALS;
    private static final int[] VERSION_INTS;

    /**
     * An exception thrown here, such as for an unrecognised os.name, makes initialisation of the
     * class fail, so no getter is usable afterwards.
     */
    static
    {
        final String osName = System.getProperty("os.name");
        
        PLATFORM = getPlatformTypeFromOSName(osName);
        
        final String osVersion = System.getProperty("os.version");
        
        VERSION_VALS = osVersion.split("\\.");
	    // Example: os.version 5.4.0-42-generic splits into 5, 4 and 0-42-generic, which becomes
	    // [5, 4, 0] because the unparseable last part falls back to 0.
	    VERSION_INTS = stringArrToIntArr(
	            VERSION_VALS,
	            OS_VERSION_ARRAY_LEN
	    );
    }
    
    private SiPlatform(){}
    
    public static Type getPlatformTypeFromOSName(final String osName)
    {
        // With the surrounding .* the family name may appear anywhere in os.name; Mac OS X yields
        // group Mac, which Type.get resolves to MAC.
        final Matcher m = PLATFORM_PATT.matcher(osName);
        if(! m.find())
        {
            throw new SiPlatformException(PLATFORM_NOT_RECOGNISED_ERR_MSG + osName);
        }
        
    	return Type.get(m.group(1));
    }
    
    public static int[] stringArrToIntArr(
            final String[] strArr,
            final int minArrLength
    )
    {
        if(
       		strArr == null ||
       		strArr.length == 0
        )
        {
    	    return new int[minArrLength];
        }
        
        /**
         * If the passed string array is shorter than the minimum array length
         * then the returned int array will equal minArrLength. Otherwise
         * the returned int array will equal strArr.length
         */
        final int len = strArr.length < minArrLength ? minArrLength : strArr.length;
        
	    final int[] intArr = new int[len];
	    // Slots past strArr.length keep Java's default 0, and unparseable strings are also set to
	    // 0, so {"10"} with minimum 3 gives [10, 0, 0].
	    int i = 0;
	    for(final String str : strArr)
	    {
	   	    try
	   	    {
	   		    intArr[i] = Integer.parseInt(str);
	   	    }
	   	    catch(final NumberFormatException nfe)
	   	    {
	   		    intArr[i] = 0;
	   	    }
	   	    i++;
        }
        
        return intArr;
    }

    public static Type getPlatform()
    {
        return (PLATFORM);
    }
    
    public static String[] getPlatformVersion()
    {
        return (Arrays.copyOf(VERSION_VALS, VERSION_VALS.length));
    }
    
    public static int[] getPlatformVersionInts()
    {
        return (Arrays.copyOf(VERSION_INTS, VERSION_INTS.length));
    }

	public static enum Type
	{
		MAC("MAC"),
		WINDOWS("WINDOWS"),
		LINUX("LINUX");
		
		private final String mCode;

        Type(final String code)
        {
            mCode = code.toUpperCase(Locale.ENGLISH);
        }

        public String getCode()
        {
            return (mCode);
        }

        /**
         * Filled by the static block below, which runs after every constant exists; keys are the
         * upper-cased codes, and get returns null for an unknown one.
         */
        private static final Map<String, Type> LOOKUP = new HashMap<String, Type>();
        static
        {
            for(final Type s : EnumSet.allOf(Type.class))
            {
                LOOKUP.put(s.getCode(), s);
            }
        }

        public static Type get(final String code)
        {
            return (LOOKUP.get(code.toUpperCase(Locale.ENGLISH)));
        }
	}
}
