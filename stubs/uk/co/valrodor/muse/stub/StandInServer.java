/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * The protocol port: plain TCP on 127.0.0.1, one thread per connection, events to registered connections.
 */
package uk.co.valrodor.muse.stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/** Accepts protocol connections and routes requests to {@link StandInHandlers}. */
final class StandInServer implements StandInPlayer.EventSink {
    private static final Logger LOG = Logger.getLogger(StandInServer.class.getName());

    private final ServerSocket serverSocket;
    private final List<StandInConnection> connections = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger();
    private final StandInHandlers handlers;
    private final List<String[]> streams;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    StandInServer(int port, StandInHandlers handlers, List<String[]> streams) throws IOException {
        this.handlers = handlers;
        this.streams = streams;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        Thread t = new Thread(this::acceptLoop, "standin-accept-" + port);
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                s.setTcpNoDelay(true);
                StandInConnection c = new StandInConnection(s, this, counter.incrementAndGet());
                connections.add(c);
                Thread t = new Thread(c);
                t.setDaemon(true);
                t.start();
            } catch (IOException ex) {
                if (running) {
                    LOG.warning("accept failed: " + ex);
                }
            }
        }
    }

    void dispatch(StandInConnection conn, Document doc, String xml) {
        String fn = handlers.functionName(doc);
        if (fn == null) {
            return; // heartbeat or empty envelope
        }
        // a request to a player names it in its first <id> (other requests may put another id first)
        org.w3c.dom.NodeList ids = doc.getElementsByTagName("id");
        String pid = ids.getLength() == 0 ? "" : ids.item(0).getTextContent().trim();
        log.add(conn.name() + (streams.stream().anyMatch(st -> st[0].equals(pid)) ? "/player-" + pid : "") + " " + fn);
        if (log.size() > 2000) {
            log.remove(0);
        }
        handlers.handle(conn, doc, fn, xml);
    }

    void closed(StandInConnection c) {
        connections.remove(c);
    }

    @Override
    public void event(String playerId, String xml) {
        for (StandInConnection c : connections) {
            if (c.registered().contains(playerId)) {
                c.send(xml);
            }
        }
    }

    List<StandInConnection> connections() {
        return connections;
    }

    /** Function names received, oldest first ("conn-N name", "conn-N/player-P name" for a request to player P). */
    List<String> requestLog() {
        return log;
    }

    void close() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing
        }
        for (StandInConnection c : connections) {
            c.close();
        }
    }
}
