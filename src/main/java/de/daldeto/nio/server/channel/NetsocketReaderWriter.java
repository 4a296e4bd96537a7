package de.daldeto.nio.server.channel;

import de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter;
import de.daldeto.csf.server.NetsocketConstants;
import de.daldeto.nio.core.NioConnectionHandler;
import de.daldeto.nio.exception.NioReaderBrokenException;
import de.daldeto.nio.exception.NioServerException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ClassName: NetsocketReaderWriter <br/>
 */
public class NetsocketReaderWriter implements INioConnectionWriter {

  protected final Log mLogger = LogFactory.getLog(NetsocketReaderWriter.class);

  private int mClientIdentifier;

  private NioConnectionHandler mConnectionHandler;

  private int mPort;

  /**
   * Holds the last telegram of the previous chunk whose data was shorter than its declared length.
   * It is null when nothing is pending.
   */
  private NioProtocol mInternalTelegramBuffer;

  /**
   * Holds the first bytes of a preamble cut off at the end of the previous chunk.
   * It is null when nothing is pending.
   */
  private byte[] mPendingPreambleBytes;

  /**
   * Instantiates a new netsocket reader writer.
   *
   * @param pPort the port
   * @param pClientIdentifier the client identifier
   * @param pConnectionHandler the connection handler
   */
  public NetsocketReaderWriter(int pPort, int pClientIdentifier, NioConnectionHandler pConnectionHandler) {
    mPort = pPort;
    mClientIdentifier = pClientIdentifier;
    mConnectionHandler = pConnectionHandler;

  }


  /**
   * Enhance incoming bytes.
   *
   * @param pIn the in
   * @return the input stream
   */
  public InputStream enhanceIncomingBytes(InputStream pIn) {
    // Bytes of a preamble cut off at the end of the previous chunk go in front of the new bytes.
    if (mPendingPreambleBytes != null) {
      try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(mPendingPreambleBytes);
        bos.write(IOUtils.toByteArray(pIn));
        pIn = new ByteArrayInputStream(bos.toByteArray());
      } catch (IOException e) {
        return pIn;
      } finally {
        mPendingPreambleBytes = null;
      }
    }
    // With no pending fragment, the stream is parsed unchanged.
    if (mInternalTelegramBuffer == null) {
      return pIn;
    }

    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream os = new DataOutputStream(bos);

      // Rebuilds the pending fragment (preamble, item, length and partial data) ahead of the new
      // bytes, so parsing restarts at the fragment's preamble.
      os.writeInt(NetsocketConstants.MAGIC_HEADER);

      if (mInternalTelegramBuffer.getItem() != null) {
        os.write(mInternalTelegramBuffer.getItem());
      }

      // A fragment cut off before its length field keeps dataLength -1. No length is written then,
      // and the new chunk has to supply it.
      if (mInternalTelegramBuffer.getDataLength() > 0) {
        os.writeInt(mInternalTelegramBuffer.getDataLength());
      }

      if (mInternalTelegramBuffer.getData() != null) {
        os.write(mInternalTelegramBuffer.getData());
      }

      os.write(IOUtils.toByteArray(pIn));
      os.flush();

      pIn = new ByteArrayInputStream(bos.toByteArray());
    } catch (IOException e) {
      return pIn;
    } finally {
      // Cleared in every case, so a fragment is prepended at most once. If rebuilding fails, the
      // fragment is dropped and the new bytes are parsed alone.
      mInternalTelegramBuffer = null;
    }
    return pIn;
  }


  /**
   * Read telegrams.
   *
   * @param pIn the in
   * @throws NioReaderBrokenException the nio reader broken exception
   */
  public void readTelegrams(InputStream pIn) throws NioReaderBrokenException {
    pIn = enhanceIncomingBytes(pIn);
    DataInputStream in = new DataInputStream(pIn);
    try {
      do {
        // Fewer than four bytes left cannot hold a preamble. They are kept for the next chunk.
        int bytesLeft = in.available();
        if (bytesLeft > 0 && bytesLeft < 4) {
          mPendingPreambleBytes = new byte[bytesLeft];
          in.readFully(mPendingPreambleBytes);
          break;
        }
        // Every telegram must start with the preamble. Any other value makes the rest of this
        // chunk be discarded.
        int preamble = in.readInt();
        if (preamble == NetsocketConstants.MAGIC_HEADER) {
          NioProtocol incompleteTelegram = readTelegrams(in);
          // An incomplete telegram has used up all bytes left in the chunk, so the loop ends and
          // the fragment waits for the next chunk.
          if (!incompleteTelegram.isComplete()) {
            mInternalTelegramBuffer = incompleteTelegram;
          }
        } else {
          // Preamel wurde nicht gefunden. Die aktuelle Telegrammgruppe wird verworfen.
          break;
        }
      } while (in.available() > 0);
    } catch (Throwable t) {
      mLogger.fatal(t.getMessage(), t);
      // After any parsing failure, the connection's reader is reported broken to the caller.
      throw new NioReaderBrokenException(t);
    }
  }

  private NioProtocol readTelegrams(DataInputStream in) {
    int readRetrievedItemLength = -1;
    byte[] retrievedItem = null;
    int dataLength = -1;
    int readDataLength = -1;
    byte[] retrievedData = null;
    try {
      // The item field is a fixed 16 bytes. A short read shrinks it below.
      retrievedItem = new byte[NetsocketConstants.ITEM_LENGTH];
      readRetrievedItemLength = in.read(retrievedItem, 0, NetsocketConstants.ITEM_LENGTH);
      // Bytes of a length field cut off at the chunk end are kept behind the item, so the
      // rebuilt fragment stays aligned with the next chunk.
      int lengthBytesLeft = in.available();
      if (readRetrievedItemLength == NetsocketConstants.ITEM_LENGTH && lengthBytesLeft < 4) {
        retrievedItem = Arrays.copyOf(retrievedItem, NetsocketConstants.ITEM_LENGTH + lengthBytesLeft);
        readRetrievedItemLength += in.read(retrievedItem, NetsocketConstants.ITEM_LENGTH, lengthBytesLeft);
      }
      dataLength = in.readInt();
      if (dataLength < 0) {
        throw new IllegalStateException("Invalid telegram data length: " + dataLength);
      }
      // Data is capped at the bytes left in this chunk. For example, a declared length of 100 with
      // 40 bytes left gives a 40-byte array and an incomplete telegram.
      retrievedData = new byte[Math.min(dataLength, Math.max(in.available(), 0))];
      readDataLength = in.read(retrievedData);
    } catch (IOException e) {
      mLogger.info(e.getMessage());
    }
    // If read hit end of stream and returned -1, reduceArray produces an empty array.
    if (retrievedItem != null && readRetrievedItemLength != retrievedItem.length) {
      retrievedItem = reduceArray(readRetrievedItemLength, retrievedItem);
    }
    if (retrievedData != null && readDataLength != retrievedData.length) {
      retrievedData = reduceArray(readDataLength, retrievedData);
    }


    NioProtocol tProtocol = new NioProtocol(mPort, mClientIdentifier, retrievedItem, dataLength, retrievedData);

    // Only complete telegrams reach the handlers. Incomplete ones are returned so the caller can
    // buffer them.
    if (tProtocol.isComplete()) {
      NioProtocolHandlerRegistry.getRegistry().notifyHandler(this, tProtocol);
    }

    return tProtocol;
  }

  /**
   * Reduce array.
   *
   * @param pNewDataLength the new data length
   * @param pData the data
   * @return the byte[]
   */
  public byte[] reduceArray(int pNewDataLength, byte[] pData) {
    // A negative length (end of stream) yields an empty array. A non-negative length must not
    // exceed pData.length.
    if (pNewDataLength < 0) {
      return new byte[0];
    }
    byte[] newData = new byte[pNewDataLength];
    System.arraycopy(pData, 0, newData, 0, pNewDataLength);
    return newData;
  }


  /**
   * Write telegrams.
   *
   * @param item the item
   * @param pData the data
   * @throws NioServerException the nio server exception
   */
  public void writeTelegrams(String item, String pData) throws NioServerException {
    byte[] telegram = AbstractNetsocketCsfReaderWriter.createPacket(item, new StringBuffer(pData));
    mConnectionHandler.send(telegram);
  }


  /**
   * Write telegrams.
   *
   * @param item the item
   * @param pData the data
   * @throws NioServerException the nio server exception
   */
  public void writeTelegrams(String item, byte[] pData) throws NioServerException {
    byte[] telegram = AbstractNetsocketCsfReaderWriter.createPacket(item, pData);
    mConnectionHandler.send(telegram);
  }

  /**
   * Close.
   */
  public void close() {
    mConnectionHandler.stop();
  }
}
