/*
 * Table cell that shows an audio stream's name and adds the "unrecognised" style class when the
 * stream's ID is not in the list given at construction.
 */
package uk.co.valrodor.muse.manager.view;

import java.util.List;

import javafx.scene.control.TableCell;

import uk.co.valrodor.muse.framework.protocol.IwAudioStream;
import uk.co.valrodor.muse.manager.util.StyleUtils;
import uk.co.valrodor.muse.utils.IwAudioStreamUtils;

public class IwAudioStreamTableCell<T> extends TableCell<T, IwAudioStream>
{
    private static final String CLASS_UNRECOGNISED = "unrecognised";

    /**
     * Held by reference, so later changes to the caller's list affect the next check.
     */
    private final List<IwAudioStream> mAudioStreams;

    public IwAudioStreamTableCell(List<IwAudioStream> audioStreams)
    {
        if (audioStreams == null)
            throw new IllegalArgumentException("audio streams cannot be null");

        mAudioStreams = audioStreams;
    }

    @Override
    protected void updateItem(IwAudioStream item, boolean empty)
    {
        super.updateItem(item, empty);

        if (item == null)
        {
            setText(null);
            setGraphic(null);
            // Cells are reused for different rows, so the class must be removed here or a stale
            // highlight would remain.
            StyleUtils.removeClass(this, CLASS_UNRECOGNISED);
        }
        else
        {
            setText(item.getName());

            boolean unrecognised = IwAudioStreamUtils.findById(mAudioStreams, item.getID()) == null;

            if (unrecognised)
                StyleUtils.setClass(this, CLASS_UNRECOGNISED);
            else
                StyleUtils.removeClass(this, CLASS_UNRECOGNISED);
        }
    }
}
