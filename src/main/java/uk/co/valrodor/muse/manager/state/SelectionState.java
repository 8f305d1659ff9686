/*
 * Holds three application-wide boolean flags as static JavaFX properties: whether anything is
 * selected, whether more than one item is selected, and whether audio files can be selected.
 * Callers either set and read the plain value or take the property itself to bind to or listen on.
 * Every caller shares the same three property objects, so a change made anywhere reaches every
 * listener.
 */
package uk.co.valrodor.muse.manager.state;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

public final class SelectionState
{
    private static BooleanProperty sSelectionProperty = new SimpleBooleanProperty();
    private static BooleanProperty sMultiSelectionProperty = new SimpleBooleanProperty();

    private static BooleanProperty selectableAudioFiles = new SimpleBooleanProperty();

    /**
     * The private constructor keeps all use static, because the class cannot be instantiated from
     * outside.
     */
    private SelectionState()
    {

    }

    public static void setSelection(boolean selection)
    {
        sSelectionProperty.set(selection);
    }

    public static boolean isSelection()
    {
        return sSelectionProperty.get();
    }

    public static BooleanProperty selectionProperty()
    {
        return sSelectionProperty;
    }

    public static void setSelectableAudioFiles(boolean selection)
    {
        selectableAudioFiles.set(selection);
    }

    public static boolean isSelectableAudioFiles()
    {
        return selectableAudioFiles.get();
    }

    public static BooleanProperty selectableAudioFilesProperty()
    {
        return selectableAudioFiles;
    }


    public static void setMultiSelection(boolean multiSelection)
    {
        sMultiSelectionProperty.set(multiSelection);
    }

    public static boolean isMultiSelection()
    {
        return sMultiSelectionProperty.get();
    }

    public static BooleanProperty multiSelectionProperty()
    {
        return sMultiSelectionProperty;
    }
}
