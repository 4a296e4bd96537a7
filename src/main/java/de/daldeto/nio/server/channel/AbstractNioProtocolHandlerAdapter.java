/*
 * Gives INioProtocolHandler do-nothing defaults, so subclasses override only what they need.
 */
package de.daldeto.nio.server.channel;

import de.daldeto.nio.core.TcpProtocol;

import java.util.Collection;

/**
 * ClassName: AbstractNioProtocolHandlerAdapter <br/>
 */
public abstract class AbstractNioProtocolHandlerAdapter implements INioProtocolHandler {

  public int getServerPort() {
    return 0;
  }

  public void connect(TcpProtocol pTcpProtocol, INioConnectionWriter pNioConnectionWriter) {

  }

  public void disconnect(TcpProtocol pTcpProtocol) {

  }

  public boolean handleProtocol(NioProtocol pProtocol) {
    return true;
  }

  /**
   * The registry skips null items, so by default a handler is filed only under its port's null
   * key.
   */
  public Collection<String> getItems() {
    return null;
  }

}
