/*
 * Downloads packages of files from a list of mirror servers, falling back to a master server, into
 * each package's destination directory, with resume, decryption and checksum retries. A caller
 * creates a package, then starts it with startOrResumeDwnld. That registers a fresh status and
 * DownloadData for the package and hands a Downloader to a thread pool. The Downloader walks the
 * package's units and calls downloadFile for each file, first on each mirror and then, if allowed,
 * on the master. downloadFile writes to a "_tmp" file, decrypts multi-part streams, throttles
 * through copyInputStream and renames the file when done. The shared flag in DownloadData is how
 * cancelDownload, cancelAll and stopDownload tell a running Downloader to stop between buffers,
 * units and retries.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.upload.service.exception.CipherExcpetion;
import de.daldeto.distributionserver.upload.service.util.CipherHelper;
import de.daldeto.distributionserver.upload.service.util.MD5CalculationUtils;
import de.daldeto.distributionserver.upload.service.util.XmlHelper;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.SmartStartMain;
import de.daldeto.rts.smartstart.io.FileUtils;
import de.daldeto.rts.smartstart.model.IDownloadFile;
import de.daldeto.rts.smartstart.model.IDownloadPackage;
import de.daldeto.rts.smartstart.model.IDownloadUnit;
import de.daldeto.rts.smartstart.protocol.ProtocolItem;
import de.daldeto.rts.smartstart.ui.DownloadProgressPanel;
import de.daldeto.rts.smartstart.ui.ISmartStartUI;
import de.daldeto.rts.smartstart.ui.SmartStartTrayStateEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DSDownloadService implements IDownloadService {
	private static final Log LOG = LogFactory.getLog(DSDownloadService.class);

	private static final int BYTE_TO_MB = 1024 * 1024;

	/**
	 * Speed limit in megabytes per second, shared by every download of every instance; 0 or any
	 * negative value means no throttling in copyInputStream.
	 */
	private static double downloadSpeedLimit = 0;

	/**
	 * 下载取消
	 */
	protected static final int CANCEL = 1;
	/**
	 * 正在下载
	 */
	protected static final int RUNNING = 2;
	/**
	 * 下载完成
	 */
	protected static final int FINISHED = 3;
	/**
	 * 下载没完成但是线程停止
	 */
	protected static final int CANCELLED = 4;

	/**
	 * Suffix of the partial file a download writes to; its length on disk is the resume offset for
	 * the next attempt.
	 */
	protected static final String TMP_EXT = "_tmp";

	/** Master.*/
	private final IFileAccess mMasterFileAccess;
	/** Mirrors.*/
	private final List<IFileAccess> mFileAccessList;

	/**
	 * Mutable state shared between the service's threads and one Downloader run; flag starts at 0
	 * (none of the constants), becomes RUNNING when run starts, then CANCEL, CANCELLED or
	 * FINISHED.
	 */
	static class DownloadData {
		int flag;
	}

	/**
	 * Weak keys: an entry disappears once nothing else references the package, so packages no
	 * longer held elsewhere drop out of getPackages and resumeDownloads.
	 */
	private final Map<IDownloadPackage, IDownloadStatus> downloadStatusMap = Collections.synchronizedMap(new WeakHashMap<IDownloadPackage, IDownloadStatus>());
	/**
	 * One DownloadData per package, replaced by each start; an older Downloader keeps its own
	 * object, so replacing the entry does not revive it.
	 */
	private final Map<IDownloadPackage, DownloadData> runningDownloads = Collections.synchronizedMap(new WeakHashMap<IDownloadPackage, DownloadData>());

	private final IServerFacade facade;

	/**
	 * Two core threads, up to 10, a queue of 20; when all 10 threads are busy and 20 runs wait,
	 * CallerRunsPolicy runs the Downloader on the thread calling startOrResumeDwnld, blocking it
	 * until that package ends.
	 */
	private final Executor downloadExecutor = new ThreadPoolExecutor(2, 10, 120, TimeUnit.SECONDS,
	        new ArrayBlockingQueue<Runnable>(20), new ThreadPoolExecutor.CallerRunsPolicy());

	private final SmartStartMain smartStartMain;

	private final ISmartStartUI smartStartUI;

	public DSDownloadService(final IFileAccess pMasterFileAccess,
			final List<IFileAccess> pFileAccessList,
			final IServerFacade aFacade,
			final SmartStartMain pSmartStartMain) {
		mMasterFileAccess = pMasterFileAccess;
		mFileAccessList = pFileAccessList;
		this.facade = aFacade;
		this.smartStartMain = pSmartStartMain;
		// The UI is read once here, so smartStartMain must already have its UI set when the
		// service is built.
		this.smartStartUI = this.smartStartMain.getSmartStartUI();
	}

	/**
	 * Sets CANCEL on every tracked run not yet FINISHED; runs notice it at their next flag check
	 * rather than at once.
	 */
	public void cancelAll() {
		for (final DownloadData tData : this.runningDownloads.values()) {
			if (tData.flag != FINISHED) {
				tData.flag = CANCEL;
			}
		}
	}

	public void cancelDownload(final IDownloadPackage aPkg) {
		final DownloadData tData = this.runningDownloads.get(aPkg);
		if ((tData != null) && (tData.flag != FINISHED)) {
			tData.flag = CANCEL;
			LOG.debug(("cacel " + aPkg.getId()));
		}
	}

	public IDownloadPackage createPackage(final List<IDownloadUnit> aUnits, final File aDestination) throws IOException {
		return this.facade.createPackage(aUnits, aDestination);
	}

	/**
	 * Cancels first so a running Downloader stops, then forgets the package; with aFull the files
	 * already written to the destination directory are deleted too.
	 */
	public void dropPackage(final IDownloadPackage aPkg, final boolean aFull) {
		cancelDownload(aPkg);
		this.downloadStatusMap.remove(aPkg);
		this.runningDownloads.remove(aPkg);
		if (aFull) {
			FileUtils.deleteAllFiles(aPkg.getDestinationDir());
		}
	}

	public IDownloadUnit getNewestDownloadUnit(final Collection<DownloadFilter> aFilters) {
		return null;
	}

	/**
	 * Linear scan over packages that currently have a status entry; returns null when no id
	 * matches, including once a finished run has removed its status.
	 */
	public IDownloadPackage getPackage(final String aId) {
		final Set<IDownloadPackage> tSet = this.downloadStatusMap.keySet();
		for (final Iterator iterator = tSet.iterator(); iterator.hasNext();) {
			final IDownloadPackage tPackage = (IDownloadPackage) iterator.next();
			if (tPackage.getId().equals(aId)) {
				return tPackage;
			}
		}
		return null;
	}

	public Collection<IDownloadPackage> getPackages() {
		// Returns a copy, so callers may iterate while downloads add or remove entries.
		return new ArrayList<IDownloadPackage>(this.downloadStatusMap.keySet());
	}

	/**
	 * Without a live status entry a fresh status is built whose total is the sum of all file sizes
	 * of all units, e.g. files of 300 and 700 bytes give a total of 1000 with 0 transferred.
	 */
	public IDownloadStatus getStatus(final IDownloadPackage aPkg) {
		final IDownloadStatus tDownloadStatus = this.downloadStatusMap.get(aPkg);
		if (tDownloadStatus != null) {
			return tDownloadStatus;
		}

		final DSDownloadStatus status = new DSDownloadStatus(0);
		final Collection<IDownloadUnit> tUnits = aPkg.getUnits();
		for (final Iterator tIterator = tUnits.iterator(); tIterator.hasNext();) {
			final IDownloadUnit tUnit = (IDownloadUnit) tIterator.next();
			final Collection<IDownloadFile> tFiles = tUnit.getFiles();
			for (final IDownloadFile tDownloadFile : tFiles) {
				status.setTotalByteCount(status.getTotalByteCount() + tDownloadFile.getSize());
			}
		}
		return status;
	}

	/**
	 * aUnit is not consulted; status is kept per package, and this returns null when the package
	 * has no live entry.
	 */
	public IDownloadStatus getStatus(final IDownloadPackage aPkg,
			final IDownloadUnit aUnit) {
		return this.downloadStatusMap.get(aPkg);
	}

	/**
	 * Restarts each known package whose run was cancelled, stopped or never tracked; RUNNING and
	 * FINISHED runs are left alone.
	 */
	public void resumeDownloads(final DownloadObserver aObserver) {

		final Collection<IDownloadPackage> tPackages = getPackages();

		for (final IDownloadPackage tPackage : tPackages) {
			final DownloadData tDownloadData = this.runningDownloads.get(tPackage);
			if ((tDownloadData == null) || (tDownloadData.flag == CANCEL) || (tDownloadData.flag == CANCELLED)) {
				startOrResumeDwnld(tPackage, aObserver);
			}
		}
	}

	public void startOrResumeDwnld(final IDownloadPackage aPkg, final DownloadObserver aObserver) {

		// Marks the previous run of the same package as CANCEL before its entries are replaced, so
		// two Downloaders do not keep writing the same temp file.
		cancelDownload(aPkg);

		final DSDownloadStatus tDownloadStatus = new DSDownloadStatus(0);
		this.downloadStatusMap.put(aPkg, tDownloadStatus);
		final DownloadData tDownloadData = new DownloadData();
		this.runningDownloads.put(aPkg, tDownloadData);

		final Downloader tDownloader = new Downloader(aObserver, tDownloadStatus, aPkg, tDownloadData);
		this.downloadExecutor.execute(tDownloader);
	}

	/**
	 * Same as the two-argument start, but the Downloader awaits the barrier when it ends, whether
	 * it finished, failed or was cancelled.
	 */
	public void startOrResumeDwnld(final IDownloadPackage aPkg, final DownloadObserver aObserver, final CyclicBarrier barrier) {
		cancelDownload(aPkg);

		final DSDownloadStatus tDownloadStatus = new DSDownloadStatus(0);
		this.downloadStatusMap.put(aPkg, tDownloadStatus);
		final DownloadData tDownloadData = new DownloadData();
		this.runningDownloads.put(aPkg, tDownloadData);

		final Downloader tDownloader = new Downloader(aObserver, tDownloadStatus, aPkg, tDownloadData,
				barrier);
		this.downloadExecutor.execute(tDownloader);
	}

	/**
	 * Downloads a DownloadFile to harddisk.
	 * 
	 * @param aPkg
	 * @param aDownloadStatus
	 * @param aDownloadData
	 * @param aDownloadFile
	 * @param aObserver
	 * @throws IOException
	 */
	protected boolean downloadFile(final IFileAccess pAccess, final IDownloadPackage aPkg, final IDownloadStatus aDownloadStatus, final DownloadData aDownloadData,
			final IDownloadFile aDownloadFile, final DownloadObserver aObserver, final IDownloadUnit aUnit) throws SSLAccessException,
			IOException, CipherExcpetion {
		// Returns true when the file is complete or the loop ran to its end, false when the run is
		// no longer RUNNING after a part's streams are opened; tOffset is the number of bytes
		// already in the temp file.
		long tOffset = 0;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Start downloadFile for " + aDownloadFile.getName());
		}

		final File tFile = resolveInDestination(aPkg.getDestinationDir(), aDownloadFile.getName());

		// check if file already exists
		if (tFile.exists()) {
			// A file already present under its final name is treated as done and is not compared
			// or downloaded again here.
			return true;
		} else { // if not check for tmp file to resume with download
			final File tTmpFile = resolveInDestination(aPkg.getDestinationDir(), aDownloadFile.getName()
					+ TMP_EXT);
			if (tTmpFile.exists()) {
				// Resuming: the progress counter starts at the temp file's length and the server
				// stream is later requested from that offset.
				aDownloadStatus.setTransferredByteCount(tTmpFile.length());
				tOffset = tTmpFile.length();
			} else {
				aDownloadStatus.setTransferredByteCount(0);
			}

			final String name = aDownloadFile.getName();
			final Long size = aDownloadFile.getSize();
			String toolTipMessage = "";
			// Tray text in thousands above 1000 bytes, e.g. 2500 gives "2k", while 800 or exactly
			// 1000 gives "800byte" or "1000byte".
			if (size > 1000) {
				toolTipMessage = String.valueOf((size / 1000)) + "k";
			} else {
				toolTipMessage = String.valueOf(size) + "byte";
			}
			this.smartStartUI.changeTrayIconByState(new TrayIconStateEvent(SmartStartTrayStateEnum.downloading, 1, toolTipMessage));
			String tFileName = aDownloadFile.getName();
			// Only spaces are escaped in the URL; a name starting with a space is left as is
			// because indexOf must be greater than 0.
			if (tFileName.indexOf(' ') > 0) {
				tFileName = tFileName.replace(" ", "%20");
			}

			String tRelativeUrl = aDownloadFile.getPath();
			if (tRelativeUrl.endsWith("/")) {
				tRelativeUrl = tRelativeUrl + tFileName;
			} else {
				tRelativeUrl = tRelativeUrl + "/" + tFileName;
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("downloadFile URL " + tRelativeUrl);
			}

			UpdateDescriptorType update = aUnit.getUpdateDescriptor();
			// Package, wenn nicht mitgegeben, nach Def auf jeden Fall 1
			int packageCount = 1;
			// Without a descriptor or a part count the file is fetched as a single stream.
			if ((update != null) && (update.getPackageCount() != null)) {
				packageCount = update.getPackageCount();
			}

			long packageOffset = tOffset;
			int packageIndex = 0;

			// each package part holds 500 MB
			if (packageCount > 1) {
				// Each server part holds 500 MB, so the resume offset picks the part and the
				// position in it, e.g. an offset of 1,100,000,000 gives part 2 at 51,424,000
				// bytes.
				packageIndex = (int) (tOffset / (500L * BYTE_TO_MB));
				packageOffset = tOffset % (500L * BYTE_TO_MB);
			}

			// A signing failure is logged and recorded in the protocol, and the unsigned URL is
			// used.
			if (pAccess.requiresSignedURL()) {
				try {
					tRelativeUrl = pAccess.getRelativeSignedUrl(tRelativeUrl);
				} catch (SmartStartException e) {
					SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(e.getMessage(),""));
					LOG.warn(e.getMessage(), e);
				}
			}

			// Part 0 uses the plain URL and part i uses the URL plus "_" and i.
			String packageUrl = tRelativeUrl;

			for (int i = packageIndex; i < packageCount; i++) {
				InputStream tStream = null;
				FileOutputStream tOut = null;
				try {
					if (i > 0) {
						packageUrl = tRelativeUrl + "_" + i;
					}

					// Only the first part fetched resumes mid-stream; later parts start at byte 0.
					if (i > packageIndex) {
						packageOffset = 0;
					}

					tStream = pAccess.getFileAsStream(packageUrl, true, packageOffset);
					// The total is reset to the whole file size for each part, so progress stays
					// relative to the whole file.
					aDownloadStatus.setTotalByteCount(aDownloadFile.getSize());

					// Appending keeps bytes from earlier attempts and earlier parts; the first
					// part of a new download creates the file.
					if (tTmpFile.exists()) {
						tOut = new FileOutputStream(tTmpFile, true);
					} else {
						tOut = new FileOutputStream(tTmpFile);
					}

					// Checked after the streams are opened, so a cancelled run returns here and
					// the finally block closes both streams.
					if (aDownloadData.flag != RUNNING) {
						return false;
					}

					if (update != null) {
						byte[] key = CipherHelper.createKey(update, XmlHelper.class.getSimpleName());
						// Every part except the last gets an extra stream from
						// createEncryptPaddingStream appended before decryption; the last part is
						// decrypted as received.
						if (i < (packageCount - 1)) {
							tStream = addPaddingData(tStream, key);
						}
						tStream = CipherHelper.createCipherStream(tStream, Cipher.DECRYPT_MODE, key);
					}

					final long downloadTime = copyInputStream(tStream, tOut, aDownloadStatus, aDownloadData);

					// Adds this part's copy time to the package's current status, if it still has
					// one.
					registerDownloadTime(aPkg, downloadTime, tOffset);

				} finally {
					if (tOut != null) {
						try {
							tOut.close();
						} catch (final IOException e) {
							LOG.error("Closing output error while downloading", e);
						}
					}
					if (tStream != null) {
						try {
							tStream.close();
						} catch (final IOException e) {
							LOG.error("Closing input error while downloading", e);
						}
					}
				}
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("downloadFile done URL " + tRelativeUrl + " flag:" + aDownloadData.flag);
			}

			// if we are not canceled rename it to full target file.
			if (aDownloadData.flag != CANCEL) {
				// Renames only when the run was not cancelled; one attempt plus up to three
				// retries, four in all, and a failed rename leaves the temp file in place.
				int tNumTries = 3;
				boolean tRenameTo = tTmpFile.renameTo(tFile);

				while (!tRenameTo && (tNumTries > 0)) {
					tRenameTo = tTmpFile.renameTo(tFile);
					tNumTries--;
				}
			}
		}

		return true;
	}

	/**
	 * Rejects names that resolve outside the directory, e.g. "../x" in "/data/pkg" becomes
	 * "/data/x", which lacks the prefix "/data/pkg/"; a null directory checks against the current
	 * working directory.
	 */
	private static File resolveInDestination(final File aDir, final String aName) throws IOException {
		final File tFile = new File(aDir, aName);
		final String tBase = (aDir != null ? aDir : new File("")).getCanonicalPath();
		final String tPrefix = tBase.endsWith(File.separator) ? tBase : tBase + File.separator;
		if (!tFile.getCanonicalPath().startsWith(tPrefix)) {
			throw new IOException("Invalid file name: " + aName);
		}
		return tFile;
	}

	/**
	 * Accumulates copy time across parts and files of a package, passing along the resume offset;
	 * no status entry means the time is dropped.
	 */
	private void registerDownloadTime(final IDownloadPackage aPkg, final long downloadTime, final long tOffset) {
		final IDownloadStatus status = this.downloadStatusMap.get(aPkg);
		if (status == null) {
			return;
		}

		if (status.getDownloadDuration() == 0) {
			status.setDownloadDuration(downloadTime, tOffset);
		} else {
			status.setDownloadDuration(status.getDownloadDuration() + downloadTime, tOffset);
		}
	}

	/**
	 * Appends padding data to the end of the input stream.
	 * 
	 * @param inputStream
	 * @return
	 * @throws CipherExcpetion
	 */
	private InputStream addPaddingData(final InputStream inputStream, byte[] key) throws CipherExcpetion {
		// SequenceInputStream reads the server stream to its end, then the padding stream, as one
		// input for the cipher.
		Vector<InputStream> inputStreams = new Vector<InputStream>();
		inputStreams.addElement(inputStream);
		inputStreams.addElement(CipherHelper.createEncryptPaddingStream(key));
		return new SequenceInputStream(inputStreams.elements());
	}

	/**
	 * Flags the run as cancelled and also stops the progress panel when the UI shows one.
	 */
	private void stopDownload(final DownloadData aDownloadData) {
		aDownloadData.flag = CANCEL;
		Object component = this.smartStartUI.getDownloadProgressComponent();
		if (component instanceof DownloadProgressPanel) {
			((DownloadProgressPanel) component).stopDownload();
		}
	}

	/**
	 * Copies until end of stream or until the flag leaves RUNNING, and returns the elapsed
	 * milliseconds; both streams are closed here, so the caller's later close calls act on already
	 * closed streams.
	 */
	private static long copyInputStream(final InputStream in, final OutputStream out, final IDownloadStatus aDownloadStatus, final DownloadData aDownloadData)
			throws IOException {
		long intervalTransferred = 0;
		int intervalTimeMs = 1000;

		// Bytes allowed per one-second interval, e.g. a limit of 0.5 gives 524,288 bytes.
		long intervalLimit = (long) (downloadSpeedLimit * BYTE_TO_MB);
		long intervalStart = 0;
		long intervalNow = 0;

		int bufferSize = 8 * 1024;
		int len = 0;

		long startDownloadTime = System.currentTimeMillis();

		try {
			final byte[] buffer = new byte[bufferSize];
			intervalStart = startDownloadTime;
			// read is called before the flag is checked, so one more buffer may be read but not
			// written after a cancel.
			while (((len = in.read(buffer)) >= 0) && (aDownloadData.flag == RUNNING)) {

				// Once the interval's bytes exceed the limit, the thread sleeps for the rest of
				// the second, then a new interval starts; with 8 KB reads and a 524,288-byte limit
				// that happens after 65 buffers.
				if ((intervalLimit > 0) && (intervalTransferred > intervalLimit)) {
					intervalNow = System.currentTimeMillis();
					if ((intervalStart + intervalTimeMs) >= intervalNow) {
						try {
							Thread.sleep(intervalStart + intervalTimeMs - intervalNow);
						} catch (InterruptedException e) {
							LOG.warn(e.getMessage());
						}
					}

					intervalStart = System.currentTimeMillis();
					intervalTransferred = 0;
				}

				out.write(buffer, 0, len);
				// The counter is cumulative across parts because it started from the resume
				// offset, not from 0.
				aDownloadStatus.setTransferredByteCount(aDownloadStatus.getTransferredByteCount() + len);
				intervalTransferred = intervalTransferred + len;

			}
			long endDownloadTime = System.currentTimeMillis();
			return endDownloadTime - startDownloadTime;
		} catch (IOException ioe) {
			// A decryption stream failing with BadPaddingException is treated as a normal end,
			// returning the elapsed time as if the stream had ended.
			if (ioe.getCause() instanceof BadPaddingException) {
				long endDownloadTime = System.currentTimeMillis();
				return endDownloadTime - startDownloadTime;
			}
			throw ioe;
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}

	public void waitForCompletion(IDownloadPackage aPkg) {
	}

	/**
	 * Runs one start of one package on a pool thread and reports through the observer: onFinished
	 * per unit, then onComplete, onStopped or onError.
	 */
	final class Downloader implements Runnable {

		private final DownloadObserver mObserver;

		private final IDownloadStatus mDownloadStatus;

		private final IDownloadPackage mDownloadPackage;

		private final DownloadData mDownloadData;

		/**
		 * Null when built with the four-argument constructor, and then nothing is awaited at the
		 * end.
		 */
		private CyclicBarrier mBarrier;

		Downloader(final DownloadObserver pObserver, final IDownloadStatus pDownloadStatus,
				final IDownloadPackage pPackage, final DownloadData pDownloadData) {
			this.mObserver = pObserver;
			this.mDownloadStatus = pDownloadStatus;
			this.mDownloadPackage = pPackage;
			this.mDownloadData = pDownloadData;
		}

		Downloader(final DownloadObserver pObserver, final IDownloadStatus pDownloadStatus,
				final IDownloadPackage pPackage, final DownloadData pDownloadData, final CyclicBarrier pBarrier) {
			this.mObserver = pObserver;
			this.mDownloadStatus = pDownloadStatus;
			this.mDownloadPackage = pPackage;
			this.mDownloadData = pDownloadData;
			this.mBarrier = pBarrier;
		}

		public void run() {
			try {

				// A cancel issued between scheduling and the thread starting is honoured here,
				// before any flag change.
				if (this.mDownloadData.flag == CANCEL) {
					LOG.debug("find " + this.mDownloadPackage.getId() + " is cancel, downloading will not start");
					return;
				}

				smartStartUI.setConnectionStatus(true, null);
				this.mDownloadData.flag = RUNNING;
				final Collection<IDownloadUnit> tUnits = this.mDownloadPackage.getUnits();
				// The flag is checked before each unit, so a cancel stops the package at the next
				// unit boundary.
				for (final Iterator<IDownloadUnit> tIterator = tUnits.iterator(); (tIterator.hasNext())
						&& (this.mDownloadData.flag == RUNNING);) {
					final IDownloadUnit tUnit = tIterator.next();
					// Each unit gets up to three full download attempts, counted by the
					// post-decrement in the loop condition.
					int tryTimes = 3;
					boolean isSuccess = false;
					// The unit needs at least one file. Only the first file is compared with the
					// checksum; a unit without update descriptor (a single server file) has none.
					String expecedChecksum = tUnit.getUpdateDescriptor() == null ? null : tUnit.getUpdateDescriptor().getChecksum();
					// Throws NoSuchElementException when the unit has no files, which the generic
					// catch reports through onError.
					File downloadedFile = resolveInDestination(this.mDownloadPackage.getDestinationDir(), tUnit.getFiles().iterator().next().getName());
					while (!isSuccess && (tryTimes-- > 0) && (this.mDownloadData.flag != CANCELLED) && (this.mDownloadData.flag != CANCEL)) {
						download(tUnit);
						// A blank expected checksum accepts the first attempt; otherwise a missing
						// file after download leaves isSuccess false and uses up another attempt.
						if (!StringUtils.isBlank(expecedChecksum)) {
							if (downloadedFile.exists()) {
								String actualChecksum = MD5CalculationUtils.calculate(downloadedFile);
								isSuccess = expecedChecksum.equals(actualChecksum);
								if (!isSuccess) {
									System.gc();
									// The mismatching file must be gone before retrying, because
									// downloadFile skips files that already exist under their
									// final name.
									deleteFile(downloadedFile, 5, 2000L);
									LOG.warn(MessageFormat.format("Redownload file ({0}) because the checksum is inconsistent (expected:{1}, actual:{2}).", downloadedFile.getAbsolutePath(), expecedChecksum, actualChecksum));
									// Reports the unit's total byte count to the UI again before
									// the next attempt.
									smartStartUI.addDownloadSize(this.mDownloadStatus.getTotalByteCount());
									// If the file could not be deleted, retrying would reuse it,
									// so the run fails with an IOException instead.
									if (downloadedFile.exists()) {
										throw new IOException("Downloaded file corrupt! " + downloadedFile.getPath());
									} else {
										continue;
									}
								}
							}
						} else {
							isSuccess = true;
						}
					}
					// A unit counts only if it passed and the run was not cancelled meanwhile;
					// anything else marks the run CANCELLED and skips the remaining units.
					if (isSuccess && this.mDownloadData.flag == RUNNING) {
						this.mObserver.onFinished(this.mDownloadPackage, tUnit);
					} else {
						this.mDownloadData.flag = CANCELLED;
						break;
					}
				}
				if (this.mDownloadData.flag == RUNNING) {
					this.mDownloadData.flag = FINISHED;
					// The package's speed is taken from its status before the finally block
					// removes that status.
					if (downloadStatusMap != null && downloadStatusMap.get(mDownloadPackage) != null) {
						this.mDownloadPackage.setDownloadSpeed(downloadStatusMap.get(mDownloadPackage).getAverageDownloadSpeed());
					}
					this.mObserver.onComplete(this.mDownloadPackage);

				} else {
					this.mObserver.onStopped(this.mDownloadPackage);
				}
			} catch (final FileNotFoundException e) {
				// All errors set the connection status to offline and go to onError; the finally
				// block still runs.
				LOG.error("File error while downloading", e);
				smartStartUI.setConnectionStatus(false, null);
				this.mObserver.onError(this.mDownloadPackage, e);
			} catch (final IOException e) {
				LOG.error("Receive/Write error while downloading", e);
				smartStartUI.setConnectionStatus(false, null);
				this.mObserver.onError(this.mDownloadPackage, e);
			} catch (final Exception e) {
				LOG.error("technical error while downloading", e);
				smartStartUI.setConnectionStatus(false, null);
				this.mObserver.onError(this.mDownloadPackage, e);
			} finally {
				// Removing the status makes getStatus fall back to the computed total. A cancelled
				// or stopped run keeps it so resumeDownloads can restart the package, and only this
				// run's own status is removed.
				synchronized (downloadStatusMap) {
					if ((mDownloadData.flag != DSDownloadService.CANCEL) && (mDownloadData.flag != DSDownloadService.CANCELLED)
							&& (downloadStatusMap.get(mDownloadPackage) == mDownloadStatus)) {
						downloadStatusMap.remove(mDownloadPackage);
					}
				}
				// A run still marked CANCEL is moved to CANCELLED so resumeDownloads will restart
				// it, and the observer hears onStopped.
				if (mDownloadData.flag == DSDownloadService.CANCEL) {
					LOG.debug(mDownloadPackage.getId() + " is canceled");
					mDownloadData.flag = DSDownloadService.CANCELLED;
					this.mObserver.onStopped(this.mDownloadPackage);
				}
				// The tray goes back to online once every download is finished or this run was
				// stopped.
				if (smartStartMain.allDownloadsFinished() || mDownloadData.flag == DSDownloadService.CANCELLED) {
					smartStartUI.changeTrayIconByState(new TrayIconStateEvent(SmartStartTrayStateEnum.online, 2, ""));
				}

				// Awaiting in finally means the barrier's other parties are released whatever the
				// outcome; an interruption or broken barrier is only logged.
				if (mBarrier != null) {
					try {
						mBarrier.await();
					} catch (InterruptedException | BrokenBarrierException e1) {
						LOG.error("When invoke UpdateDonwlaoder thread by (barrier.await()), some error occurred", e1);
					}
				}
			}
		}

		/**
		 * Tries retryCount times, sleeping sleepMs before each, e.g. 5 tries of 2000 ms wait up to
		 * about 10 seconds; if the file remains, it is marked for deletion when the JVM exits.
		 */
		private void deleteFile(File downloadedFile, int retryCount, long sleepMs) {

			int count = retryCount;
			while (count > 0) {
				count--;
				try {
					Thread.sleep(sleepMs);
					org.apache.commons.io.FileUtils.forceDelete(downloadedFile);
					return;
				} catch (IOException ioe) {
					LOG.warn("Delete failed. Retry. " + count);
				} catch (InterruptedException e) {
					LOG.warn("Sleep interrupted.");
					// An interrupted sleep gives up at once, leaving deletion to JVM exit.
					if (downloadedFile.exists()) {
						downloadedFile.deleteOnExit();
					}
					return;
				}

			}
			if (downloadedFile.exists()) {
				downloadedFile.deleteOnExit();
			}
		}

		/**
		 * For each file, mirrors are tried in list order until one returns true; their exceptions
		 * are logged and skipped, and only a master failure ends the unit with an exception.
		 */
		private void download(final IDownloadUnit tUnit) throws SSLAccessException, IOException, CipherExcpetion {
			final Collection<IDownloadFile> tFiles = tUnit.getFiles();
			for (final IDownloadFile tDownloadFile : tFiles) {

				boolean downloadSuccesful = false;

				for (final IFileAccess fileAccess : DSDownloadService.this.mFileAccessList) {
					try {
						downloadSuccesful = DSDownloadService.this.downloadFile(fileAccess, this.mDownloadPackage, this.mDownloadStatus, this.mDownloadData,
								tDownloadFile, this.mObserver, tUnit);

						// This success message is logged after any call that did not throw, also
						// when downloadFile returned false.
						LOG.info(MessageFormat.format("Package with id [{0}] downloaded from server [{1}] to directory [{2}]",
								this.mDownloadPackage.getId(),
								fileAccess.getName(),
								this.mDownloadPackage.getDestinationDir()));

						// also log to protocol queue
						SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(MessageFormat.format("Package with id [{0}] downloaded from server [{1}] to directory [{2}]",
								this.mDownloadPackage.getId(),
								fileAccess.getName(),
								this.mDownloadPackage.getDestinationDir()), this.mDownloadPackage.getId()));

						// stop after successful download attempt
						if (downloadSuccesful) {
							break;
						}
					} catch (final Exception e) {
						downloadSuccesful = false;

						LOG.info(MessageFormat.format("Package with id [{0}] downloaded from server [{1}] not available",
								this.mDownloadPackage.getId(),
								fileAccess.getName()));
						LOG.warn(MessageFormat.format("Exception was: {0}", e.getMessage()));

						// also log to protocol queue
						SmartStartMain.writeProtocolEntry(ProtocolItem.createLogItem(MessageFormat.format("Package with id [{0}] downloaded from server [{1}] not available",
								this.mDownloadPackage.getId(),
								fileAccess.getName()),this.mDownloadPackage.getId()));

					}
				}

				// if M2M download was succesful we do not want to download
				// from master
				if (downloadSuccesful) {
					// A mirror delivered this file, so the master is not used for it.
					continue;
				}

				// if no m2mfilehandler is configured, always also try the
				// master, or in case all other servers were not available
				// then download a last time from master
				if (DSDownloadService.this.mFileAccessList.isEmpty() || !DSProdisFacade.getInstance().isDataDownloadLocked()) {
					// The master is used when no mirrors are configured or when data download is
					// not locked; otherwise a file no mirror delivered is left missing.
					try {
						DSDownloadService.this.downloadFile(DSDownloadService.this.mMasterFileAccess, this.mDownloadPackage, this.mDownloadStatus, this.mDownloadData,
								tDownloadFile, this.mObserver, tUnit);
						LOG.info(MessageFormat.format("Package with id [{0}] downloaded from server [{1}] to directory [{2}]",
								this.mDownloadPackage.getId(),
								DSDownloadService.this.mMasterFileAccess.getName(),
								this.mDownloadPackage.getDestinationDir()));
					} catch (SSLAccessException e) {
						LOG.error("error while downloading", e);
						// A master failure cancels the whole run and updates the progress panel
						// before the exception reaches run.
						DSDownloadService.this.stopDownload(this.mDownloadData);
						throw e;
					} catch (IOException e) {
						LOG.error("error while downloading", e);
						DSDownloadService.this.stopDownload(this.mDownloadData);
						throw e;
					} catch (CipherExcpetion e) {
						LOG.error("error while downloading", e);
						DSDownloadService.this.stopDownload(this.mDownloadData);
						throw e;
					}
				}
			}
		}

	}

	/**
	 * Takes effect for copies already in progress at their next iteration, since copyInputStream
	 * reads the limit only once, when it starts.
	 */
	public static void setDownloadSpeed(double speed) {
		downloadSpeedLimit = speed;
	}

}
