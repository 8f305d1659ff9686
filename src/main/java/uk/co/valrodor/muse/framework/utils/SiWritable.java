/*
 * Lets an object write itself to a character Writer, leaving any IOException to the caller.
 */
package uk.co.valrodor.muse.framework.utils;

import java.io.IOException;
import java.io.Writer;

public interface SiWritable {

	void write(final Writer w) throws IOException;
	
}
