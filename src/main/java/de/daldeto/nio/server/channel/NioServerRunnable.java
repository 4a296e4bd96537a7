/*
 * Plugs this package's telegram reading into AbstractNioServerRunnable by building a
 * NioConnectionReader for each NioConnectionHandler it is given.
 */
package de.daldeto.nio.server.channel;

import de.daldeto.nio.core.AbstractNioConnectionReader;
import de.daldeto.nio.core.AbstractNioServerRunnable;
import de.daldeto.nio.core.NioConnectionHandler;

import java.io.IOException;
import java.net.InetAddress;

/**
 * ClassName: NioServerRunnable <br/>
 */
public class NioServerRunnable extends AbstractNioServerRunnable {

  public NioServerRunnable(InetAddress hostAddress, int port) throws IOException {
    super(hostAddress, port);
  }

  /**
   * A fresh reader per handler keeps one connection's buffered partial telegrams apart from every
   * other connection's.
   */
  @Override
  public AbstractNioConnectionReader createNioConnectionReader(NioConnectionHandler pConnectionHandler) {
    return new NioConnectionReader(pConnectionHandler);
  }
}
