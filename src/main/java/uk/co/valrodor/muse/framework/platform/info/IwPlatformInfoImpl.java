/*
 * Mutable holder for the six platform values, filled by the factory through its setters and read
 * back through the interface getters. It stores whatever it is given, without cleaning or checks,
 * and each value stays null until its setter runs.
 */
package uk.co.valrodor.muse.framework.platform.info;

public final class IwPlatformInfoImpl implements IwPlatformInfo
{
	private String mArchitecture;
	
	private String mSubArchitecture;
	
	private String mOsName;
	
	private String mOsVersion;
	
	private String mDistroName;
	
	private String mDistroVersion;
	
	/**
	 * The factory calls each setter once, right after construction and before returning the
	 * object.
	 */
	public void setArchitecture(final String architecture)
	{
		mArchitecture = architecture;
	}
	
	@Override
	public String getArchitecture()
	{
		return (mArchitecture);
	}
	
	public void setSubArchitecture(final String subArchitecture)
	{
		mSubArchitecture = subArchitecture;
	}
	
	@Override
	public String getSubArchitecture()
	{
		return (mSubArchitecture);
	}
	
	public void setOsName(final String osName)
	{
		mOsName = osName;
	}
	
	@Override
	public String getOsName()
	{
		return (mOsName);
	}
	
	public void setOsVersion(final String osVersion)
	{
		mOsVersion = osVersion;
	}
	
	@Override
	public String getOsVersion()
	{
		return (mOsVersion);
	}
	
	public void setDistroName(final String distroName)
	{
		mDistroName = distroName;
	}
	
	@Override
	public String getDistroName()
	{
		return (mDistroName);
	}
	
	public void setDistroVersion(final String distroVersion)
	{
		mDistroVersion = distroVersion;
	}
	
	@Override
	public String getDistroVersion()
	{
		return (mDistroVersion);
	}
}
