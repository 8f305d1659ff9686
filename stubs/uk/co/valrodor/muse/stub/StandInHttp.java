/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * Artwork over HTTP on 127.0.0.1 (the get...Art.cgi URLs the items carry); where there is none, the
 * default cover when the URL asks for it (df=true), else 404.
 */
package uk.co.valrodor.muse.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Serves /get{Track,Album,Artist,Genre,Composer,Playlist,...}Art.cgi?id=ID from the library's artwork. */
final class StandInHttp {
    private final HttpServer server;
    private final StandInState state;
    private final MuseStandIn standIn;

    StandInHttp(int port, StandInState state, MuseStandIn standIn) throws IOException {
        this.state = state;
        this.standIn = standIn;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 20);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    int getPort() {
        return server.getAddress().getPort();
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null) {
            return m;
        }
        for (String p : q.split("&")) {
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i);
            String v = i < 0 ? "" : p.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String name = path.startsWith("/") ? path.substring(1) : path;
            if (name.startsWith("standin/")) {
                standIn.httpExtra(ex, name.substring("standin/".length()), q);
                return;
            }
            byte[] art = name.endsWith("Art.cgi") ? state.artFor(name, q.get("id")) : null;
            if (art == null && name.endsWith("Art.cgi") && "true".equals(q.get("df"))) {
                try (java.io.InputStream in = StandInHttp.class.getResourceAsStream("/muse_default_coverart.png")) {
                    art = in.readAllBytes();
                }
            }
            if (art == null) {
                send(ex, 404, "text/plain", "no artwork".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, mime(art), art);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    private static String mime(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N') {
            return "image/png";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "image/jpeg";
    }

    void stop() {
        server.stop(0);
    }
}
