/*
 * Rewrites a URL so it points at the configured IP address over plain http.
 */
package uk.co.valrodor.muse.utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.manager.config.MuseConfig;

public final class WebServerUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(WebServerUtils.class);
  private static final String WEB_SERVER_PROTOCOL = "http://";
  private static final char COLON_CHAR = ':';
  private static final char QUERY_CHAR = '?';
  private static final int URL_STRING_BUFFER_SIZE = 128;

  private WebServerUtils() {}

  /**
   * Only the port, path and query of the given URL are kept; its protocol, host, user info and
   * fragment are replaced or dropped, and the query is re-added after '?' only when present.
   */
  public static URL replaceUrlIpAddress(final URL url) {

    final StringBuilder sb = new StringBuilder(URL_STRING_BUFFER_SIZE);

    sb.append(WEB_SERVER_PROTOCOL).append(MuseConfig.getIPAddress()).append(COLON_CHAR).
    append(url.getPort()).append(url.getPath());
    if (url.getQuery() != null) {
      sb.append(QUERY_CHAR).append(url.getQuery());
    }
    
    URL webServerUrl = null;
    
    // If the rebuilt string is not a valid URL, the failure is logged with that string and null is
    // returned, so callers must handle a null result.
    try {
      webServerUrl = new URL(sb.toString());
    } catch (MalformedURLException e) {
      LOGGER.error("Failed to create url: " + sb.toString(), e);
    }
    
    return webServerUrl;
  }

}
