package de.daldeto.nio.server.channel;

import de.daldeto.nio.core.TcpProtocol;

import java.io.Serializable;
import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;

/**
 * ClassName: NioProtocol  <br/>
 */
public class NioProtocol extends TcpProtocol implements Serializable {
  private static final long serialVersionUID = 1L;

  private String mItemAsString;

  private byte[] mItem;

  private int mDataLength;

  private byte[] mData;


  public NioProtocol(int pPort, int pClientIdentifier, byte[] pRetrievedItem, int pDataLength, byte[] pData) {
    super(pPort, pClientIdentifier);
    mItem = pRetrievedItem;
    // The item bytes are decoded with the platform charset and trimmed of spaces and control
    // characters, so padding does not affect handler lookup. pRetrievedItem must not be null.
    mItemAsString = StringUtils.trim(new String(pRetrievedItem));
    mDataLength = pDataLength;
    mData = pData;
  }

  /**
   * Gets the item as string.
   *
   * @return the mItemAsString
   */
  public String getItemAsString() {
    return mItemAsString;
  }

  /**
   * Gets the item.
   *
   * @return the mItem
   */
  public byte[] getItem() {
    return mItem;
  }

  /**
   * Gets the data length.
   *
   * @return the mDataLength
   */
  public int getDataLength() {
    return mDataLength;
  }

  /**
   * Gets the data.
   *
   * @return the mData
   */
  public byte[] getData() {
    return mData;
  }

  /**
   * Checks if is complete.
   *
   * @return true, if is complete
   */
  public boolean isComplete() {
    // Complete only when the data exists and has exactly the declared length. For example, length
    // 10 with 4 bytes read is incomplete, and null data (length never read) is incomplete too.
    if (mData != null && mData.length == mDataLength) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return MessageFormat.format("Port: {0}, ClientID: {1}, Item:{2}, Length:{3}, Data:{4}", getPort(), getClientId(), mItemAsString, mDataLength, new String(mData));
  }
}
