/*
 * Works out where each archive entry would land without writing anything. While the archive's
 * extract call visits every entry, getStream resolves the entry path through getTarget and adds
 * the resulting File to the destinations set, then returns a stream that swallows the data.
 * setOperationResult checks each entry's result and aborts on the first failure, naming the entry
 * last passed to getStream.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZipException;

/**
 * Calculates all destinations for the given source targets. The destinations will not be created.
 */
public class QueryDestinationsCallback extends AbstractArchiveExtractCallback {
  private IInArchive inArchive;
  /**
   * Index of the entry most recently handed to getStream, kept so that setOperationResult can name
   * the failing entry.
   */
  private int index;

  private File destDirectory;
  private Map<String, File> sourceTargets;
  private Set<File> destinations;

  /**
   * Creates the callback. The <code>inArchive</code> may be closed after the
   * {@link IInArchive#extract(int[], boolean, net.sf.sevenzipjbinding.IArchiveExtractCallback)} call.
   * 
   * @param inArchive
   *          the opened archive
   * @param destDirectory
   *          the general destination directory
   * @param sourceTargets
   *          the source targets which should be used if possible
   */
  public QueryDestinationsCallback(IInArchive inArchive, File destDirectory,
      Map<String, File> sourceTargets) {
    this.inArchive = inArchive;
    this.destDirectory = destDirectory;
    this.sourceTargets = sourceTargets;
    this.destinations = new HashSet<File>();
  }

  @Override
  public ISequentialOutStream getStream(int index, ExtractAskMode extractAskMode)
      throws SevenZipException {
    this.index = index;

    String path = (String) inArchive.getProperty(index, PropID.PATH);
    boolean isFolder = (Boolean) inArchive.getProperty(index, PropID.IS_FOLDER);

    // A HashSet is used, so entries that resolve to the same File are stored once.
    destinations.add(getTarget(path, destDirectory));

    return new ISequentialOutStream() {
      @Override
      public int write(byte[] data) throws SevenZipException {
        // Reporting the full length as written lets extraction carry on while the bytes are
        // discarded.
        return data.length; // do nothing
      }
    };
  }

  @Override
  public void setOperationResult(ExtractOperationResult extractOperationResult)
      throws SevenZipException {
    if (extractOperationResult != ExtractOperationResult.OK) {
      String path = (String) inArchive.getProperty(index, PropID.PATH);
      throw new SevenZipException("Invalid file: " + path);
    }
  }

  /**
   * Tries the whole path in sourceTargets first, then ever shorter prefixes that end before a '/'
   * or '\\', longest first. For "a/b/c.txt" with "a/b" mapped to /x, the prefix "a/b" matches, the
   * rest "/c.txt" is kept and the result is /x/c.txt. A full-path match returns the mapped File
   * itself, and no match at all gives destDir joined with path.
   */
  private File getTarget(String path, File destDir) {
    int slashIndex = path.lastIndexOf("/");
    int backSlashIndex = path.lastIndexOf("\\");
    int maxIndex = Math.max(slashIndex, backSlashIndex);

    File dest = sourceTargets.get(path);
    String targetPath = null;
    // A separator at index 0 stops the search, so an empty prefix is never looked up.
    while (dest == null && maxIndex > 0) {
      String lookupPath = path.substring(0, maxIndex);
      dest = sourceTargets.get(lookupPath);
      if (dest != null) {
        targetPath = path.substring(maxIndex);
      }

      slashIndex = path.lastIndexOf("/", maxIndex - 1);
      backSlashIndex = path.lastIndexOf("\\", maxIndex - 1);
      maxIndex = Math.max(slashIndex, backSlashIndex);
    }

    File targetFile;
    if (dest == null) {
      targetFile = new File(destDir, path);
    } else {
      if (targetPath != null) {
        targetFile = new File(dest, targetPath);
      } else {
        targetFile = dest;
      }
    }
    return targetFile;
  }

  /**
   * @return the destinations
   */
  public Set<File> getDestinations() {
    // Returns the set that getStream fills, not a copy, so it is complete only after extract has
    // returned.
    return destinations;
  }

}
