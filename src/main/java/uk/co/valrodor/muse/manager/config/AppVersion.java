/*
 * Reads the application version once, when the class is loaded, from the Implementation-Version of
 * this class's package (normally set in the JAR manifest), and falls back to "1.0" when none is
 * set.
 */
package uk.co.valrodor.muse.manager.config;

public final class AppVersion {
    
    private static final String IMPLEMENTATION_VERSION = getImplementationVersion();
    
    private AppVersion() {
        // Hide constructor      
    }
    
    private static String getImplementationVersion() {	
            final Package pkg = AppVersion.class.getPackage();
            // Get application version from JAR field value
            String version = pkg.getImplementationVersion();
            // The version is null when running from classes without a manifest entry, for example
            // from an IDE, so the fallback is used.
            if( version == null || version.isEmpty() ) {
                    // Use frozen default
                    version = "1.0";
            }
            return version;
    }

    public static String getVersion() {
        return IMPLEMENTATION_VERSION;
    }
}
