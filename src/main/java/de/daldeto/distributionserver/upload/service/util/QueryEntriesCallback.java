/*
 * Collects the path of every archive entry together with all of its parent folder paths, without
 * writing any data. extract calls getStream once per entry, which records the path and returns a
 * stream that discards the content. setOperationResult throws on the first entry whose result is
 * not OK, naming the entry last seen by getStream.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.util.HashSet;
import java.util.Set;

import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZipException;

/**
 * Adds all entries (file and folder) to an internal set. The entries will not be created.
 */
public class QueryEntriesCallback extends AbstractArchiveExtractCallback {
  private IInArchive inArchive;
  /**
   * Set by getStream so that setOperationResult can report which entry failed.
   */
  private int index;

  private Set<String> entries;

  /**
   * Creates the callback. The <code>inArchive</code> may be closed after the
   * {@link IInArchive#extract(int[], boolean, net.sf.sevenzipjbinding.IArchiveExtractCallback)} call.
   * 
   * @param inArchive
   *          the opened archive
   */
  public QueryEntriesCallback(IInArchive inArchive) {
    this.inArchive = inArchive;
    this.entries = new HashSet<String>();
  }

  @Override
  public ISequentialOutStream getStream(int index, ExtractAskMode extractAskMode)
      throws SevenZipException {
    this.index = index;

    String path = (String) inArchive.getProperty(index, PropID.PATH);
    queryEntries(path);

    return new ISequentialOutStream() {
      @Override
      public int write(byte[] data) throws SevenZipException {
        // Claiming that every byte was written keeps extraction going while nothing is stored.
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

  private void queryEntries(String path) {
    // add entry
    entries.add(path);

    // add parent folders
    int slashIndex = path.lastIndexOf("/");
    // Both separators are checked, so a mixed path such as "a\\b/c" is split at either one.
    int backSlashIndex = path.lastIndexOf("\\");
    int maxIndex = Math.max(slashIndex, backSlashIndex);
    // For "a/b/c.txt" this adds "a/b" and then "a". A separator at index 0 ends the loop, so "/a"
    // adds no empty parent, and repeated parents merge in the HashSet.
    while (maxIndex > 0) {
      String lookupPath = path.substring(0, maxIndex);
      entries.add(lookupPath);

      slashIndex = path.lastIndexOf("/", maxIndex - 1);
      backSlashIndex = path.lastIndexOf("\\", maxIndex - 1);
      maxIndex = Math.max(slashIndex, backSlashIndex);
    }
  }

  /**
   * @return the entries
   */
  public Set<String> getEntries() {
    // Returns the set being filled, which is complete only after extract has returned.
    return entries;
  }

}
