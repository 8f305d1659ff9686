/*
 * Reads and edits a Java properties file at a fixed path, reloading the whole file on every call
 * instead of caching it. Each public method synchronizes on the instance and loads a fresh
 * Properties object. It then either returns values, or changes that object and rewrites the entire
 * file through writepropFile. Keys and values are trimmed on write and on read, and I/O failures
 * surface as ConfigException tagged with a read or write status. Because Properties.store writes
 * the entries anew, comments and entry order from the original file are not kept.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

public class MuseConfigFileEditorPropFileImpl implements MuseConfigFileEditor {

	private static final Logger LOGGER = LoggerFactory.getLogger(MuseConfigFileEditorPropFileImpl.class);
	
	private final String mFilePath;
	
	public MuseConfigFileEditorPropFileImpl(String configFilePath) {
		mFilePath = configFilePath;
	}

	@Override
	public void setField(String key, String value) throws ConfigException {
		if(key == null) {
			throw new IllegalArgumentException("Key cannot be null!");
		}
		// The lock covers load, modify and rewrite, so two concurrent edits through this instance
		// cannot both read the old file and overwrite each other; separate instances for the same
		// path do not share it.
		synchronized(this){
			InputStream is = null;
			Properties props = new Properties();
			try {
				is =  new BufferedInputStream(new FileInputStream(new File(mFilePath)));

				props.load(is);
				// A null value is stored as an empty string; e.g. setField(" rate ", " 48000 ")
				// stores rate=48000.
				props.setProperty(key.trim(), value == null ? "" : value.trim());
			} catch (IOException ioe) {
				// A missing file also lands here as IO_CONFIG_WRITE, so setField cannot create the
				// file.
				throw new ConfigException(ioe, ConfigErrorStatus.IO_CONFIG_WRITE);
			} finally {
				IwCloseableUtils.closeQuietly(is);
			}
			// Runs after the finally has closed the input stream, so the file is no longer open
			// for reading when it is truncated and rewritten.
			writepropFile(props);
			LOGGER.info("Config file property changed. " + key + " = " + value);				
		}
	}

	@Override
	public String getField(String key, String defaultValue)	throws ConfigException {
		synchronized(this){
			// A missing path or a directory yields the default instead of an error; getAll and the
			// write methods have no such check.
			if (!new File(mFilePath).isFile()){
				return defaultValue;
			}

			InputStream is = null;
			try {
				Properties props = new Properties();

				is =  new BufferedInputStream(new FileInputStream(new File(mFilePath)));
				props.load(is);
				// The default is trimmed as well as the result, so a stored "  x  " comes back as
				// "x".
				return props.getProperty(key.trim(), defaultValue.trim()).trim();
			} catch (IOException ioe) {
				throw new ConfigException(ioe, ConfigErrorStatus.IO_CONFIG_READ);
			} finally {
				IwCloseableUtils.closeQuietly(is);
			}
		}
	}

	@Override
	public void deleteField(String key) throws ConfigException {
		synchronized(this){
			InputStream is = null;
			Properties props = new Properties();
			try {
				is =  new BufferedInputStream(new FileInputStream(new File(mFilePath)));
				props.load(is);
				// Removing an absent key changes nothing, but the file is still rewritten below.
				props.remove(key.trim());
			} catch (IOException ioe) {
				throw new ConfigException(ioe, ConfigErrorStatus.IO_CONFIG_WRITE);
			} finally {
				IwCloseableUtils.closeQuietly(is);
			}
			writepropFile(props);
			LOGGER.info("Config file property deleted: " + key);
		}
	}

	/**
	 * Not synchronized itself; it relies on being called inside the callers' synchronized blocks.
	 */
	private void writepropFile(final Properties props) throws ConfigException {
		OutputStream os = null;
		try {
			// Opening truncates the existing file; store then writes a header comment, a timestamp
			// line and every entry.
			os = new FileOutputStream(new File(mFilePath));
			props.store(os, "Written by Muse web configurator.");
		} catch (IOException e) {
			throw new ConfigException(e, ConfigErrorStatus.IO_CONFIG_WRITE);
		} finally {
			IwCloseableUtils.closeQuietly(os);
		}
	}

	@Override
	public Map<String, String> getAll() throws ConfigException {
		synchronized(this) {
			InputStream is = null;
			try {
				Properties props = new Properties();
				is =  new BufferedInputStream(new FileInputStream(new File(mFilePath)));
				props.load(is);
				Map<String, String> toReturn = new HashMap<>();
				for(String s : props.stringPropertyNames()) {
					// Only entries whose key and value are both strings are collected; values are
					// trimmed, keys are kept as loaded.
					toReturn.put(s, props.getProperty(s).trim());
				}
				return toReturn;
			} catch (IOException ioe) {
				throw new ConfigException(ioe, ConfigErrorStatus.IO_CONFIG_READ);
			} finally {
				IwCloseableUtils.closeQuietly(is);
			}
		}
	}
}
