/*
 * Static entry points that open an archive file with 7-Zip-JBinding, which detects the format
 * itself, and run one pass over all entries with a chosen callback:
 * ExtractSpecifiedEntriesCallback, ExtractCallback, QueryDestinationsCallback or
 * QueryEntriesCallback. Each public method opens a RandomAccessFileInStream and then an IInArchive
 * on top of it, and closes them in reverse order in finally blocks, so the archive is closed
 * before the file it reads. Every SevenZipException is rethrown as an IOException with the cause
 * attached, so callers handle a single exception type.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;

public final class SevenZipUtils {

  private SevenZipUtils() {
    // utility class
  }

  /**
   * This method is used to extract archives and stores only the files listed into <i>sourceTargets</i>
   * (implicitly the containing folders are created)
   * 
   * @param archive the archive file
   * @param sourceTargets Mapping between the large zip file and the corresponding target.
   * @throws IOException Exception
   */
  public static void extractSpecifiedEntries(File archive, Map<String, File> sourceTargets)
      throws IOException {

    RandomAccessFileInStream inStream = openInStream(archive);
    IInArchive inArchive = openInArchive(inStream);

    try {
      // A null index array makes the callback visit every entry, and false asks for real
      // extraction rather than a test run; ExtractSpecifiedEntriesCallback decides from
      // sourceTargets which entries are written.
      inArchive.extract(null, false, new ExtractSpecifiedEntriesCallback(inArchive, sourceTargets));
    } catch (SevenZipException e) {

      throw new IOException("Error extracting archive", e);
    } finally {
      // close the stream in all cases (even if an exception occurred)
      closeInArchive(inArchive);
      // Closed after the archive, because the archive reads through this stream.
      closeInStream(inStream);
    }
  }

  /**
   * The given archive will be extracted and its contents copied to the given destination directory. If the destination
   * directory does not exist, it will be created.
   * 
   * @param archive
   *          the archive, not <code>null</code>
   * @param destDirectory
   *          the destination directory, is not <code>null</code>
   * @param sourceTargets
   *          the mapping of the inner source paths and the target files, may be empty
   * @throws IOException
   *           on error
   */
  public static void extract(File archive, File destDirectory, Map<String, File> sourceTargets)
      throws IOException {
    // These checks run only when assertions are enabled; without them a null destDirectory fails
    // at the exists() call below.
    assert archive != null;
    assert destDirectory != null;
    assert sourceTargets != null;

    // The destination is created up front, with any missing parents; if mkdirs reports failure the
    // method stops before the archive is opened.
    if (!destDirectory.exists()) {
      if (!destDirectory.mkdirs()) {
        throw new IOException("failed to create destination: " + destDirectory.getAbsolutePath());
      }
    }

    RandomAccessFileInStream inStream = openInStream(archive);

    try {
      // doExtract opens and closes the archive itself, so the archive is already closed when this
      // finally block closes the stream.
      doExtract(inStream, destDirectory, sourceTargets);
    } finally {
      // close the stream in all cases (even if an exception occurred)
      closeInStream(inStream);
    }
  }

  private static void doExtract(RandomAccessFileInStream inStream, File destDirectory,
      Map<String, File> sourceTargets) throws IOException {
    IInArchive inArchive = openInArchive(inStream);

    try {
      // ExtractCallback receives destDirectory and sourceTargets, which it uses for every entry it
      // writes.
      inArchive.extract(null, false, new ExtractCallback(inArchive, destDirectory, sourceTargets));

    } catch (SevenZipException e) {
      throw new IOException("Error extracting archive", e);
    } finally {
      closeInArchive(inArchive);
    }
  }

  /**
   * Calculates all destinations for the given archive and the source targets.
   * 
   * @param archive
   *          the archive, not <code>null</code>
   * @param destDirectory
   *          the destination directory, is not <code>null</code>
   * @param sourceTargets
   *          the mapping of the inner source paths and the target files, may be empty
   * @return All destinations for the given arguments
   * @throws IOException
   *           on error
   */
  public static Set<File> queryDestinations(File archive, File destDirectory,
      Map<String, File> sourceTargets) throws IOException {
    assert archive != null;
    assert destDirectory != null;
    assert sourceTargets != null;

    // The destination directory is created here as well, even though the query writes no entry
    // data.
    if (!destDirectory.exists()) {
      if (!destDirectory.mkdirs()) {
        throw new IOException("failed to create destination: " + destDirectory.getAbsolutePath());
      }
    }

    RandomAccessFileInStream inStream = openInStream(archive);

    try {
      return doQueryDestinations(inStream, destDirectory, sourceTargets);
    } finally {
      // close the stream in all cases (even if an exception occurred)
      closeInStream(inStream);
    }
  }

  private static Set<File> doQueryDestinations(RandomAccessFileInStream inStream,
      File destDirectory, Map<String, File> sourceTargets) throws IOException {
    IInArchive inArchive = openInArchive(inStream);

    try {
      QueryDestinationsCallback callback =
          new QueryDestinationsCallback(inArchive, destDirectory, sourceTargets);
      inArchive.extract(null, false, callback);
      // Read only after extract returns, when the callback has seen every entry.
      return callback.getDestinations();

    } catch (SevenZipException e) {
      throw new IOException("Error extracting archive", e);
    } finally {
      closeInArchive(inArchive);
    }
  }

  /**
   * Queries all entries -- files and folders -- of the archive.
   * 
   * @param archive
   *          the archive, not <code>null</code>
   * @return All entries
   * @throws IOException
   *           on error
   */
  public static Set<String> queryEntries(File archive) throws IOException {
    assert archive != null;

    RandomAccessFileInStream inStream = openInStream(archive);

    try {
      return doQueryEntries(inStream);
    } finally {
      // close the stream in all cases (even if an exception occurred)
      closeInStream(inStream);
    }
  }

  private static Set<String> doQueryEntries(RandomAccessFileInStream inStream) throws IOException {
    IInArchive inArchive = openInArchive(inStream);

    try {
      QueryEntriesCallback callback = new QueryEntriesCallback(inArchive);
      inArchive.extract(null, false, callback);
      // Taken after the full pass, so the set holds every entry and every parent folder path.
      return callback.getEntries();

    } catch (SevenZipException e) {
      // Worded as a query error, unlike the extract and destination paths.
      throw new IOException("Error querying archive", e);
    } finally {
      closeInArchive(inArchive);
    }
  }

  private static RandomAccessFileInStream openInStream(File archive) throws FileNotFoundException {
    RandomAccessFile randomAccessFile = new RandomAccessFile(archive, "r");
    return new RandomAccessFileInStream(randomAccessFile);
  }

  private static void closeInStream(RandomAccessFileInStream inStream) throws IOException {
    try {
      inStream.close();
    } catch (IOException e) {
      // Rewrapped so that a close failure carries a message naming the archive file.
      throw new IOException("Error closing archive file", e);
    }
  }

  private static IInArchive openInArchive(RandomAccessFileInStream inStream)
      throws IOException {
    try {
      return SevenZip.openInArchive(null, // autodetect archive type
          inStream);
    } catch (SevenZipException e) {
      throw new IOException("Error opening archive", e);
    }
  }

  private static void closeInArchive(IInArchive inArchive) throws IOException {
    try {
      inArchive.close();
    } catch (SevenZipException e) {
      throw new IOException("Error closing archive", e);
    }
  }

}
