/*
 * Linux reader that takes the distribution name and version from a key=value release file, falling
 * back to the OS name and version properties. The constructor loads the file into a static
 * Properties shared by all instances, including the ARM subclass. Each construction therefore adds
 * to or overwrites the same keys. getDistroVersion keeps only the leading numeric part of VERSION.
 */
package uk.co.valrodor.muse.framework.platform.info;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.valrodor.muse.framework.exceptions.IwFileNotFoundException;
import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

public class IwLinuxPlatformInfoImpl extends IwAbstractPlatformInfo
{
	private static final Properties PROPS = new Properties();
	
	private static final String DISTRO_NAME_KEY = "ID";
	
	private static final String DISTRO_VERSION_KEY = "VERSION";
	
	private static final Pattern VERSION_PATTERN = Pattern.compile(
			"^((?:[0-9]+)(?:\\.[0-9]+)?(?:\\.[0-9]+)?)(?:.*)$"
	);
	
	IwLinuxPlatformInfoImpl(final File osReleaseFile)
	{
		parsePropertiesFile(osReleaseFile, PROPS);
	}
	
	@Override
	public String getSubArchitecture()
	{
		return (getArchitecture());
	}
	
	@Override
	public String getDistroName()
	{
		final String property = PROPS.getProperty(DISTRO_NAME_KEY);
		
		if(property == null)
		{
			return (getOsName());
		}
		
		// Properties keeps surrounding quotes as text, and cleanProperty removes them: ID="ubuntu"
		// gives ubuntu.
		return (cleanProperty(property));
	}
	
	@Override
	public String getDistroVersion()
	{
		final String property = PROPS.getProperty(DISTRO_VERSION_KEY);
		
		if(property == null)
		{
			return (getOsVersion());
		}
		
		final String versionProp = cleanProperty(property);
		
		// Example: VERSION="20.04.6 LTS (Focal Fossa)" cleans to 20.04.6_lts_(focal_fossa), and
		// group 1 keeps up to three numeric parts, 20.04.6.
		final Matcher matcher = VERSION_PATTERN.matcher(versionProp);
		
		// A value that does not start with a digit falls back to os.version.
		if(! matcher.find())
		{
			return (getOsVersion());
		}
		
		return (matcher.group(1));
	}
	
	/**
	 * Checks run in order: null file, missing file, then null props; Properties.load adds the
	 * file's entries to props without clearing it.
	 */
	protected static final void parsePropertiesFile(final File file, final Properties props)
	{
		if(file == null)
		{
			throw new IllegalArgumentException("filepath cannot be null!");
		}
		
		if(!file.exists())
		{
			throw new IwFileNotFoundException(file.toString());
		}
		
		if(props == null)
		{
			throw new IllegalArgumentException("props cannot be null!");
		}
		
		Reader reader = null;
		
		try
		{
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			props.load(reader);
		}
		catch(final IOException ex)
		{
			throw new IwIOException(ex);
		}
		finally
		{
			IwCloseableUtils.closeQuietly(reader);
		}
	}
}
