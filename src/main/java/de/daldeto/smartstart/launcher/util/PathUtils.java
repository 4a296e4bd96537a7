/*
 * Path helpers. They compute a relative path between two files from their canonical segments,
 * normalise separators and slashes, drop the last element of an array and build a URI with an
 * optional port.
 */
package de.daldeto.smartstart.launcher.util;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Helper methods for working with file paths like "/dir1/dir11/../dir2/foo.html"
 * 
 */
public final class PathUtils {

	public static final String SEPARATOR = "/";

	private PathUtils() {
		// do nothing
	}

	/**
	 * Segments run from leaf to root, so the last element is the root's name, which is empty for a
	 * Unix root.
	 */
	private static List<String> getPathSegments(final File file) throws IOException {
		final List<String> data = new ArrayList<String>();
		File cur = file.getCanonicalFile();
		while (cur != null) {
			data.add(cur.getName());
			cur = cur.getParentFile();
		}
		return data;
	}

	private static String relativizeSegments(final List<String> from, final List<String> to) {
		final String upDir2 = "../";
		int fromIdx = from.size() - 1;
		int toIdx = to.size() - 1;
		String relath = "";

		// Comparison starts at the root end and stops at the first differing segment.
		while (fromIdx >= 0 && toIdx >= 0 && from.get(fromIdx).equals(to.get(toIdx))) {
			fromIdx--;
			toIdx--;
		}
		// Identical canonical paths give "./".
		if (fromIdx == -1 && toIdx == -1) {
			relath += "./";
		} else {
			// Each remaining segment of the from path, its last one included, becomes "../", so
			// from is treated as a directory. Example: from /a/b to /a/c/d.txt gives from [b, a,
			// ""] and to [d.txt, c, a, ""]. After "" and a match, one "../" is added, then "c/"
			// and "d.txt", giving "../c/d.txt".
			while (fromIdx >= 0) {
				relath += upDir2;
				fromIdx--;
			}
			while (toIdx >= 1) {
				relath += to.get(toIdx) + "/";
				toIdx--;
			}
			// The last to segment gets no trailing slash; when to is an ancestor of from nothing
			// is appended, and the result is only "../" steps.
			if (toIdx >= 0) {
				relath += to.get(toIdx);
			}
		}
		return relath;
	}

	public static String relativePath(final String fromRes, final String toRes) throws IOException {
		final File fromFile = new File(fromRes);
		final File toFile = new File(toRes);

		// Both paths are made canonical, which may query the file system and throw IOException.
		final List<String> fromSegs = getPathSegments(fromFile);
		final List<String> toSegs = getPathSegments(toFile);

		return relativizeSegments(fromSegs, toSegs);
	}

	/**
	 * A path as URI path part: slashes only, one leading slash and no trailing one; null, empty or
	 * "/" give "". Example: "root\\setup/" gives "/root/setup".
	 */
	public static String normalize(String source) {
		final String path = StringUtils.isEmpty(source) ? "" : removeTrailingSlash(source.replace('\\', '/'));
		return path.isEmpty() ? path : ensureLeadingSlash(path);
	}

	public static String ensureLeadingSlash(String source) {
		if (!source.startsWith(SEPARATOR)) {
			source = "/" + source;
		}
		return source;
	}

	public static String ensureTrailingSlash(String source) {
		if (!source.endsWith("/")) {
			source = source + "/";
		}
		return source;
	}

	public static String removeTrailingSlash(String source) {
		// Only one trailing slash is removed: "a//" becomes "a/" and "/" becomes "".
		if (source.endsWith("/")) {
			source = source.substring(0, source.lastIndexOf("/"));
		}
		return source;
	}

	public static String[] dropLast(final String... source) {
		final int length = source.length - 1;
		// Arrays of zero or one elements give an empty array.
		final String[] retVal = length > 0 ? new String[length] : new String[0];

		for (int i = 0; i < retVal.length; i++) {
			retVal[i] = source[i];
		}
		return retVal;
	}

	public static URI createUri(String scheme, String host, int port, String path) throws URISyntaxException {
		// This four-argument form takes scheme, host, path and fragment; when a scheme is given
		// the path must be empty or start with a slash, or it throws.
		URI uri = new URI(scheme, host, path, null);
		try {
			// The URI is rebuilt with the port, where -1 leaves it undefined; if the rebuild
			// fails, the URI without a port is returned.
			return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), port, uri.getPath(), uri.getQuery(), uri.getFragment());
		} catch (URISyntaxException e) {
			return uri;
		}
	}
}
