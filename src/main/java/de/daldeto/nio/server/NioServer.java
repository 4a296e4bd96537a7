package de.daldeto.nio.server;

import de.daldeto.nio.core.AbstractNioServerRunnable;
import de.daldeto.nio.core.AbstractServer;
import de.daldeto.nio.server.channel.NioServerRunnable;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Sample TCP server
 */
public class NioServer extends AbstractServer {


  /**
   * Instantiates a new nio server.
   */
  public NioServer() {
    // With no port given, the server listens on 4582.
    this(4582);
  }

  /**
   * Instantiates a new nio server.
   *
   * @param pPort the port
   */
  public NioServer(int pPort) {
    super(pPort);
  }

  @Override
  protected AbstractNioServerRunnable createNioServer(InetAddress hostAddress, int port) throws IOException {
    // Each server gets its own runnable, and that runnable creates one NioConnectionReader per
    // connection.
    return new NioServerRunnable(hostAddress, port);
  }

}
