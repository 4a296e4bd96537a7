package de.daldeto.nio.server.channel;

import de.daldeto.nio.core.TcpProtocol;

import java.util.Collection;

/**
 * ClassName: INioProtocolHandler <br/>
 */
public interface INioProtocolHandler {

  /**
   * Gets the server port.
   *
   * @return the server port
   */
  public int getServerPort();

  /**
   * Gets the items.
   *
   * @return the items
   */
  public Collection<String> getItems();

  /**
   * Connect.
   *
   * @param pTcpProtocol the tcp protocol
   * @param pNioConnectionWriter the nio connection writer
   */
  public void connect(TcpProtocol pTcpProtocol, INioConnectionWriter pNioConnectionWriter);

  /**
   * Disconnect.
   *
   * @param pTcpProtocol the tcp protocol
   */
  public void disconnect(TcpProtocol pTcpProtocol);

  /**
   * Handle protocol.
   *
   * @param pProtocol the protocol
   * @return true, if successful
   */
  public boolean handleProtocol(NioProtocol pProtocol);
}
