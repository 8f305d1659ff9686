/*
 * Expands user-chosen files and folders into a flat list of files to insert, as a background task.
 * Folders are walked recursively through every subfolder, keeping every non-hidden file found
 * regardless of its type. Plain top-level files are kept only if FileType reports them as audio;
 * other entries are dropped.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.concurrent.Task;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

import uk.co.valrodor.muse.manager.ssh.FileType;

public class FilterInsertFilesTask extends Task<List<File>> {

    private final List<File> mTotalFiles;

    public FilterInsertFilesTask(List<File> totalFiles) {
        if (totalFiles == null) {
            throw new IllegalArgumentException("total files cannot be null");
        }
        mTotalFiles = totalFiles;
    }

    @Override
    protected List<File> call() {
        final List<File> filesToCopy = new ArrayList<>();
        for (File file : mTotalFiles) {
            // Checked once per top-level entry, so a folder already being listed is finished
            // before the partial list is returned.
            if (isCancelled()) {
                break;
            }
            if (file.isDirectory()) {
                filesToCopy.addAll(
                        FileUtils.listFiles(
                                file, HiddenFileFilter.INSTANCE, TrueFileFilter.INSTANCE));
            } else if (FileType.isAudioFile(file)) {
                //file, so don't go digging deeper
                filesToCopy.add(file);
            }
        }
        return filesToCopy;
    }
}
