/*
 * Case-insensitive substring search over albums, matching the search text against the album name
 * or the artist's name. Both sides are lower-cased with a fixed English locale, so the results do
 * not depend on the machine's default locale.
 */
package uk.co.valrodor.muse.manager.library;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.manager.controller.LibraryContentController;

public final class AlbumListSearchFilter
{
    private static final Locale LOCALE = Locale.ENGLISH;

    private AlbumListSearchFilter()
    {
    }

    /**
     * result is cleared and refilled only once filtering has finished, and it ends up holding the
     * matches in totalAlbums order. Example: "moon" matches an album by an artist named "Blue Moon
     * Trio". An empty search string matches every album, and a null one throws
     * NullPointerException. The duration is logged under the LibraryContentController logger.
     */
    public static void filterAlbumResults(List<SiAlbum> totalAlbums,
                                          List<SiAlbum> result,
                                          String searchString)
    {
        long start = System.currentTimeMillis();
        final String searchStringLower = searchString.toLowerCase(LOCALE);

        final List<SiAlbum> filteredAlbums = totalAlbums.stream()
                                                        .filter(album -> isAlbumMatchInternal(album,
                                                                                              searchStringLower))
                                                        .collect(Collectors.toList());
        result.clear();
        result.addAll(filteredAlbums);
        LoggerFactory.getLogger(LibraryContentController.class)
                     .info("filter albums duration: "
                         + (System.currentTimeMillis() - start)
                         + "ms");
    }

    public static boolean isAlbumMatch(SiAlbum album, String searchString)
    {
        final String searchStringLower = searchString.toLowerCase(LOCALE);
        return isAlbumMatchInternal(album, searchStringLower);
    }

    private static boolean isAlbumMatchInternal(SiAlbum album, String searchStringLower)
    {
        return album.getName().toLowerCase(LOCALE).contains(searchStringLower)
            || album.getArtist().getName().toLowerCase(LOCALE).contains(searchStringLower);
    }

}
