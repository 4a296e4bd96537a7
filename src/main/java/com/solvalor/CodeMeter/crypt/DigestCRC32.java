/*
 * Computes a CRC-32 checksum over bytes fed into one shared JDK CRC32 instance, so calling reset
 * is what starts a new checksum.
 */
package com.solvalor.CodeMeter.crypt;

import java.util.zip.CRC32;

public class DigestCRC32
{
  private String szName;
  private int nHashSize;
  private CRC32 crc32;
  
  public DigestCRC32()
  {
    this.szName = new String("CRC-32");
    this.nHashSize = 4;
    this.crc32 = new CRC32();
    this.crc32.reset();
  }
  
  public String name()
  {
    return this.szName;
  }
  
  public int hashSize()
  {
    return this.nHashSize;
  }
  
  public void reset()
  {
    this.crc32.reset();
  }
  
  public void update(byte b)
  {
    byte[] b2 = { b };
    this.crc32.update(b2);
  }
  
  public void update(byte[] buf, int nLen)
  {
    // Clamps the length to the buffer. For example, nLen 10 on a 4-byte buffer checksums 4 bytes.
    int nL = nLen;
    if (nL > buf.length) {
      nL = buf.length;
    }
    this.crc32.update(buf, 0, nL);
  }
  
  public long digestValue()
  {
    // getValue gives the unsigned 32-bit checksum, widened to a long.
    return this.crc32.getValue();
  }
}
