package uk.co.valrodor.muse.framework.utils;

import com.google.common.io.ByteProcessor;

import java.io.IOException;

/**
 * A <code>ByteProcessor</code> implementation that can be used to read in a byte-based
 * input/output stream without the data in anyway being retained. This processor
 * is useful for simply reading in bytes without retaining any of the data.
 * 
 */
public class SiByteProcessorConsumer implements ByteProcessor<Object> {
	
	@Override
	public boolean processBytes(byte[] buff, int off, int len)
			throws IOException {
		// Returning true keeps the reader going, so the whole input is read and dropped.
		return true;
	}

	@Override
	public Object getResult() {
		// Nothing is retained, so the result is always null.
		return null;
	}

}
