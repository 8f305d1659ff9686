/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * One client connection: splits the request stream into documents, writes replies and events.
 */
package uk.co.valrodor.muse.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Reader thread for one socket. Requests arrive as back-to-back documents, each with its own XML
 * declaration; heartbeats are dropped. Replies and events go out without a declaration.
 */
final class StandInConnection implements Runnable {
    private static final Logger LOG = Logger.getLogger(StandInConnection.class.getName());
    private static final byte[] HEARTBEAT = "<?xml version=\"1.0\" encoding=\"utf-8\"?><sireq></sireq>"
            .getBytes(StandardCharsets.UTF_8);
    private static final byte[] END = "</sireq>".getBytes(StandardCharsets.UTF_8);

    private final Socket socket;
    private final StandInServer server;
    private final OutputStream out;
    private final Object writeLock = new Object();
    private final Set<String> registered = ConcurrentHashMap.newKeySet();
    private final String name;
    private volatile boolean closed;

    StandInConnection(Socket socket, StandInServer server, int number) throws IOException {
        this.socket = socket;
        this.server = server;
        this.out = socket.getOutputStream();
        this.name = "conn-" + number;
    }

    String name() {
        return name;
    }

    Set<String> registered() {
        return registered;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("standin-" + name);
        byte[] chunk = new byte[16384];
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        try (InputStream in = socket.getInputStream()) {
            int n;
            while ((n = in.read(chunk)) > 0) {
                pending.write(chunk, 0, n);
                byte[] buf = pending.toByteArray();
                buf = removeAll(buf, HEARTBEAT);
                int start = 0;
                int end;
                while ((end = indexOf(buf, END, start)) >= 0) {
                    int stop = end + END.length;
                    String doc = new String(buf, start, stop - start, StandardCharsets.UTF_8);
                    start = stop;
                    handle(doc);
                }
                pending.reset();
                pending.write(buf, start, buf.length - start);
            }
        } catch (IOException ex) {
            if (!closed) {
                LOG.log(Level.FINE, name + " closed: " + ex);
            }
        } finally {
            close();
        }
    }

    private void handle(String raw) {
        String xml = raw.replaceAll("<\\?xml[^>]*\\?>", "").trim();
        int s = xml.indexOf("<sireq");
        if (s < 0) {
            return;
        }
        xml = xml.substring(s);
        Document doc;
        try {
            doc = parse(xml);
        } catch (Exception ex) {
            LOG.warning(name + ": unreadable request dropped: " + ex + " : " + abbreviate(xml));
            return;
        }
        server.dispatch(this, doc, xml);
    }

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        f.setValidating(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        f.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        DocumentBuilder b = f.newDocumentBuilder();
        return b.parse(new InputSource(new StringReader(xml)));
    }

    static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }

    /** Writes one complete message (reply or event); messages never interleave. */
    void send(String message) {
        if (closed || message == null) {
            return;
        }
        synchronized (writeLock) {
            try {
                out.write(message.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ex) {
                close();
            }
        }
    }

    /** Runs a streaming writer under the write lock (used for track content). */
    void sendStreaming(StreamingBody body) {
        if (closed) {
            return;
        }
        synchronized (writeLock) {
            try {
                Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
                body.write(w, out);
                w.flush();
                out.flush();
            } catch (IOException ex) {
                close();
            }
        }
    }

    interface StreamingBody {
        void write(Writer writer, OutputStream raw) throws IOException;
    }

    void close() {
        if (closed) {
            return;
        }
        closed = true;
        registered.clear();
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        server.closed(this);
    }

    private static int indexOf(byte[] buf, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= buf.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (buf[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] removeAll(byte[] buf, byte[] pat) {
        int i = indexOf(buf, pat, 0);
        if (i < 0) {
            return buf;
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream(buf.length);
        int from = 0;
        while (i >= 0) {
            o.write(buf, from, i - from);
            from = i + pat.length;
            i = indexOf(buf, pat, from);
        }
        o.write(buf, from, buf.length - from);
        return o.toByteArray();
    }
}
