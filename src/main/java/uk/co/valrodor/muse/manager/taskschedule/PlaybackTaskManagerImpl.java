/*
 * Keeps a local copy of the server's startup and scheduled playback tasks and sends edits back as
 * add and remove requests through MuseManagerProxy. A FetchTask asks for startup tasks, waits for
 * the reply, then asks for scheduled tasks, wrapping each one in a PlaybackTaskWrapper.
 * fetchRemoteTasks runs that task on the calling thread, while fetchRemoteTasksAsync runs it
 * through the shared FetchService. Both fill mServerItems, which getRemoteTasks exposes read-only
 * and updateRemoteTasks compares a caller's edited list against, so a fetch has to finish before
 * an update is meaningful.
 */
package uk.co.valrodor.muse.manager.taskschedule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

import uk.co.valrodor.muse.framework.protocol.taskschedule.IwAddScheduledTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwAddStartupTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetScheduledTasksResponse;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetStartupTasksResponse;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwRemoveScheduledTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwRemoveStartupTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.GetScheduledTasksRequestFactory;
import uk.co.valrodor.muse.manager.request.GetStartupTasksRequestFactory;

public class PlaybackTaskManagerImpl implements PlaybackTaskManager {

	/**
	 * A single Service is reused for every asynchronous fetch, so starting a new fetch cancels any
	 * fetch still running.
	 */
	private final Service fetchService = new FetchService();
	/**
	 * Holds the wrappers from the last successful fetch. Both fetch paths clear it first, so it is
	 * empty while a fetch runs or after one fails. updateRemoteTasks only reads it and never
	 * refreshes it.
	 */
	private final List<PlaybackTaskWrapper> mServerItems = Collections.synchronizedList(new ArrayList<>());

	@Override
	public List<PlaybackTaskWrapper> fetchRemoteTasks() {
		mServerItems.clear();
		final Task task = new FetchTask();
		// run executes call on this thread rather than a background one, so this method blocks
		// until both server replies have arrived.
		task.run();
		List<PlaybackTaskWrapper> result;
		// The task has already finished here, so get returns at once. A failed or interrupted
		// fetch becomes null, which leaves the list cleared instead of throwing.
		try {
			result = (List<PlaybackTaskWrapper>) task.get();
		} catch (InterruptedException | ExecutionException e) {
			result = null;
		}
		if (result != null) {
			mServerItems.clear();
			mServerItems.addAll(result);
		}
		return getRemoteTasks();
	}

	/**
	 * Replaces the success handler, so only the latest listener is notified, then restarts the
	 * service with a new FetchTask. JavaFX runs the handler on the application thread, where it
	 * refills the list and hands the listener a read-only view. The listener is not called if the
	 * fetch fails or is cancelled.
	 */
	@Override
	public void fetchRemoteTasksAsync(AsyncListener listener) {
		mServerItems.clear();
		fetchService.cancel();
		fetchService.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
			@Override
			public void handle(WorkerStateEvent event) {
				mServerItems.clear();
				mServerItems.addAll((Collection<? extends PlaybackTaskWrapper>) event.getSource().getValue());
				listener.onResults(getRemoteTasks());
			}
		});
		fetchService.restart();
	}

	@Override
	public List<PlaybackTaskWrapper> getRemoteTasks() {
		return Collections.unmodifiableList(mServerItems);
	}

	/**
	 * Matches the caller's list against the last fetch by id. Server ids missing locally are
	 * removed, and local ids missing on the server are added. Every id present in both is removed
	 * and re-added with the local values, whether or not any field changed. For example, server
	 * A,B and local B,C sends removals for A and B, then additions for C and the local B. Removals
	 * are sent before additions, so the removal of a shared id comes before its re-addition.
	 */
	@Override
	public void updateRemoteTasks(List<PlaybackTaskWrapper> tasks) {
		// Determine which local items are unique.
		// If they do not exist on the server, they need to be added.
		// If they do exist, but have been modified, they need to be replaced.
		final List<String> serverItemIds = mServerItems.stream()
				.map(i -> i.getIdProperty().getValue())
				.collect(Collectors.toList());
		final List<String> localItemIds = tasks.stream()
				.map(i -> i.getIdProperty().getValue())
				.collect(Collectors.toList());
		final List<PlaybackTaskWrapper> serverOnlyItems = mServerItems.stream()
				.filter(i -> !localItemIds.contains(i.getIdProperty().getValue()))
				.collect(Collectors.toList());
		final List<PlaybackTaskWrapper> localOnlyItems = tasks.stream()
				.filter(i -> !serverItemIds.contains(i.getIdProperty().getValue()))
				.collect(Collectors.toList());
		final List<PlaybackTaskWrapper> modifiedServerItems = mServerItems.stream()
				.filter(i -> localItemIds.contains(i.getIdProperty().getValue()))
				.collect(Collectors.toList());

		// Concatenate those server items that are not included in the local list along
		// with the matching modified items on the server.
		final List<PlaybackTaskWrapper> itemsToDelete = Stream.concat(
				serverOnlyItems.stream(),
				modifiedServerItems.stream()
		).collect(Collectors.toList());

		// For deletion, only need to send the task id to the server.
		// Separate out startup and scheduled tasks.
		final List<String> startupItemsToDelete = itemsToDelete.stream()
				.filter(i -> i.getTypeProperty().getValue() == PlaybackTaskType.STARTUP)
				.map(i -> i.getIdProperty().getValue())
				.collect(Collectors.toList());
		sendDeleteStartupTasksRequest(startupItemsToDelete);
		final List<String> scheduledItemsToDelete = itemsToDelete.stream()
				.filter(i -> i.getTypeProperty().getValue() == PlaybackTaskType.SCHEDULED)
				.map(i -> i.getIdProperty().getValue())
				.collect(Collectors.toList());
		sendDeleteScheduledTasksRequest(scheduledItemsToDelete);

		// Now need to know which local items have been modified.
		final List<PlaybackTaskWrapper> modifiedLocalItems = tasks.stream()
				.filter(i -> serverItemIds.contains(i.getIdProperty().getValue()))
				.collect(Collectors.toList());

		// Concatenate those local items that are not included in the server list along
		// with the matching modified local items.
		final List<PlaybackTaskWrapper> itemsToAdd = Stream.concat(
				localOnlyItems.stream(),
				modifiedLocalItems.stream()
		).collect(Collectors.toList());

		// Separate out the startup and scheduled tasks for addition to the server.
		final List<StartupPlaybackTask> startupItemsToAdd = itemsToAdd.stream()
				.filter(i -> i.getTypeProperty().getValue() == PlaybackTaskType.STARTUP)
				.map(i -> (StartupPlaybackTask) i.toTask())
				.collect(Collectors.toList());
		// These casts hold because toTask picks its class from the same type property the filter
		// tested.
		sendAddStartupTasksRequest(startupItemsToAdd);
		final List<ScheduledPlaybackTask> scheduledItemsToAdd = itemsToAdd.stream()
				.filter(i -> i.getTypeProperty().getValue() == PlaybackTaskType.SCHEDULED)
				.map(i -> (ScheduledPlaybackTask) i.toTask())
				.collect(Collectors.toList());
		sendAddScheduledTasksRequest(scheduledItemsToAdd);

	}

	/**
	 * Sends one request for all the startup tasks, with no response handler, and sends nothing for
	 * an empty list. The client id is the class's simple name followed by an identity hash code.
	 */
	private void sendAddStartupTasksRequest(List<StartupPlaybackTask> tasks) {
		if (!tasks.isEmpty()) {
			final IwAddStartupTasksRequest request = new IwAddStartupTasksRequest();
			request.setClientID(getClass().getSimpleName() + System.identityHashCode(tasks));
			request.setStartupTasks(tasks);
			MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
		}
	}

	/**
	 * Follows the startup add, but for scheduled tasks, and here the identity hash is taken from
	 * the request.
	 */
	private void sendAddScheduledTasksRequest(List<ScheduledPlaybackTask> tasks) {
		if (!tasks.isEmpty()) {
			final IwAddScheduledTasksRequest request = new IwAddScheduledTasksRequest();
			request.setClientID(getClass().getSimpleName() + System.identityHashCode(request));
			request.setScheduledTasks(tasks);
			MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
		}
	}

	/**
	 * A removal needs only ids. An empty list sends nothing, and the client id hashes the id list.
	 */
	private void sendDeleteStartupTasksRequest(List<String> taskIds) {
		if (!taskIds.isEmpty()) {
			final IwRemoveStartupTasksRequest request = new IwRemoveStartupTasksRequest();
			request.setClientID(getClass().getSimpleName() + System.identityHashCode(taskIds));
			request.setTaskIds(taskIds);
			MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
		}
	}

	/**
	 * The scheduled counterpart of the startup removal, with the hash taken from the request.
	 */
	private void sendDeleteScheduledTasksRequest(List<String> taskIds) {
		if (!taskIds.isEmpty()) {
			final IwRemoveScheduledTasksRequest request = new IwRemoveScheduledTasksRequest();
			request.setClientID(getClass().getSimpleName() + System.identityHashCode(request));
			request.setTaskIds(taskIds);
			MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
		}
	}

	/**
	 * Wraps each task in input order, one wrapper per task, in a list sized up front to the input
	 * count.
	 */
	private static List<PlaybackTaskWrapper> wrapStartupPlaybackTasks(List<StartupPlaybackTask> tasks) {
		final List<PlaybackTaskWrapper> results = new ArrayList<>(tasks.size());
		for (StartupPlaybackTask task : tasks) {
			results.add(new PlaybackTaskWrapper(task));
		}
		return results;
	}

	private static List<PlaybackTaskWrapper> wrapScheduledPlaybackTasks(List<ScheduledPlaybackTask> tasks) {
		final List<PlaybackTaskWrapper> results = new ArrayList<>(tasks.size());
		for (ScheduledPlaybackTask task : tasks) {
			results.add(new PlaybackTaskWrapper(task));
		}
		return results;
	}

	/**
	 * Fetches startup tasks, then scheduled tasks, waiting for each response in turn.
	 */
	static class FetchTask extends Task<List<PlaybackTaskWrapper>> {

		/**
		 * Each reply callback appends to the shared results list and counts down its latch.
		 * Awaiting that latch makes this thread wait for the reply, so startup wrappers always
		 * come before scheduled ones. If a reply never comes, await blocks until the thread is
		 * interrupted, which throws InterruptedException and fails the task.
		 */
		@Override
		protected List<PlaybackTaskWrapper> call() throws InterruptedException {
			final List<PlaybackTaskWrapper> results = new ArrayList<>();
			final CountDownLatch startupTasksLatch = new CountDownLatch(1);
			MuseManagerProxy.sendCommand(
					new Command(
							GetStartupTasksRequestFactory.createRequest(),
							new AbstractMuseResponse<IwGetStartupTasksResponse>() {
								@Override
								public void onResponse(IwGetStartupTasksResponse response) {
									results.addAll(
											wrapStartupPlaybackTasks(
													response.getStartupTasks()
											)
									);
									startupTasksLatch.countDown();
								}
							}
					)
			);
			startupTasksLatch.await();
			final CountDownLatch scheduledTasksLatch = new CountDownLatch(1);
			MuseManagerProxy.sendCommand(
					new Command(
							GetScheduledTasksRequestFactory.createRequest(),
							new AbstractMuseResponse<IwGetScheduledTasksResponse>() {
								@Override
								public void onResponse(IwGetScheduledTasksResponse response) {
									results.addAll(
											wrapScheduledPlaybackTasks(
													response.getScheduledTasks()
											)
									);
									scheduledTasksLatch.countDown();
								}
							}
					)
			);
			scheduledTasksLatch.await();
			// The latch countdowns make the callbacks' additions visible to this thread before the
			// list is returned.
			return results;
		}

	}

	static class FetchService extends Service<List<PlaybackTaskWrapper>> {

		/**
		 * Service calls createTask on each start or restart, and a JavaFX Task runs only once, so
		 * every fetch gets a new FetchTask.
		 */
		@Override
		protected Task<List<PlaybackTaskWrapper>> createTask() {
			return new FetchTask();
		}

	}

}
