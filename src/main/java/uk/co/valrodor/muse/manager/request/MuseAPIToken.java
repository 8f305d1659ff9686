package uk.co.valrodor.muse.manager.request;

import java.util.UUID;

/**
 * The token that library and playlist changes carry in their tok element. The server echoes it
 * in the reply, so it only marks which client made a change; one value serves the whole process.
 */
public final class MuseAPIToken {
    private static final String TOKEN = "musemanager-" + UUID.randomUUID();

    private MuseAPIToken() {
    }

    public static String getToken() {
        return TOKEN;
    }
}
