/*
 * Returns the first stream in the collection whose ID equals the given id, or null when none does.
 * A null id throws, because equals is called on it.
 */
package uk.co.valrodor.muse.utils;

import java.util.Collection;

import uk.co.valrodor.muse.framework.protocol.IwAudioStream;

public final class IwAudioStreamUtils {

    private IwAudioStreamUtils() {
    }

    public static IwAudioStream findById(Collection<IwAudioStream> streams, String id) {
        return streams.stream().filter(s -> id.equals(s.getID())).findFirst().orElse(null);
    }

}
