/*
 * Picks the MuseConfigurator implementation for the platform the code is running on. Both
 * newInstance overloads ask SiPlatform for the current platform and return a MuseConfiguratorLinux
 * only on LINUX, passing the data source and, in the second form, the options straight through. On
 * any other platform they throw UnsupportedOperationException, so callers there cannot get a
 * configurator.
 */
package uk.co.valrodor.muse.framework.config;

import javax.sql.DataSource;

import uk.co.valrodor.muse.framework.platform.SiPlatform;

public final class MuseConfiguratorFactory {

	private static final String CONFIGURATOR_NOT_IMPLEMENTED = "Configurator not implemented on this platform!";
	
	/**
	 * The private constructor keeps this class static-only.
	 */
	private MuseConfiguratorFactory() {}
	
	public static MuseConfigurator newInstance( DataSource dataSource ) {
		SiPlatform.Type platform = SiPlatform.getPlatform();
		if( platform == SiPlatform.Type.LINUX ) {
			return new MuseConfiguratorLinux(dataSource);
		} else {
			throw new UnsupportedOperationException(CONFIGURATOR_NOT_IMPLEMENTED);
		}
	}

	public static MuseConfigurator newInstance( DataSource dataSource, MuseConfigurator.ConfiguratorOptions options ) {
		SiPlatform.Type platform = SiPlatform.getPlatform();
		if( platform == SiPlatform.Type.LINUX ) {
			return new MuseConfiguratorLinux(dataSource, options);
		} else {
			throw new UnsupportedOperationException(CONFIGURATOR_NOT_IMPLEMENTED);
		}
	}
	
}
