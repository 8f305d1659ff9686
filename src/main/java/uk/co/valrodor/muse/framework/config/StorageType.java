/*
 * Defines the storage locations, each with a display name, a fixed mount path and a flag saying
 * whether the user must supply a path (set only for NETWORK). Both lookups scan values() in
 * declaration order and return null, rather than throwing, when no constant matches.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.Serializable;

public enum StorageType implements Serializable {

	INTERNAL("Internal", "/var/musestorage", false),
	USB("USB", "/media/usb", false),
	NETWORK("Network (NFS)", "/var/musenfs", true);
	
	private final String mName;
	private final String mPath;
	private final boolean mRequiresPath;
	
	private StorageType( String name, String path, boolean needPath ) {
		mName = name;
		mPath = path;
		mRequiresPath = needPath;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public boolean requiresPath() {
		return mRequiresPath;
	}
	
	/**
	 * The match is exact and case-sensitive: "Network (NFS)" gives NETWORK but "network" gives
	 * null, and a null id also gives null.
	 */
	public static StorageType getTypeForName( String id ) {
		for( StorageType st : StorageType.values() ) {
			if( st.getName().equals(id) ) {
				return st;
			}
		}
		return null;
	}
	
	public static StorageType getTypeForPath( String path ) {
		for( StorageType st : StorageType.values() ) {
			if( st.getPath().equals(path) ) {
				return st;
			}
		}
		return null;
	}
	
}
