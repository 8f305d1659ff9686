/*
 * Case-insensitive substring search over radio stations that matches the query against each
 * station's name or its genre name. The query and the fields are lower-cased with a fixed English
 * locale, so the results don't change with the user's default locale.
 */
package uk.co.valrodor.muse.manager.library;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.manager.controller.LibraryContentController;

public final class RadioStationListSearchFilter {

    private static final Locale LOCALE = Locale.ENGLISH;

    private RadioStationListSearchFilter() {

    }

    public static void filterRadioStationResults(List<SiRadioStation> totalRadios, List<SiRadioStation> result, String searchString) {
        long start = System.currentTimeMillis();
        String searchStringLower = searchString.toLowerCase(LOCALE);
        // Matches are collected into a new list before result is cleared, so the same list can be
        // passed as both totalRadios and result. An empty search string matches every station,
        // since every string contains it.
        List<SiRadioStation> filteredAlbums = totalRadios.stream()
                .filter(radio -> isRadioStationMatchInternal(radio, searchStringLower))
                .collect(Collectors.toList());
        result.clear();
        result.addAll(filteredAlbums);
        LoggerFactory.getLogger(LibraryContentController.class).info("filter radio stations duration: " + (System.currentTimeMillis() - start) + "ms");
    }

    public static boolean isRadioStationMatch(SiRadioStation radio, String searchString) {
        String searchStringLower = searchString.toLowerCase(LOCALE);
        return isRadioStationMatchInternal(radio, searchStringLower);
    }

    private static boolean isRadioStationMatchInternal(SiRadioStation radio, String searchStringLower) {
        return radio.getName().toLowerCase(LOCALE).contains(searchStringLower) ||
                radio.getGenre().getName().toLowerCase(LOCALE).contains(searchStringLower);
    }

}
