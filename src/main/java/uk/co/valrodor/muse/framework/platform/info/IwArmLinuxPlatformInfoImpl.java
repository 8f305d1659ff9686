/*
 * Linux reader for ARM machines that refines the sub-architecture from a CPU description file. The
 * constructor first lets the Linux parent load the OS release file and defaults the
 * sub-architecture to the plain architecture. It then scans the CPU file and replaces the default
 * with arm plus the model name's bracketed suffix when one is found.
 */
package uk.co.valrodor.muse.framework.platform.info;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.valrodor.muse.framework.exceptions.IwFileNotFoundException;
import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

public class IwArmLinuxPlatformInfoImpl extends IwLinuxPlatformInfoImpl
{
	private static final String ARM = "arm";
	
	/**
	 * Matches a line that starts with model name and ends in a bracketed word; model name : ARMv7
	 * Processor rev 4 (v7l) captures v7l, giving armv7l.
	 */
	private static final String CPU_INFO_ARCH_REGEX = "^(?:model name.*)(?:\\()(\\w+)(?:\\))$";
	
	private static final Pattern CPU_INFO_ARCH_PATTERN = Pattern.compile(CPU_INFO_ARCH_REGEX);
	
	private String mSubArchitecture;
	
	IwArmLinuxPlatformInfoImpl(
			final File osReleaseFile,
			final File cpuInfoFile
	)
	{
		super(osReleaseFile);
		
		mSubArchitecture = getArchitecture();
		
		parseCpuInfo(cpuInfoFile);
	}
	
	@Override
	public String getSubArchitecture()
	{
		return (mSubArchitecture);
	}
	
	private void parseCpuInfo(final File file)
	{
		// A null or missing file throws before any reading starts, and read errors are wrapped in
		// IwIOException.
		if(file == null)
		{
			throw new IllegalArgumentException("file cannot be null!");
		}
		
		if(!file.exists())
		{
			throw new IwFileNotFoundException("file not found: " + file.toString());
		}
		
		// The reader is closed in finally, whether parsing succeeds or throws.
		BufferedReader reader = null;
		
		try
		{
			reader = new BufferedReader(
						new InputStreamReader(
								new FileInputStream(file),
								"UTF-8"
						)
			);
			
			final String machineName = extractCpuInfoMachineName(reader);
			
			if(machineName != null)
			{
				mSubArchitecture = ARM + machineName;
			}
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
	
	private String extractCpuInfoMachineName(final BufferedReader reader) throws IOException
	{
		String line;
		Matcher matcher;
		
		// Only the first matching line counts; null means no line matched, which leaves the
		// default sub-architecture in place.
		while((line = reader.readLine()) != null)
		{
			matcher = CPU_INFO_ARCH_PATTERN.matcher(line);
			
			if(matcher.find())
			{
				return (matcher.group(1));
			}
		}
		
		return (null);
	}
}
