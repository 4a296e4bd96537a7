/*
 * Computes lowercase hex MD5 digests in two ways: of a file, read through read-only memory
 * mappings of at most 1048576 bytes each, or of any input stream, read in 2048-byte chunks. Both
 * paths feed a fresh MessageDigest and pass the 16-byte result to toHexString, which turns each
 * byte into two characters taken from HEXDIGITS.
 */
package de.daldeto.distributionserver.upload.service.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;

import sun.nio.ch.DirectBuffer;

/**
 * Util class used to calculate the MD5 checksums.
 * 
 */
public final class MD5CalculationUtils {
  /**
   * Indexed by a 4-bit value from 0 to 15, so each nibble maps to exactly one lowercase hex
   * character.
   */
  private static final char[] HEXDIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
      'b', 'c', 'd', 'e', 'f'};

  /**
   * Upper bound in bytes for one mapped region; a 2500000-byte file is mapped as 1048576, 1048576
   * and then 402624 bytes.
   */
  private static final long BLOCK_SIZE = 1048576;

  private MD5CalculationUtils() {

  }

  /**
   * @param pFile an existing file.
   * @return the MD5 check sum as a hex string.
   * @throws IOException Exception
   * @throws NoSuchAlgorithmException Exception
   */
  public static String calculate(File pFile) throws IOException, NoSuchAlgorithmException {
    if (!pFile.exists()) {
      throw new IOException("File not found: " + pFile.getAbsolutePath());
    }

    RandomAccessFile raf = null;
    FileChannel channel = null;
    ByteBuffer buffer = null;
    MessageDigest messagedigest = MessageDigest.getInstance("MD5");
    try {
      raf = new RandomAccessFile(pFile, "r");
      channel = raf.getChannel();
      long remainder = raf.length();
      long position = 0;
      while (remainder > 0) {
        final long size = Math.min(remainder, BLOCK_SIZE);
        buffer = channel.map(FileChannel.MapMode.READ_ONLY, position, size);
        messagedigest.update(buffer);
        remainder -= size;
        // Advancing by the full block size equals size on every pass but the last, and after the
        // last pass remainder is 0, so the loop ends.
        position += BLOCK_SIZE;
      }
    } finally {
      IOUtils.closeQuietly(channel);
      IOUtils.closeQuietly(raf);

      // The most recent mapping is released at once through its cleaner instead of waiting for the
      // buffer to be garbage collected; the cast relies on the mapped buffer being a DirectBuffer.
      if (buffer != null && ((DirectBuffer) buffer).cleaner() != null) {
        ((DirectBuffer) buffer).cleaner().clean();
      }
      System.gc();
    }
    return toHexString(messagedigest.digest());
  }

  /**
   * @param pFileInputStream an existing input stream.
   * @return the MD5 check sum as a hex string.
   * @throws IOException Exception
   * @throws NoSuchAlgorithmException Exception
   */
  public static String calculate(InputStream pFileInputStream) throws IOException,
      NoSuchAlgorithmException {
    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
    final byte[] cache = new byte[2048];
    int nRead = 0;
    // read returns -1 at end of stream, and only the first nRead bytes are hashed because a short
    // read leaves stale bytes after them; the stream is not closed here.
    while ((nRead = pFileInputStream.read(cache)) != -1) {
      messageDigest.update(cache, 0, nRead);
    }
    return toHexString(messageDigest.digest());
  }

  private static String toHexString(byte[] pBytes) {
    StringBuilder sb = new StringBuilder(pBytes.length * 2);
    for (int i = 0; i < pBytes.length; i++) {
      // Masking stops negative bytes from sign-extending: byte 0xA3 gives (0xA0 >>> 4) = 10, which
      // is 'a', then 0x3 gives '3', so the pair is "a3".
      sb.append(HEXDIGITS[(pBytes[i] & 0xf0) >>> 4]);
      sb.append(HEXDIGITS[pBytes[i] & 0xf]);
    }
    return sb.toString();
  }

}
