package uk.co.valrodor.muse.io;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Marks a wrapped InputStream at a specific byte pattern.
 * Only read() and read(byte[] b, int off, int len) look for the pattern.
 */
public class IwPatternMarkingInputStream extends FilterInputStream {

    private final byte[] mPattern;
    private final int mReadLimit;
    private int mMarkOffset = -1;
    private int mPatternIndex;

    public IwPatternMarkingInputStream(InputStream in, byte[] pattern, int readLimit) {
        super(in);
        this.mPattern = Arrays.copyOf(pattern, pattern.length);
        this.mReadLimit = readLimit;
        this.mPatternIndex = 0;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (this.mMarkOffset == -1) {
            this.in.mark(this.mReadLimit);
        }
        int read = this.in.read(b, off, len);
        if (this.mMarkOffset == -1) {
            for (int i = 0; i < read; i++) {
                int byteRead = b[off + i] & 0xFF;
                if (byteRead == (this.mPattern[this.mPatternIndex] & 0xFF)) {
                    this.mPatternIndex++;
                } else {
                    this.mPatternIndex = (byteRead == (this.mPattern[0] & 0xFF)) ? 1 : 0;
                }
                if (this.mPatternIndex >= this.mPattern.length) {
                    this.mMarkOffset = i + 1;
                    this.mPatternIndex = 0;
                }
            }
        }
        return read;
    }

    @Override
    public int read() throws IOException {
        int read = this.in.read();
        if (read == (this.mPattern[this.mPatternIndex] & 0xFF)) {
            this.mPatternIndex++;
        } else {
            this.mPatternIndex = (read == (this.mPattern[0] & 0xFF)) ? 1 : 0;
        }
        if (this.mPatternIndex >= this.mPattern.length) {
            this.in.mark(this.mReadLimit);
            this.mMarkOffset = 0;
            this.mPatternIndex = 0;
        }
        return read;
    }

    /**
     * Marks the internal InputStream at the current position.
     * A following reset() returns there without skipping any bytes.
     */
    @Override
    public void mark(final int readlimit) {
        synchronized (this) {
            this.in.mark(readlimit);
            this.mMarkOffset = 0;
        }
    }

    /**
     * Resets the internal InputStream to its mark and skips the recorded offset, if any.
     */
    @Override
    @SuppressFBWarnings(value = "RR_NOT_CHECKED", justification = "Intentional discard of inputstream bytes to position at a specified offset of a mark")
    public void reset() throws IOException {
        synchronized (this) {
            this.in.reset();
            if (this.mMarkOffset <= 0) {
                return;
            }
            this.in.read(new byte[this.mMarkOffset], 0, this.mMarkOffset);
        }
    }

    /**
     * Clears the recorded mark, so the next block read marks the internal
     * InputStream again and searches for the pattern anew.
     */
    public void clearMark() {
        this.mMarkOffset = -1;
    }
}
