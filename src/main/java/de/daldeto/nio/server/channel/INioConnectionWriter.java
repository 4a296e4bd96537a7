package de.daldeto.nio.server.channel;

import de.daldeto.nio.exception.NioServerException;

/**
 * The Interface INioConnectionWriter.
 */
public interface INioConnectionWriter {

  /**
   * Write telegrams.
   *
   * @param item the item
   * @param pData the data
   * @throws NioServerException the nio server exception
   */
  public void writeTelegrams(String item, byte[] pData) throws NioServerException;

  /**
   * Write telegrams.
   *
   * @param item the item
   * @param pData the data
   * @throws NioServerException the nio server exception
   */
  public void writeTelegrams(String item, String pData) throws NioServerException;

  /**
   * Close.
   */
  public void close();
}
