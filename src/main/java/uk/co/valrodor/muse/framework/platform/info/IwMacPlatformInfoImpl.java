/*
 * Mac reader that reports the OS name and version as the distribution, and the architecture as the
 * sub-architecture.
 */
package uk.co.valrodor.muse.framework.platform.info;

public class IwMacPlatformInfoImpl extends IwAbstractPlatformInfo
{
	IwMacPlatformInfoImpl() {}
	
	@Override
	public String getSubArchitecture()
	{
		return (getArchitecture());
	}
	
	@Override
	public String getDistroName()
	{
		return (getOsName());
	}
	
	@Override
	public String getDistroVersion()
	{
		return (getOsVersion());
	}
}
