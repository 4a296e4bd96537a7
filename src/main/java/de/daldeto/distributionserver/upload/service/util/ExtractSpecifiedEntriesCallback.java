/*
 * Extracts only archive entries whose exact path is a key in the map, writing each to its mapped
 * file through ExtractCallback; all other entries get no stream and are skipped. Accepted entries
 * always match exactly, so the temporary directory passed as fallback base is never used for them.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.io.File;
import java.util.Map;

import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZipException;

public class ExtractSpecifiedEntriesCallback extends ExtractCallback {

	private final IInArchive mInArchive;
	private final Map<String, File> mSourceTargets;

	public ExtractSpecifiedEntriesCallback(final IInArchive inArchive,
			final Map<String, File> pSourceTargets) {

		super(inArchive, org.apache.commons.io.FileUtils.getTempDirectory(), pSourceTargets);
		mInArchive = inArchive;
		mSourceTargets = pSourceTargets;

	}

	@Override
	public ISequentialOutStream getStream(int index,
			ExtractAskMode extractAskMode) throws SevenZipException {
		// The parent's archive and map fields are private, so this class keeps its own references
		// to look the path up before delegating.
		String tPath = (String) mInArchive.getProperty(index, PropID.PATH);
		if (mSourceTargets.get(tPath) != null) {
			return super.getStream(index, extractAskMode);
		}
		return null;
	}
}
