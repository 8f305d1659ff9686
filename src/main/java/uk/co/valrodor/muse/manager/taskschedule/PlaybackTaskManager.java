/*
 * Contract for loading playback tasks from the server, either blocking or through a callback,
 * reading the last loaded list, and sending edits back.
 */
package uk.co.valrodor.muse.manager.taskschedule;

import java.util.List;

public interface PlaybackTaskManager {

	interface AsyncListener {
		void onResults(List<PlaybackTaskWrapper> results);
	}

	List<PlaybackTaskWrapper> fetchRemoteTasks();

	void fetchRemoteTasksAsync(AsyncListener listener);

	List<PlaybackTaskWrapper> getRemoteTasks();

	void updateRemoteTasks(List<PlaybackTaskWrapper> updated);

}
