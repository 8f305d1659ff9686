/*
 * Holds two static connections to one Muse server, a general one and a track-transfer one, and
 * routes commands to them. startMuseProxy, stopMuseProxy and shutdownMuseProxy queue their work on
 * one named single-thread executor, so rebuilding, starting and closing the connections run one at
 * a time in submission order. When the general connection reports a successful connect, it
 * refreshes server and player state and asks for the available streams. Replies, server error
 * responses and refresh requests are posted to the event bus on the JavaFX application thread, and
 * a socket exception on either connection queues a full restart.
 */
package uk.co.valrodor.muse.manager.connection;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.protocol.IwGetAvailableStreamsResponse;
import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.MuseProxy;
import uk.co.valrodor.muse.io.interfaces.IOError;
import uk.co.valrodor.muse.io.interfaces.SiErrorResponseHandler;
import uk.co.valrodor.muse.io.interfaces.SocketExceptionCallback;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.config.MuseConfig;
import uk.co.valrodor.muse.manager.event.Events;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.AvailableStreamsEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.request.GetAvailableStreamsRequestFactory;
import uk.co.valrodor.muse.manager.server.ServerVersion;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public final class MuseManagerProxy {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(MuseManagerProxy.class);
	/**
	 * Every start, stop and shutdown task runs on this one thread, so a restart triggered by a
	 * socket exception cannot interleave with another restart or a close.
	 */
	private static final ExecutorService SINGLE_THREADED_EXECUTOR = Executors
			.newSingleThreadExecutor(new ThreadFactoryBuilder()
					.setNameFormat("MuseManagerProxy-executor").build());

	/**
	 * Volatile because the executor thread assigns these while command senders on other threads
	 * read them; both stay null until the first queued start task has run.
	 */
	private volatile static MuseProxy sMuseProxyGeneral;
	private volatile static MuseProxy sMuseProxyTrackTransfer;

	private MuseManagerProxy() {

	}

	/**
	 * Throws IwException instead of returning null, so a command sent before the first start task
	 * has run fails at once.
	 */
	private static MuseProxy getGeneralInstance() {
		if (sMuseProxyGeneral == null) {
			throw new IwException(
					"Cannot get general instance, Muse Proxy not initialized!");
		}

		return sMuseProxyGeneral;
	}

	private static MuseProxy getTrackTransferInstance() {
		if (sMuseProxyTrackTransfer == null) {
			throw new IwException(
					"Cannot get track transfer instance, Muse Proxy not initialized!");
		}

		return sMuseProxyTrackTransfer;
	}

	/**
	 * Closes an old connection only if it still reports connected, then always builds a fresh pair
	 * for the same address; the track-transfer proxy gets null for the secure port. Runs only on
	 * the executor thread.
	 */
	private static void init(String ipAddress, int securePort, int insecurePort) {
		if (sMuseProxyGeneral != null && sMuseProxyGeneral.isConnected()) {
			sMuseProxyGeneral.close();
		}
		sMuseProxyGeneral = new MuseProxy(ipAddress, securePort, insecurePort,
				"General");

		if (sMuseProxyTrackTransfer != null
				&& sMuseProxyTrackTransfer.isConnected()) {
			sMuseProxyTrackTransfer.close();
		}
		sMuseProxyTrackTransfer = new MuseProxy(ipAddress, null, insecurePort,
				"TrackTransfer");
	}

	public static void startMuseProxy() {
		SINGLE_THREADED_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				init(MuseConfig.getIPAddress(), MuseConfig.SECURE_PORT, MuseConfig.INSECURE_PORT);

				// Handlers are attached before start is called; only the general connection gets
				// true and runs the post-connect queries.
				setConnectionHandlers(getGeneralInstance(), true);
				setConnectionHandlers(getTrackTransferInstance(), false);

				getGeneralInstance().setPingInterval(60);
				getGeneralInstance().start();
				getTrackTransferInstance().setPingInterval(60);
				getTrackTransferInstance().start();

			}
		});
	}

	/**
	 * The restart is only queued, and this call returns before it runs, so the command goes to
	 * whichever instance the field holds at that moment.
	 */
	public static void sendCommand(Command command) {
		if (!getGeneralInstance().isConnected()) {
			startMuseProxy();
		}
		getGeneralInstance().sendCommand(command);
	}

	/**
	 * Same as sendCommand but for the track-transfer connection; a disconnect here restarts both
	 * connections, not just this one.
	 */
	public static void sendTrackTransferCommand(Command command) {
		if (!getTrackTransferInstance().isConnected()) {
			startMuseProxy();
		}
		getTrackTransferInstance().sendCommand(command);
	}

	public static void stopMuseProxy() {
		SINGLE_THREADED_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				getGeneralInstance().close();
				getTrackTransferInstance().close();
			}
		});
	}

	/**
	 * shutdown still lets the close task queued just before it run, but any later startMuseProxy
	 * or stopMuseProxy call, including one from a socket exception callback, is rejected by the
	 * executor.
	 */
	public static void shutdownMuseProxy() {
		SINGLE_THREADED_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				getGeneralInstance().close();
				getTrackTransferInstance().close();
			}
		});
		SINGLE_THREADED_EXECUTOR.shutdown();
	}

	/**
	 * Goes through sendCommand, so it uses the general connection; Platform.runLater moves the
	 * post onto the JavaFX application thread, whatever thread delivers the reply.
	 */
	private static void queryStreams() {
		sendCommand(new Command(GetAvailableStreamsRequestFactory
				.createRequest(),
				new AbstractMuseResponse<IwGetAvailableStreamsResponse>() {
					@Override
					public void onResponse(
							final IwGetAvailableStreamsResponse response) {
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								EventBusSingleton
										.getInstance()
										.post(new AvailableStreamsEventImpl(
												response.getStreams()));
							}
						});
					}
				}));

	}

	private static void refreshContentView() {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				EventBusSingleton.getInstance().post(
						new RefreshContentEventImpl());
			}
		});
	}

	/**
	 * register is true only for the general connection; the track-transfer connection gets the
	 * same error, socket-exception and error-response handlers but does nothing extra on connect.
	 */
	private static void setConnectionHandlers(MuseProxy proxy, boolean register) {
		proxy.setIOConnectedHandler(successfull -> {
			// On a successful general connect: update the server version, register for the current
			// player's events, refresh the content view, query that player's state, then request
			// the available streams.
			if (successfull && register) {
				ServerVersion.update();
				Events.registerForEvents(PlayerStatus.getInstance()
						.getPlayerId());
				refreshContentView();
				PlayerStatus.queryPlayerState(PlayerStatus.getInstance()
						.getPlayerId());
				queryStreams();
			}
		});
		proxy.setIOErrorHandler(new IOError() {
			@Override
			public void execute() {
				LOGGER.warn("Failed to connect to muse server!");
			}
		});
		proxy.setSocketExceptionCallback(new SocketExceptionCallback() {

			@Override
			public void socketExceptionOccuredSend() {
				// Either direction of socket failure queues a rebuild of both connections on the
				// executor.
				startMuseProxy();
			}

			@Override
			public void socketExceptionOccuredReceive() {
				startMuseProxy();
			}
		});
		proxy.setErrorResponseHandler(new SiErrorResponseHandler() {
			@Override
			public void update(final SiErrorResponse errorResponse) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						EventBusSingleton.getInstance().post(
								new ErrorResponseEventImpl(errorResponse));
					}
				});
			}
		});
	}
}
