/*
 * Shared base for the platform readers. It reads os.name, os.version and os.arch from system
 * properties, normalises them, and maps common architecture aliases onto x86, x86_64 or arm.
 * Subclasses supply the sub-architecture and distribution details and reuse the protected cleaning
 * helpers for values from other sources.
 */
package uk.co.valrodor.muse.framework.platform.info;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class IwAbstractPlatformInfo implements IwPlatformInfo
{
	// ------------------
	// CONSTANTS
	// ------------------
	
	private static final String ESC_SPACES_REGEX = "\\s+";
	
	private static final String UNDERSCORE = "_";
	
	private static final String QUOTATION_MARK = "\"";
	
	private static final String EMPTY_STRING = "";
	
	private static final String OS_NAME = "os.name";
	
	private static final String OS_ARCH = "os.arch";
	
	private static final String OS_VERSION = "os.version";
	
	/**
	 * Maps each alias to its canonical architecture, for example amd64 to x86_64 and i686 to x86.
	 */
	private static final Map<String, String> ARCHMAP = new HashMap<String, String>();
	
	private static final String X86 = "x86";
	
	private static final String X86_64 = "x86_64";
	
	private static final String ARM = "arm";
	
	static
	{
		ARCHMAP.put("amd64", X86_64);
		ARCHMAP.put(X86_64, X86_64);
		ARCHMAP.put(X86, X86);
		ARCHMAP.put("i386", X86);
		ARCHMAP.put("i486", X86);
		ARCHMAP.put("i686", X86);
		ARCHMAP.put(ARM, ARM);
	}
	
	
	// ------------------
	// INTERFACE: IwPlatformInfo
	// ------------------
	
	@Override
	public String getOsVersion()
	{
		return (getSystemProperty(OS_VERSION));
	}

	@Override
	public String getOsName()
	{
		return (getSystemProperty(OS_NAME));
	}

	@Override
	public String getArchitecture()
	{
		final String arch = getSystemProperty(OS_ARCH);
		
		// Unmapped values such as aarch64 come back as cleaned, and a missing os.arch gives null.
		return (ARCHMAP.get(arch) == null ? arch : ARCHMAP.get(arch));
	}
	
	
	// ------------------
	// PROTECTED
	// ------------------
	
	protected static final String getSystemProperty(final String key)
	{
		final String property = System.getProperty(key);
		
		if(property == null)
		{
			return (property);
		}
		
		return (cleanProperty(property));
	}
	
	/**
	 * Example: " Mac OS X " becomes mac_os_x, and "ubuntu" with its quotes becomes ubuntu; a null
	 * argument throws NullPointerException.
	 */
	protected static final String cleanProperty(final String property)
	{
		return (
				property.trim()
				.toLowerCase(Locale.ENGLISH)
				.replaceAll(ESC_SPACES_REGEX, UNDERSCORE)
				.replaceAll(QUOTATION_MARK, EMPTY_STRING)
		);
	}
}
