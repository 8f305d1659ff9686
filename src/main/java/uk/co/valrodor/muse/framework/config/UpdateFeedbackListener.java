/*
 * Callbacks through which configuration tasks report status text, progress, UI refreshes,
 * failures, and Muse stopping or starting.
 */
package uk.co.valrodor.muse.framework.config;

public interface UpdateFeedbackListener {

	void changeStatus(String status);

	void updateProgress(int progress);

	void updateProgress(int bitRate, int presetId);

	void updateUI();

	void updateFail(ConfigErrorStatus status);

	void museStopped();

	void museStarted();

}
