package uk.co.valrodor.muse.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.media.SiTrack;

/**
 * The program starts against the stand-in and its main window shows the library page.
 */
public class MainWindowTest {

    @BeforeAll
    public static void start() throws Exception {
        MuseManagerTestSupport.start();
    }

    @Test
    public void mainWindowShowsTheLibraryPage() throws Exception {
        final TableView<Object> table = MuseManagerTestSupport.libraryTable();
        assertTrue(MuseManagerTestSupport.onFx(() -> table.isVisible()
                && table.getItems().stream().anyMatch(t -> "Blue Static".equals(((SiTrack) t).getName()))));
    }
}
