/*
 * Converts task types to and from display names for JavaFX controls. Null becomes an empty string,
 * and an unmatched or differently cased name becomes null.
 */
package uk.co.valrodor.muse.manager.taskschedule;

import javafx.util.StringConverter;

public class PlaybackTaskTypeStringConverter extends StringConverter<PlaybackTaskType> {

	@Override
	public String toString(PlaybackTaskType object) {
		return object == null ? "" : object.getDisplayName();
	}

	@Override
	public PlaybackTaskType fromString(String string) {
		for (PlaybackTaskType type : PlaybackTaskType.values()) {
			if (string.equals(type.getDisplayName())) {
				return type;
			}
		}
		return null;
	}

}
