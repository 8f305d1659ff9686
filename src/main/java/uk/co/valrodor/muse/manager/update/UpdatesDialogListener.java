package uk.co.valrodor.muse.manager.update;

/**
 * Implemented by the window that shows the updates dialog.
 */
public interface UpdatesDialogListener
{
    void closeUpdates();
}
