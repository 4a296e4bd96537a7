/*
 * Base for 7-Zip-JBinding extraction callbacks that turns progress reporting and per-entry
 * preparation into no-ops, so subclasses only implement getStream and setOperationResult.
 */
package de.daldeto.distributionserver.upload.service.util;

import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.IArchiveExtractCallback;
import net.sf.sevenzipjbinding.SevenZipException;

public abstract class AbstractArchiveExtractCallback implements
		IArchiveExtractCallback {
	/**
	 * Archive entry paths may use either separator, so subclasses search for both when splitting a
	 * path.
	 */
	protected static final String SLASH_STR = "/";
	protected static final String BACK_SLASH_STR = "\\";

	@Override
	public void setTotal(long total) throws SevenZipException {
	}

	@Override
	public void setCompleted(long completeValue) throws SevenZipException {
	}

	@Override
	public void prepareOperation(ExtractAskMode extractAskMode)
			throws SevenZipException {
	}

}
