/*
 * Keyboard helpers: one treats both Delete and Backspace as a delete key, and the other picks the
 * shortcut modifier for the platform, Meta on Mac and Control elsewhere.
 */
package uk.co.valrodor.muse.utils;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

import uk.co.valrodor.muse.framework.platform.SiPlatform;

public final class KeyPressUtils {

    private KeyPressUtils() {
    }

    public static boolean isDelete(KeyEvent event) {
        return (event.getCode() == KeyCode.DELETE || event.getCode() == KeyCode.BACK_SPACE);
    }

    /**
     * Returns a modifier to build key combinations with, so the same shortcut uses Command on Mac
     * and Control on other systems.
     */
    public static KeyCombination.Modifier getKeyCombinationModifier() {
        return (SiPlatform.getPlatform() == SiPlatform.Type.MAC ? KeyCombination.META_DOWN : KeyCombination.CONTROL_DOWN);
    }

}
