package uk.co.valrodor.muse.manager.itunes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.concurrent.Task;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.manager.library.HiddenFileFilter;
import uk.co.valrodor.muse.manager.ssh.FileType;

/**
 * Filter take a list of files and expand directories to include all non-hidden
 * child files. Single files are only kept if they are xml.
 */
public class FilterInsertPlaylistTask extends Task<List<File>>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FilterInsertPlaylistTask.class);
    private final List<File> mTotalFiles;

    /**
     * Construct a new filter task
     * @param totalFiles total directories or file items to filter
     */
    public FilterInsertPlaylistTask(List<File> totalFiles)
    {
        if (totalFiles == null)
        {
            throw new IllegalArgumentException("total files cannot be null");
        }
        this.mTotalFiles = totalFiles;
    }

    @Override
    protected List<File> call()
    {
        String filePath = null;
        List<File> filesToCopy = new ArrayList<>();

        // Cancellation is checked only between entries, so a large directory that is already being
        // listed is read to the end before the loop stops.
        for (File file : mTotalFiles)
        {

            if (isCancelled())
            {
                break;
            }

            if (file.isDirectory())
            {
                // Directory contents are not limited to xml: every non-hidden file at any depth is
                // kept, because TrueFileFilter lets the listing descend into all subdirectories.
                filesToCopy.addAll(FileUtils.listFiles(file,
                                                       HiddenFileFilter.INSTANCE,
                                                       TrueFileFilter.INSTANCE));
            }
            else if (FileType.isXmlFile(file))
            {
                filesToCopy.add(file);
            }

            // Every entry is logged, including single files that were dropped for not being xml.
            filePath = file.getAbsolutePath();
            LOGGER.info("Copy file: " + filePath);
        }

        // On cancel this returns the files gathered so far, not null.
        return filesToCopy;
    }
}
