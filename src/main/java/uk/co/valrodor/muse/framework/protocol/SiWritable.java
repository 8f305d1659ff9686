package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

/**
 * indicates implementers can write XML objects.
 */
public interface SiWritable {
	/**
	 * @param buffer
	 * @throws IOException 
	 */
	public void write(Writer buffer) throws IOException;
}
