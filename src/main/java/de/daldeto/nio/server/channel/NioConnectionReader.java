/*
 * Feeds each raw byte chunk from a connection into telegram parsing: the chunk is wrapped as a
 * stream and passed to one NetsocketReaderWriter, which is also the connection's writer.
 */
package de.daldeto.nio.server.channel;

import de.daldeto.nio.core.AbstractNioConnectionReader;
import de.daldeto.nio.core.NioConnectionHandler;
import de.daldeto.nio.exception.NioServerException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ClassName: NioConnectionReader <br/>
 */
public class NioConnectionReader extends AbstractNioConnectionReader {

  private final Log mLogger = LogFactory.getLog(NioConnectionReader.class);

  private byte[] mInternalTelegramBuffer = new byte[0];

  private NetsocketReaderWriter socketRaderWriter;


  public NioConnectionReader(NioConnectionHandler pConnectionHandler) {
    // One reader-writer per connection keeps cut-off telegram and preamble bytes between calls, so
    // chunks must arrive here in the order they were read.
    socketRaderWriter = new NetsocketReaderWriter(pConnectionHandler.getPort(), pConnectionHandler.getClientId(), pConnectionHandler);
  }


  @Override
  protected void readAndWrite(byte[] pBytes) throws NioServerException {
    mLogger.debug("Start handling byte stream");
    InputStream in = new ByteArrayInputStream(pBytes);
    socketRaderWriter.readTelegrams(in);
  }

  /**
   * Gets the writer.
   *
   * @return the writer
   */
  @Override
  public INioConnectionWriter getWriter() {
    return socketRaderWriter;
  }
}
