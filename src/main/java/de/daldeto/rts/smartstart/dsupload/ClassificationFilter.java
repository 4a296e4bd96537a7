/*
 * A DownloadFilter that only stores a classification pattern, unchanged, for callers to read.
 */
package de.daldeto.rts.smartstart.dsupload;

/**
 * Holds a classification code pattern used as a download filter.
 */
public class ClassificationFilter implements DownloadFilter {
	private final String pattern;

	public ClassificationFilter(String aPattern) {
		pattern = aPattern;
	}

	public String getPattern() {
		return pattern;
	}
}
