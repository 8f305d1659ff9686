package uk.co.valrodor.muse.framework.xml;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filters a socket stream that carries a sequence of XML documents so that it can be read as
 * the content of one root element: every XML declaration (from "&lt;?xml" to the next "?&gt;")
 * is dropped, as are the bytes illegal in XML 1.0 (0x00-0x08, 0x0B, 0x0C, 0x0E-0x1F).
 * <p>
 * A read returns as soon as at least one byte is available after filtering, so it never waits
 * for more data than the peer has sent. The matching state survives across reads. Mark and
 * reset are not supported; wrap this stream in a BufferedInputStream for them.
 */
public class SanitizingInputStream extends FilterInputStream {

	private static final int BUFFER_SIZE = 8 * 1024;
	private static final byte[] DECL_START = { '<', '?', 'x', 'm', 'l' };

	private final byte[] mRaw = new byte[BUFFER_SIZE];
	// Room for one raw chunk plus the withheld prefix bytes.
	private final byte[] mOut = new byte[BUFFER_SIZE + DECL_START.length];
	private int mOutPos;
	private int mOutLimit;

	// Bytes of a possible "<?xml" withheld so far.
	private int mMatched;
	private final byte[] mPending = new byte[DECL_START.length];
	private boolean mInDeclaration;
	private boolean mLastWasQuestionMark;

	public SanitizingInputStream(final InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		if (mOutPos == mOutLimit && !fill()) {
			return -1;
		}
		return mOut[mOutPos++] & 0xFF;
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		if (mOutPos == mOutLimit && !fill()) {
			return -1;
		}
		final int count = Math.min(len, mOutLimit - mOutPos);
		System.arraycopy(mOut, mOutPos, b, off, count);
		mOutPos += count;
		return count;
	}

	@Override
	public long skip(final long n) throws IOException {
		long skipped = 0;
		while (skipped < n && read() >= 0) {
			skipped++;
		}
		return skipped;
	}

	/**
	 * Only the bytes already filtered are known to be readable without blocking.
	 */
	@Override
	public int available() {
		return mOutLimit - mOutPos;
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public synchronized void mark(final int readlimit) {
		// not supported
	}

	@Override
	public synchronized void reset() throws IOException {
		throw new IOException("mark/reset not supported");
	}

	/**
	 * Reads chunks until at least one byte survives the filter.
	 *
	 * @return false at the end of the stream
	 */
	private boolean fill() throws IOException {
		mOutPos = 0;
		mOutLimit = 0;
		while (mOutLimit == 0) {
			final int n = in.read(mRaw, 0, mRaw.length);
			if (n < 0) {
				// A partial prefix at the end of the stream is not a declaration.
				flushPending();
				return mOutLimit > 0;
			}
			for (int i = 0; i < n; i++) {
				filter(mRaw[i]);
			}
		}
		return true;
	}

	private void filter(final byte c) {
		if (mInDeclaration) {
			if (mLastWasQuestionMark && c == '>') {
				mInDeclaration = false;
			}
			mLastWasQuestionMark = c == '?';
			return;
		}
		if (mMatched > 0 && !matchesDeclaration(c, mMatched)) {
			flushPending();
		}
		if (matchesDeclaration(c, mMatched)) {
			mPending[mMatched++] = c;
			if (mMatched == DECL_START.length) {
				mMatched = 0;
				mInDeclaration = true;
				mLastWasQuestionMark = false;
			}
			return;
		}
		if (!isIllegal(c)) {
			mOut[mOutLimit++] = c;
		}
	}

	private void flushPending() {
		System.arraycopy(mPending, 0, mOut, mOutLimit, mMatched);
		mOutLimit += mMatched;
		mMatched = 0;
	}

	private static boolean matchesDeclaration(final byte c, final int index) {
		// The target "xml" is matched in any case, as every such target is reserved.
		return index < 2 ? c == DECL_START[index] : (c | 0x20) == DECL_START[index];
	}

	private static boolean isIllegal(final byte c) {
		return c >= 0 && c < 0x20 && c != '\t' && c != '\n' && c != '\r';
	}
}
