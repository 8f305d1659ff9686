package uk.co.valrodor.muse.framework.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import uk.co.valrodor.muse.framework.logging.SiMuseLogger;

/**
 * convenience utilities for locating and loading native jni libs under various contexts
 */
public final class SiNativeClassLoaderUtils {
	

	
	/**
	 * string value to check and report a null library name
	 */
	private static final String LIBRARY_NAME_NULL_MSG = "library name cannot be null";
	
	/**
	 * static const of the name of the native lib folder for loading purposes
	 */
	private static final String NATIVE_LIBS_DIR_NAME = "native";
	
	/** mapping of proc architecture to folder names */
	private static final Map<String, String> ARCHMAP = new HashMap<String, String>();
	
	/** built in discriminator for architecture */
	private static final String X86 = "x86", X86_64 = "x86_64";
	private static final String ARM = "arm";
	
	static{
		// Keys are lower case because os.arch is lower-cased before lookup. "amd64" and "x86_64"
		// both map to the x86_64 folder.
		ARCHMAP.put("amd64", X86_64);
		ARCHMAP.put(X86_64, X86_64);
		
		ARCHMAP.put(X86, X86);
		// The 32-bit Intel aliases all share the x86 folder.
		ARCHMAP.put("i386", X86);
		ARCHMAP.put("i486", X86);
		ARCHMAP.put("i686", X86);
		
		ARCHMAP.put("arm", ARM);
	}
	
	
	
	/**
	 * no op, NOT to be used, use static methods below
	 */
	private SiNativeClassLoaderUtils() { }
	
	
	
	
	/**
	 * convenience method to forward the call to {@link #loadLibrary(java.lang.Class, java.lang.String) }
	 * using the current class reference
	 * @param libname - library name to locate and load
	 * @return whether or not it was able to locate and load the library
	 * @throws UnsatisfiedLinkError if the named lib could not be found and loaded anywhere
	 */
	public static boolean loadLibrary(final String libname) throws UnsatisfiedLinkError {
		/* cascade to other method */
		return loadLibrary(SiNativeClassLoaderUtils.class, libname);
	}
	
	
	
	/**
	 * helper method to automate and generalize as much as possible the loading of
	 * native linked libraries, first loading via
	 * {@link System#loadLibrary(java.lang.String)} and then if not found, querying
	 * the native folder beside the location where the given class was loaded
	 * @param clazz - class with which to query the path for its executable location
	 * @param libname - library name to locate and load
	 * @return whether or not it was able to locate and load the library
	 * @throws UnsatisfiedLinkError if the named lib could not be found and loaded anywhere
	 */
	public static boolean loadLibrary(final Class<?> clazz, final String libname) throws UnsatisfiedLinkError  {
		/* check params */
		if(clazz == null) throw new IllegalArgumentException("class cannot be null");
		// Null arguments raise IllegalArgumentException, not NullPointerException or
		// UnsatisfiedLinkError.
		if(libname == null)	throw new IllegalArgumentException(LIBRARY_NAME_NULL_MSG);
		
		/* try to load from system */
		if(loadLibraryFromLDPATH(libname)) return true;
				
		/* get the assumed root folder in which the jar executable in located */
		final String rootFolder = SiFileUtils.getTopLevelDir(clazz);		
		/* create folder path in which native libs are stored */
		final String nativeFolder = rootFolder + NATIVE_LIBS_DIR_NAME + File.separatorChar;
		
		/* get os specific name to append to the path for the given
		 * libname and replace jnilib extension with dylib */
		final String plibname = System.mapLibraryName(libname).replaceFirst("\\.jnilib$", ".dylib");
		/* try to load the lib at the native folder path */		
		if(loadLibraryFromPath(nativeFolder + plibname)) return true;
		
		/* create 3rd param in search cascade, by the arch specific path */
		final String arch = System.getProperty("os.arch").trim().toLowerCase(Locale.ENGLISH);
		/* fetch mapping value */
		final String dir = ARCHMAP.get(arch);
		// The search order is the system library path, then native/ beside the class's top-level
		// directory, then native/<arch>/. An architecture missing from ARCHMAP skips the last step
		// and goes straight to the error.
		if(dir != null){
			/* construct nested subpath */
			final String nativeSubFolder = nativeFolder + dir + File.separatorChar;
			/* attempt to load */
			if(loadLibraryFromPath(nativeSubFolder + plibname)) return true;
		}

		/* finally reject entirely */
		throw new UnsatisfiedLinkError("could not find library anywhere: " + libname);
	}


	
	/**
	 * tries to load the library from LD_LIBRARY_PATH via {@link System#loadLibrary(java.lang.String)}
	 * @param libname - library name to load
	 * @return whether or not library was found and loaded successfully
	 * @see System#loadLibrary(java.lang.String)
	 */
	public static boolean loadLibraryFromLDPATH(final String libname) {
		/* check params */
		if(libname == null) throw new IllegalArgumentException(LIBRARY_NAME_NULL_MSG);

		// Any failure is swallowed and reported as false so the caller can try the next location;
		// nothing is logged here.
		try {
			/* attempt the load */
			System.loadLibrary(libname);
			return true;
			
		} catch (UnsatisfiedLinkError | Exception ex) {
			/* rejected! */
			return false;
		}
	}
	
	
	/**
	 * wrapper to fail gracefully trying to load a lib
	 * @param fullpath - fullpath to resource to load
	 * @return whether or not library was found and loaded successfully
	 * @see System#load(java.lang.String)
	 */
	public static boolean loadLibraryFromPath(final String fullpath) {
		/* check params */
		if(fullpath == null) throw new IllegalArgumentException("path cannot be null");
		
		// A missing file returns false silently; only a failed load of an existing file is logged.
		try {
			
			/* check that the file actually exists */
			if(!(new File(fullpath).exists())) return false;
			
			/* attempt to load from constructed path */
			System.load(fullpath);			
			return true;
			
		} catch(UnsatisfiedLinkError | Exception ex) { SiMuseLogger.error(ex); }
		
		return false;
	}
	
}
