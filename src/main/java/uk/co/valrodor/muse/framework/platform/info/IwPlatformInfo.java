/*
 * Read-only view of host architecture, operating system and distribution details as strings.
 */
package uk.co.valrodor.muse.framework.platform.info;

public interface IwPlatformInfo
{
	public String getArchitecture();
	
	public String getSubArchitecture();
	
	public String getOsName();
	
	public String getOsVersion();
	
	public String getDistroName();
	
	public String getDistroVersion();
}
