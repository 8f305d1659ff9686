/*
 * Defines two playback task kinds, each with the label shown to users; STARTUP displays as
 * "Continuous".
 */
package uk.co.valrodor.muse.manager.taskschedule;

public enum PlaybackTaskType {

	STARTUP("Continuous"),
	SCHEDULED("Scheduled");

	private final String mDisplayName;

	PlaybackTaskType(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
