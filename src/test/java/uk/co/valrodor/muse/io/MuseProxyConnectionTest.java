/*
 * Checks MuseProxy against a fake server on a loopback socket. In the first test, a peer thread
 * reads one request and answers with a version response and a playerStatus event. Futures carry
 * what the peer received and what each callback was given back to the test thread, which waits on
 * them with a timeout. The second test sends bytes that cannot be parsed and expects the
 * receive-failure callback and a proxy that reports itself disconnected.
 */
package uk.co.valrodor.muse.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import uk.co.valrodor.muse.framework.protocol.SiGetVersionRequest;
import uk.co.valrodor.muse.framework.protocol.SiGetVersionResponse;
import uk.co.valrodor.muse.framework.protocol.SiPlayerStatus;
import uk.co.valrodor.muse.framework.protocol.SiPlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiRepeatState;
import uk.co.valrodor.muse.framework.protocol.SiServerVersion;
import uk.co.valrodor.muse.io.interfaces.SocketExceptionCallback;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;

/**
 * A request goes out through MuseProxy to a socket on 127.0.0.1; the reply and an event, each
 * with its own XML declaration as the client itself sends them, come back through ReceiveThread.
 */
class MuseProxyConnectionTest {

	/**
	 * Each reply is prefixed with its own declaration, so the stream holds several XML documents
	 * back to back, and the receiver has to tell them apart.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	@Test
	void requestGetsResponseAndEvent() throws Exception {
		// The futures hand values from the socket and callback threads to the test thread, and get
		// with a timeout fails the test instead of hanging.
		CompletableFuture<SiGetVersionResponse> response = new CompletableFuture<>();
		CompletableFuture<SiPlayerStatusEvent> event = new CompletableFuture<>();
		CompletableFuture<String> received = new CompletableFuture<>();

		// Port 0 lets the system choose a free port, and a backlog of 1 suffices because only the
		// proxy connects.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread peer = new Thread(() -> serve(server, received));
			// As a daemon, a peer still blocked in accept or read cannot keep the JVM alive after
			// a failed test.
			peer.setDaemon(true);
			peer.start();

			// The handler is registered before the proxy starts, so it is in place before the
			// event can arrive.
			ResponseHandler.mapEventToResponse("playerStatus", new AbstractMuseResponse<SiPlayerStatusEvent>() {
				@Override
				public void onResponse(SiPlayerStatusEvent ev) {
					event.complete(ev);
				}
			});
			MuseProxy proxy = new MuseProxy("127.0.0.1", null, server.getLocalPort(), "test");
			try {
				proxy.start();
				assertTrue(proxy.isConnected());
				SiGetVersionRequest request = new SiGetVersionRequest();
				// serve copies the text inside cid into its response, so the check on the client
				// ID shows that the reply was built from this request.
				request.setClientID("cid-1");
				proxy.sendCommand(new Command(new MuseRequest(request), new AbstractMuseResponse<SiGetVersionResponse>() {
					@Override
					public void onResponse(SiGetVersionResponse resp) {
						response.complete(resp);
					}
				}));

				assertTrue(received.get(10, TimeUnit.SECONDS).contains("<getVersion/>"));
				SiGetVersionResponse resp = response.get(10, TimeUnit.SECONDS);
				assertEquals("cid-1", resp.getClientID());
				// The 2 is the middle argument of SiServerVersion(1, 2, 3) written by serve.
				assertEquals(2, resp.getVersion().getMinor());
				SiPlayerStatusEvent ev = event.get(10, TimeUnit.SECONDS);
				// Both values come from the event serve sends: its first argument true and player
				// "p1".
				assertTrue(ev.songDidEnd());
				assertEquals("p1", ev.getPlayerID());
			} finally {
				proxy.close();
				// The mapping is held statically by ResponseHandler and outlives this test, so it
				// is set back with null.
				ResponseHandler.mapEventToResponse("playerStatus", null);
			}
		}
	}

	/**
	 * Data the reader cannot parse ends the connection: the client is told of the failure and no
	 * longer reports itself connected, so it can connect again.
	 */
	@Test
	void unreadableReplyReportsTheFailure() throws Exception {
		CompletableFuture<Boolean> failed = new CompletableFuture<>();

		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread peer = new Thread(() -> {
				try (Socket socket = server.accept()) {
					// A lone closing tag with no opening element cannot be parsed.
					socket.getOutputStream().write("</broken>".getBytes(StandardCharsets.UTF_8));
					socket.getOutputStream().flush();
					// Reading until end of stream keeps the connection open, so the failure comes
					// from parsing rather than from the peer closing.
					while (socket.getInputStream().read() >= 0) {
						// discard
					}
				} catch (Exception e) {
					// the client closed the connection
				}
			});
			peer.setDaemon(true);
			peer.start();

			MuseProxy proxy = new MuseProxy("127.0.0.1", null, server.getLocalPort(), "test");
			// The callback is set before start, since the failure is reported from the reading
			// side as soon as the bad bytes arrive.
			proxy.setSocketExceptionCallback(new SocketExceptionCallback() {
				@Override
				public void socketExceptionOccuredSend() {
					// not expected here
				}

				@Override
				public void socketExceptionOccuredReceive() {
					failed.complete(true);
				}
			});
			try {
				proxy.start();
				assertTrue(failed.get(10, TimeUnit.SECONDS));
				assertFalse(proxy.isConnected());
			} finally {
				// close runs even after the failure, so the socket is not left open.
				proxy.close();
			}
		}
	}

	/**
	 * Reads one request and answers with its version response and a playerStatus event.
	 */
	private static void serve(ServerSocket server, CompletableFuture<String> received) {
		try (Socket socket = server.accept()) {
			InputStream in = socket.getInputStream();
			StringBuilder request = new StringBuilder();
			byte[] buf = new byte[1024];
			// A request can arrive split over several reads, so reading goes on until the closing
			// sireq tag has been collected. End of stream before that means the client stopped
			// early.
			while (request.indexOf("</sireq>") < 0) {
				int n = in.read(buf);
				if (n < 0) {
					// This is caught below and completes received exceptionally, so the test's get
					// fails with this cause instead of timing out.
					throw new IllegalStateException("request not complete: " + request);
				}
				request.append(new String(buf, 0, n, StandardCharsets.UTF_8));
			}
			received.complete(request.toString());
			// Adding 5 skips the "<cid>" tag itself, so "<cid>cid-1</cid>" yields "cid-1". If the
			// tag is missing, substring throws, which ends up in received as well.
			String cid = request.substring(request.indexOf("<cid>") + 5, request.indexOf("</cid>"));
			SiPlayerStatus status = new SiPlayerStatus("p1", 12, false, true, false, SiRepeatState.OFF);
			OutputStream out = socket.getOutputStream();
			// The response and the event go out in one write, each behind its declaration, with
			// the response first.
			out.write((DECLARATION + new SiGetVersionResponse(cid, new SiServerVersion(1, 2, 3))
					+ DECLARATION + new SiPlayerStatusEvent(true, status)).getBytes(StandardCharsets.UTF_8));
			out.flush();
			// Keep the connection open until the client closes it.
			while (in.read(buf) >= 0) {
				// discard
			}
		} catch (Exception e) {
			// If received is already complete, this call has no effect, and the test sees the
			// failure through the other futures timing out.
			received.completeExceptionally(e);
		}
	}
}
