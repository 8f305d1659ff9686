/*
 * Looks up a playlist by its ID in a collection.
 */
package uk.co.valrodor.muse.utils;

import java.util.Collection;

import uk.co.valrodor.muse.framework.media.SiPlaylist;

public final class SiPlaylistUtils {

  private SiPlaylistUtils() {
  }
  
  /**
   * Returns the first playlist whose getID equals id, or null when none matches; a null id throws
   * NullPointerException once the collection is non-empty.
   */
  public static SiPlaylist findById(final Collection<SiPlaylist> playlists, final String id){
    return playlists.stream()
    .filter(p -> id.equals(p.getID()))
    .findFirst()
    .orElse(null);
  }
  
}
