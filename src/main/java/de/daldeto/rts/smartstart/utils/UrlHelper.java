/*
 * String helpers for URLs that work only with substring and replace steps, not with java.net
 * parsing.
 */
package de.daldeto.rts.smartstart.utils;

import org.apache.commons.lang.StringUtils;

/**
 * Helpers for the URLs and server paths SmartStart downloads from.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /** Backslashes become slashes and blanks become %20. */
    public static String normalizeUrlString(final String aUrl) {
        // Null input gives null, because the StringUtils calls pass null through. Only spaces are
        // encoded.
        return StringUtils.replace(StringUtils.replace(StringUtils.trim(aUrl), "\\", "/"), " ", "%20");
    }

    /** The last path segment, without query. */
    public static String getFileName(final String aUrl) {
        final String path = StringUtils.substringBefore(aUrl, "?");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The feed of a language: "/rss/feed.xml" and "de" give "/rss/feed_de.xml". */
    public static String getLanguageRssUrl(final String aRssUrl, final String aLanguageCode) {
        if (StringUtils.isEmpty(aLanguageCode)) {
            return aRssUrl;
        }
        final int dot = aRssUrl.lastIndexOf('.');
        // If the last segment has no dot, the code is appended. For example, /rss/feed gives
        // /rss/feed_de, and /v1.2/feed gives /v1.2/feed_de, because that dot lies before the last
        // slash.
        if (dot <= aRssUrl.lastIndexOf('/')) {
            return aRssUrl + "_" + aLanguageCode;
        }
        return aRssUrl.substring(0, dot) + "_" + aLanguageCode + aRssUrl.substring(dot);
    }
}
