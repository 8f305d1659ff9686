/*
 * Rejects hidden files. The name-based form judges the containing directory's hidden state rather
 * than the named entry.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;

public class HiddenFileFilter implements IOFileFilter {

    /**
     * Shared instance; the filter has no state.
     */
    public static final IOFileFilter INSTANCE = new HiddenFileFilter();

    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }

    @Override
    public boolean accept(File dir, String name) {
        return !dir.isHidden();
    }
}
