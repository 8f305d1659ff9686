package uk.co.valrodor.muse.framework.utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

import uk.co.valrodor.muse.framework.exceptions.IwFileNotFoundException;
import uk.co.valrodor.muse.framework.platform.info.IwPlatformInfo;
import uk.co.valrodor.muse.framework.platform.info.IwPlatformInfoFactory;

/**
 * Utility class for loading native libraries on Linux and OS X. This class iterates
 * through the native library path based on the CPU architecture, OS and distribution.
 * 
 */
public final class IwNativeLibraryUtils {

	//--------------------------------------------------------------------------------------
	// Public Constants
	//--------------------------------------------------------------------------------------
	/**
	 * File separator. The value of this constant is system dependent, and is equivalent to
	 * the boot-time system property, "file.separator"
	 */
	public static final String SEP = File.separator;

	/**
	 * The base path for native dependencies
	 */
	public static final String NATIVE_LIBS_PATH =  String.format("native%sdependencies%s",SEP,SEP);

	//--------------------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------------------
	/**
	 * Error message for null library path
	 */
	private static final String NULL_LIBRARY_PATH_MSG = "library path cannot be null";

	/**
	 * Error message for null class
	 */
	private static final String NULL_CLASS_PARAM_ERROR = "class cannot be null";

	/**
	 * Colon
	 */
	private static final String COLON = ":";

	/**
	 * Property id for the <code>java.library.path</code> system property
	 */
	private static final String JAVA_LIBRARY_PATH = "java.library.path";

	/**
	 * Property id to set the native lib path for JNA, <code>jna.library.path</code>
	 * The value of this constant is <code>jna.library.path</code>.
	 */
	private static final String JNA_LIBRARY_PATH = "jna.library.path";

	/**
	 * A pattern that stores the version string as three groups
	 */
	private static final Pattern VERSIONPATT =  Pattern.compile("^([0-9]+)(\\.[0-9]+)?(\\.[0-9]+)?$");

	/**
	 * Group index of first version part, <code>1</code>
	 */
	private static final int VERSION_PT1 = 1;

	/**
	 * Group index of second version part, <code>2</code>
	 */
	private static final int VERSION_PT2 = 2;

	/**
	 * Group index of third version part, <code>3</code>
	 */
	private static final int VERSION_PT3 = 3;

	/**
	 * Array index for major version directory
	 */
	private static final int MAJOR_IDX = 0;

	/**
	 * Array index for major minor version directory
	 */
	private static final int MAJOR_MINOR_IDX = 1;

	/**
	 * Array index for major minor revision version directory
	 */
	private static final int MAJOR_MINOR_REVISION_IDX = 2;

	/**
	 * The number of version directories
	 */
	private static final int NUM_VERSION_DIRS = 3;

	/**
	 * Name of the "current" version dir
	 */
	private static final String CURRENT = "current";

	/**
	 * Zero minor suffix
	 */
	private static final String VERSION_ZERO_SUFFIX = ".0";

	/**
	 * The local platform information
	 */
	private static final IwPlatformInfo PLATFORM_INFO = IwPlatformInfoFactory.getPlatformInfo();

	//--------------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------------
	/**
	 * Private constructor to prevent instantiation
	 */
	private IwNativeLibraryUtils() {
	}

	//--------------------------------------------------------------------------------------
	// Public Static Methods
	//--------------------------------------------------------------------------------------
	/**
	 * Load the native library with the specified relative path. Directories defined by
	 * the file path are interpreted relative to the system dependent directory below
	 * the specified root library directory:
	 *
	 * [libsDir]/<architecture>/<sub-architecture>/<os>/[<distro>]/[<version>]/[library path]
	 *
	 * The distribution and version directories are skipped if they do not exist. See
	 * {@link #getLibsDirPath(String)} for the version directories tried.
	 *
	 * @param  libsDir                  path to the system independent root library directory
	 * @param  libpath                  file path relative to the system dependent library directory
	 * @return                          the absolute path to the loaded library resource
	 * @throws UnsatisfiedLinkError     if the library cannot be loaded
	 * @throws IwFileNotFoundException  if the system dependent library directory is not found
	 */
	public static String loadLibrary(String libsDir, String libpath) throws UnsatisfiedLinkError,
		IwFileNotFoundException {
		// Checked before any name mapping. libsDir is checked later, inside getLibsDirPath, so a
		// null libsDir fails with the same exception type.
		if(libpath == null) {
			throw new IllegalArgumentException("libpath cannot be null");
		}
		
		//get full library name
		String libName = FilenameUtils.getName(libpath);
		// Only the last path element is mapped to a platform file name. For example "audio/foo"
		// gives "foo", which becomes "libfoo.so" on Linux and "libfoo.dylib" or "libfoo.jnilib" on
		// OS X, depending on the JVM.
		libName = System.mapLibraryName(libName);
		
		//for os x switch jnilib extension to dynamic lib extension
		libName = libName.replaceFirst("\\.jnilib$",".dylib");
		
		// getFullPath keeps the leading directories with their trailing separator, or gives an
		// empty string if there are none. So "audio/foo" becomes "audio/libfoo.so" and "foo"
		// becomes "libfoo.so".
		String mappedLibpath = FilenameUtils.getFullPath(libpath)+libName;
		
		// The returned directory always ends with a separator, so the relative library path is
		// appended directly. System.load needs an absolute file name, so libsDir has to be
		// absolute for the load to succeed.
		String path = getLibsDirPath(libsDir);
		
		//append leaf library filepath
		path += mappedLibpath;
		
		//load library
		System.load(path);
		// The returned value is the exact file name passed to System.load.
		return path;
	}
	
	/**
	 * Load the native library with the specified relative path. Directories defined by
	 * the file path are interpreted relative to the system dependent directory below
	 * the top-level <code>native/dependencies</code> directory of the specified class:
	 *
	 * native/dependencies/<architecture>/<sub-architecture>/<os>/[<distro>]/[<version>]/[library path]
	 *
	 * @param  clazz                    class in the same package as the native dependencies
	 * @param  libpath                  file path relative to the system dependent library directory
	 * @return                          the absolute path to the loaded library resource
	 * @throws UnsatisfiedLinkError     if the library cannot be loaded
	 * @throws IwFileNotFoundException  if the system dependent library directory is not found
	 * @throws IllegalArgumentException if the class is null
	 */
	public static String loadLibrary(Class<?> clazz, String libpath) throws UnsatisfiedLinkError,
		IwFileNotFoundException {
		if(clazz == null) {
			throw new IllegalArgumentException(NULL_CLASS_PARAM_ERROR);
		}
		// NATIVE_LIBS_PATH has no leading separator, so this concatenation relies on the top-level
		// directory ending with one, e.g. "/opt/app/" + "native/dependencies/".
		String fp = SiFileUtils.getTopLevelDir(clazz) + NATIVE_LIBS_PATH;
		return loadLibrary(fp, libpath);
	}

	/**
	 * Gets the path to the OS and architecture specific library directory:
	 *
	 * [libsDir]/<architecture>/<sub-architecture>/<os>/[<distro>]/[<version>]
	 *
	 * The version directory is the first existing one of:
	 *
	 * <major>/<major>.<minor>/<major>.<minor>.<revision>
	 * <major>/<major>.<minor>/current
	 * <major>/<major>.<minor>
	 * <major>/current
	 * <major>
	 * current
	 *
	 * @param  libsDir                  path to the system independent root library directory
	 * @return                          the system dependent library directory
	 * @throws IwFileNotFoundException  if the architecture, sub-architecture or OS directory cannot be found
	 */
	public static String getLibsDirPath(String libsDir) throws IwFileNotFoundException {
		if(libsDir ==  null) {
			throw new IllegalArgumentException("libs directory cannot be null");
		}

		//build platform dependent lib directory
		String path =  libsDir.endsWith(SEP) ? libsDir : libsDir+SEP;
		// The order follows the directory nesting and must not change. Missing architecture,
		// sub-architecture or OS directories throw; missing distro and version levels fall back to
		// the path so far. A level whose platform value is null is skipped without a check.
		path = appendArch(path);
		path = appendSubArch(path);
		path = appendOsName(path);
		path = appendDistroName(path);
		path = appendDistroVersion(path);
		return path;
	}

	/**
	 * Gets the path to the OS and architecture specific library directory below the
	 * top-level <code>native/dependencies</code> directory of the specified class.
	 * See {@link #getLibsDirPath(String)}.
	 *
	 * @param  clazz                    class in the same package as the native dependencies
	 * @return                          the system dependent library directory
	 * @throws IwFileNotFoundException  if the architecture, sub-architecture or OS directory cannot be found
	 */
	public static String getLibsDirPath(Class<?> clazz) throws IwFileNotFoundException {
		if(clazz == null) {
			throw new IllegalArgumentException(NULL_CLASS_PARAM_ERROR);
		}
		// Same rule as in loadLibrary(Class, String): the top-level directory must end with a
		// separator.
		String fp = SiFileUtils.getTopLevelDir(clazz) + NATIVE_LIBS_PATH;
		return getLibsDirPath(fp);
	}

	/**
	 * Returns the version directories major, major.minor and major.minor.revision.
	 * Missing minor or revision parts are filled in as <code>.0</code>.
	 *
	 * @param  version                     the specific version of the OS
	 * @return                             the version directories, or null if the version cannot be parsed
	 * @throws IllegalArgumentException    if the specified version is null
	 */
	static String [] getVersionDirectories(String version) throws IllegalArgumentException {
		if(version == null) {
			throw new IllegalArgumentException("version cannot be null");
		}

		//match version directory, if there is no match the there is no version string so abort
		Matcher matcher = VERSIONPATT.matcher(version);
		if(!matcher.find()) {
			return null;
		}

		//extract major, major.minor, full
		String major = matcher.group(VERSION_PT1);
		// Groups 2 and 3 include their leading dot, so a missing part becomes ".0" and the parts
		// join without any separator.
		String minor = (matcher.group(VERSION_PT2) == null) ? VERSION_ZERO_SUFFIX : matcher.group(VERSION_PT2);
		String revision = (matcher.group(VERSION_PT3) == null) ? VERSION_ZERO_SUFFIX : matcher.group(VERSION_PT3);
		StringBuilder sb = new StringBuilder();
		// Worked results: "10.9" gives {"10", "10.9", "10.9.0"} and "7" gives {"7", "7.0",
		// "7.0.0"}.
		String [] versions = new String[NUM_VERSION_DIRS];
		versions[MAJOR_IDX] = major;
		versions[MAJOR_MINOR_IDX] = sb.append(major).append(minor).toString();
		// The builder is reused; without this reset the third entry would start with the second
		// one.
		sb.setLength(0);
		versions[MAJOR_MINOR_REVISION_IDX] = sb.append(major).append(minor).append(revision).toString();
		return versions;
	}

	//--------------------------------------------------------------------------------
	// Private Methods
	//--------------------------------------------------------------------------------
	/**
	 * Append the architecture directory to the path string. The method throws an exception if
	 * the architecture directory cannot be found.
	 *
	 * @param  path                        system dependent type with trailing directory separator
	 * @return                             the system dependent library directory
	 * @throws IwFileNotFoundException     if the library directory cannot be found
	 */
	private static String appendArch(String path) throws IwFileNotFoundException {
		return appendPathWithDir(path,PLATFORM_INFO.getArchitecture());
	}

	/**
	 * Append the sub-architecture directory to the path string. The method throws an exception if
	 * the sub-architecture directory cannot be found.
	 *
	 * @param  path                        system dependent type with trailing directory separator
	 * @return                             the system dependent library directory
	 * @throws IwFileNotFoundException     if the library directory cannot be found
	 */
	private static String appendSubArch(String path) throws IwFileNotFoundException {
		return appendPathWithDir(path, PLATFORM_INFO.getSubArchitecture());
	}

	/**
	 * Append the OS directory to the path string. The method throws an exception if
	 * the OS directory cannot be found.
	 *
	 * @param  path                        system dependent type with trailing directory separator
	 * @return                             the system dependent library directory
	 * @throws IwFileNotFoundException     if the library directory cannot be found
	 */
	private static String appendOsName(String path) throws IwFileNotFoundException {
		return appendPathWithDir(path, PLATFORM_INFO.getOsName());
	}

	/**
	 * Append the distribution directory to the path string. If the distribution name
	 * directory cannot be found the path is returned unchanged.
	 *
	 * @param  path                        system dependent type with trailing directory separator
	 * @return                             the system dependent library directory
	 */
	private static String appendDistroName(String path) {
		try {
			return appendPathWithDir(path, PLATFORM_INFO.getDistroName());
		} catch(IwFileNotFoundException ex) {
			return path;
		}
	}

	/**
	 * Append the version directory to the path string. The method tries the version directories
	 * from the most to the least specific and falls back to the <code>current</code> directory.
	 * If none of them can be found the path is returned unchanged.
	 *
	 * @param  path                        system dependent type with trailing directory separator
	 * @return                             the system dependent library directory
	 */
	private static String appendDistroVersion(String path) throws IwFileNotFoundException {
		//extract major, major.minor, full
		String [] versions = getVersionDirectories(PLATFORM_INFO.getDistroVersion());
		// An unparseable version can only fall back to the current directory.
		if(versions == null) {
			try {
				return appendPathWithDir(path,CURRENT);
			} catch(IwFileNotFoundException ex) {
				//no version directory, keep path as is
				return path;
			}
		}

		//try full version
		try {
			// Candidates are tried from most to least specific and the first existing one wins,
			// e.g. "10/10.9/10.9.5/" before "10/10.9/current/". A current directory below a
			// version therefore beats the bare version directory above it.
			return appendPathWithDir(path, versions[MAJOR_IDX]+SEP+versions[MAJOR_MINOR_IDX]+SEP+versions[MAJOR_MINOR_REVISION_IDX]);
		} catch(IwFileNotFoundException ex) {}

		//try major/major.minor/current
		try {
			return appendPathWithDir(path, versions[MAJOR_IDX]+SEP+versions[MAJOR_MINOR_IDX]+SEP+CURRENT);
		} catch(IwFileNotFoundException ex) {}

		//try major/major.minor
		try {
			return appendPathWithDir(path, versions[MAJOR_IDX]+SEP+versions[MAJOR_MINOR_IDX]);
		} catch(IwFileNotFoundException ex) {}

		//try major/current version directory
		try {
			return appendPathWithDir(path, versions[MAJOR_IDX]+SEP+CURRENT);
		} catch(IwFileNotFoundException ex) {}

		//try major version directory
		try {
			return appendPathWithDir(path, versions[MAJOR_IDX]);
		} catch(IwFileNotFoundException ex) {}

		//try current version directory
		try {
			return appendPathWithDir(path,CURRENT);
		} catch(IwFileNotFoundException ex) {}
		// No candidate exists, so libraries are taken directly from the distro or OS directory.
		return path;
	}

	/**
	 * Append the specified relative directory name to the path String. If the directory
	 * name is null the path is returned unchanged.
	 *
	 * @param  path             the path to append the directory to
	 * @param  dir              the name relative directory name to append
	 * @return                  the updated path String
	 * @throws IwFileNotFoundException
	 *                          if the directory does not exist
	 */
	static String appendPathWithDir(String path, String dir) throws IwFileNotFoundException {
		// A null name means the platform information has no value for this level. The level is
		// skipped rather than treated as missing.
		if(dir == null) {
			return path;
		}
		// Every returned path ends with a separator, which the next append and the final library
		// file name rely on.
		String fp = path + dir + SEP;
		// exists() is also true for a regular file of that name.
		if(new File(fp).exists()) {
			return fp;
		}
		// The exception carries the attempted path, trailing separator included.
		throw new IwFileNotFoundException(fp);
	}

	//--------------------------------------------------------------------------------------
	// Polymorphic Static Methods
	//--------------------------------------------------------------------------------------
	/**
	 * Adds the specified path to the <code>java.library.path</code> system property. If the prepend
	 * flag is true, the new path is inserted in the front of the of the native library search path,
	 * otherwise it is appended to the end.
	 *
	 * @param  path            the path to be added to the native library search path
	 * @param  prepend         if true insert the path in the front of the native library path
	 * @throws IllegalArgumentException
	 *                         if the library path is null
	 * @throws IllegalStateException
	 *                         if the library path cannot be cleared
	 */
	public static void addLibraryPath(String path, boolean prepend) throws IllegalArgumentException, IllegalStateException {
		if(path == null) {
			throw new IllegalArgumentException(NULL_LIBRARY_PATH_MSG);
		}
		// Entries are joined with ":", the separator used by Linux and OS X library paths.
		String s = System.getProperty(JAVA_LIBRARY_PATH);
		if(prepend) {
			// For example, prepending "/opt/lib" to "/usr/lib" gives "/opt/lib:/usr/lib".
			System.setProperty(JAVA_LIBRARY_PATH, path+COLON+s);
		} else {
			System.setProperty(JAVA_LIBRARY_PATH, s+COLON+path);
		}

		//clear the native library
		clearCachedSysPaths();
	}

	/**
	 * Set the native library path to the specified value
	 *
	 * @param  path            the path to set the native library search path
	 * @throws IllegalArgumentException
	 *                         if the library path is null
	 * @throws IllegalStateException
	 *                         if the library path cannot be cleared
	 */
	public static void setLibraryPath(String path) throws IllegalArgumentException, IllegalStateException {
		if(path == null) {
			throw new IllegalArgumentException(NULL_LIBRARY_PATH_MSG);
		}
		// The class loader copies java.library.path into a cached field the first time it loads a
		// library. A new value takes effect only once that cache is cleared below.
		System.setProperty(JAVA_LIBRARY_PATH, path);

		//clear the native library
		clearCachedSysPaths();
	}

	/**
	 * Adds the specified path to the <code>jna.library.path</code> system property. If the prepend
	 * flag is true, the new path is inserted in the front of the of the native library search path,
	 * otherwise it is appended to the end.
	 *
	 * @param  path            the path to be added to the native library search path
	 * @param  prepend         if true insert the path in the front of the native library path
	 * @throws IllegalArgumentException
	 *                         if the library path is null
	 * @throws IllegalStateException
	 *                         if the library path cannot be cleared
	 */
	public static void addJNALibraryPath(String path, boolean prepend) throws IllegalArgumentException, IllegalStateException {
		if(path == null) {
			throw new IllegalArgumentException(NULL_LIBRARY_PATH_MSG);
		}
		// Same joining rule as addLibraryPath, applied to the JNA property.
		String s = System.getProperty(JNA_LIBRARY_PATH);
		if(prepend) {
			System.setProperty(JNA_LIBRARY_PATH, path+COLON+s);
		} else {
			System.setProperty(JNA_LIBRARY_PATH, s+COLON+path);
		}

		//clear the native library
		clearCachedSysPaths();
	}

	/**
	 * Set the native library path to the specified value
	 *
	 * @param  path            the path to set the native library search path
	 * @throws IllegalArgumentException
	 *                         if the library path is null
	 * @throws IllegalStateException
	 *                         if the library path could not be cleared
	 */
	public static void setJNALibraryPath(String path) throws IllegalArgumentException, IllegalStateException {
		if(path == null) {
			throw new IllegalArgumentException(NULL_LIBRARY_PATH_MSG);
		}
		System.setProperty(JNA_LIBRARY_PATH, path);
		
		//clear the native library
		clearCachedSysPaths();
	}
	
	/**
	 * Clear the native library path by setting sys_paths back to its null value. See the documentation
	 * for java.lang.ClassLoader.loadLibrary.
	 * 
	 * @throws IllegalStateException
	 *                         if the library path could not be cleared
	 */
	static void clearCachedSysPaths() throws IllegalStateException {
		try {
			// sys_paths is the private ClassLoader field holding the cached java.library.path
			// entries. Once it is null, the paths are read again from the property on the next
			// library load.
			Field f = ClassLoader.class.getDeclaredField("sys_paths");
			f.setAccessible(true);
			// The field is static, so no target instance is passed.
			f.set(null,null);
		} catch(ReflectiveOperationException ex) {
			// NoSuchFieldException and IllegalAccessException both end up here as an unchecked
			// exception. By this point the caller has already changed the system property.
			throw new IllegalStateException(ex);
		}	
	}
}
