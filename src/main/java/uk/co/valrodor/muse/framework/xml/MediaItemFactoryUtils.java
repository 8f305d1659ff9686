package uk.co.valrodor.muse.framework.xml;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;

/**
 * Helpers shared by the StAX media item parsers.
 */
public final class MediaItemFactoryUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(MediaItemFactoryUtils.class);

	private MediaItemFactoryUtils() {
	}

	/**
	 * Sets the item's art URL. An absent or empty URL leaves it unset; a malformed one is logged
	 * and ignored.
	 */
	public static void setCoverArtUrl(final IwAbstractArtworkItem item, final String url) {
		if (url == null || url.trim().isEmpty()) {
			return;
		}
		try {
			item.setArtUrl(new URL(url.trim()));
		} catch (MalformedURLException e) {
			LOGGER.warn("Invalid cover art URL: " + url, e);
		}
	}
}
