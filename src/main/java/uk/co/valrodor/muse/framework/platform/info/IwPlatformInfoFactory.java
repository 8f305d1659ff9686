/*
 * Builds a snapshot of platform details for the detected OS family. Linux picks the ARM or the
 * plain Linux reader, Mac picks the Mac reader, and any other family throws IwException. The
 * chosen reader's six values are then copied into a plain holder, so later calls on the result
 * read no files or properties.
 */
package uk.co.valrodor.muse.framework.platform.info;

import java.io.File;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.platform.SiPlatform;

public final class IwPlatformInfoFactory
{
	private static final String CPU_INFO_FILEPATH = "/proc/cpuinfo";
	
	private static final String OS_RELEASE_FILEPATH = "/etc/os-release";
	
	private static final File CPU_INFO_FILE = new File(CPU_INFO_FILEPATH);
	
	private static final File OS_RELEASE_FILE = new File(OS_RELEASE_FILEPATH);
	
	private static final String OS_ARCH_KEY = "os.arch";
	
	private static final String ARM = "arm";
	
	private IwPlatformInfoFactory() {}
	
	public static IwPlatformInfo getPlatformInfo()
	{
		if(SiPlatform.getPlatform() == SiPlatform.Type.LINUX)
		{
			final IwPlatformInfo info;
			
			if(isArmPlatform())
			{
				// Both readers parse their files in the constructor, so a missing release or CPU
				// file throws from this line.
				info = new IwArmLinuxPlatformInfoImpl(OS_RELEASE_FILE, CPU_INFO_FILE);
			}
			else
			{
				info = new IwLinuxPlatformInfoImpl(OS_RELEASE_FILE);
			}
			
			return (createPlatformInfo(info));
		}
		
		else if(SiPlatform.getPlatform() == SiPlatform.Type.MAC)
		{
			final IwPlatformInfo info = new IwMacPlatformInfoImpl();
			
			return (createPlatformInfo(info));
		}

		
		throw new IwException(
				"Unsupported platform: " + SiPlatform.getPlatform().toString()
		);
	}
	
	private static IwPlatformInfo createPlatformInfo(final IwPlatformInfo info)
	{
		final IwPlatformInfoImpl platformInfo = new IwPlatformInfoImpl();
		
		platformInfo.setArchitecture(info.getArchitecture());
		
		platformInfo.setSubArchitecture(info.getSubArchitecture());
		
		platformInfo.setOsName(info.getOsName());
		
		platformInfo.setOsVersion(info.getOsVersion());
		
		platformInfo.setDistroName(info.getDistroName());
		
		platformInfo.setDistroVersion(info.getDistroVersion());
		
		return (platformInfo);
	}
	
	/**
	 * Compares the raw, uncleaned os.arch; only exactly arm, in any letter case, selects the ARM
	 * reader, so aarch64 does not.
	 */
	private static boolean isArmPlatform()
	{
		return (
				ARM.equalsIgnoreCase(
						System.getProperty(OS_ARCH_KEY)
				)
		);
	}
}
