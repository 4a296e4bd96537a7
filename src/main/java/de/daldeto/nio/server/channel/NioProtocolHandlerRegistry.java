package de.daldeto.nio.server.channel;

import de.daldeto.csf.server.exception.CsfServerException;
import de.daldeto.nio.core.TcpProtocol;
import de.daldeto.nio.server.NioServer;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Klasse um alle {@link INioProtocolHandler} zu verwalten.
 */
public final class NioProtocolHandlerRegistry {

  /**
   * The Constant DE_DSA_CSF_SERVER_ITEM_HANDLER.
   */
  private static final String DE_DSA_CSF_SERVER_ITEM_HANDLER = "de.daldeto.csf.server.protocolHandler";

  /**
   * The Constant LOGGER.
   */
  private static final Log LOGGER = LogFactory.getLog(NioProtocolHandlerRegistry.class);

  /**
   * The Constant SINGLETON.
   */
  private static final NioProtocolHandlerRegistry SINGLETON = new NioProtocolHandlerRegistry();

  /**
   * The m port and item registry.
   */
  private final Map<Integer, Map<String, Set<INioProtocolHandler>>> mPortAndItemRegistry;

  /**
   * The m lock.
   */
  private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock(true);

  /**
   * The m are handler registered.
   */
  private boolean mAreHandlerRegistered;

  /**
   * Instantiates a new nio protocol handler registry.
   */
  private NioProtocolHandlerRegistry() {
    super();
    // Extension handlers are added first, then one server is started per registered port. Several
    // handlers on the same port share a single server.
    mPortAndItemRegistry = new HashMap<Integer, Map<String, Set<INioProtocolHandler>>>();
    getExtensions();
    Set<Integer> keySet;
    mLock.writeLock().lock();
    try {
      keySet = mPortAndItemRegistry.keySet();
    } finally {
      mLock.writeLock().unlock();
    }
    for (Integer port : keySet) {
      startServer(port);
    }
  }

  /**
   * Gets the registry.
   *
   * @return the registry
   */
  public static NioProtocolHandlerRegistry getRegistry() {
    // Created eagerly when the class loads, so the first use runs extension loading and server
    // start.
    return SINGLETON;
  }

  /**
   * Gibt alle Extensions dynamisch zurueck.
   */
  private void getExtensions() {
    // Outside a running Eclipse platform there are no extensions. Handlers then arrive only
    // through addHandler.
    if (!Platform.isRunning()) {
      return;
    }

    String tmpExtensionPoint = DE_DSA_CSF_SERVER_ITEM_HANDLER;
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = registry.getConfigurationElementsFor(tmpExtensionPoint);

    Object obj;

    if (elements != null && elements.length > 0) {
      for (int i = 0; i < elements.length; i++) {
        try {
          // Each element's "class" attribute is instantiated. An element that fails or does not
          // implement INioProtocolHandler is logged and skipped, and the remaining elements are
          // still processed.
          obj = elements[i].createExecutableExtension("class");
          addHandler((INioProtocolHandler) obj, false);
        } catch (CoreException e) {
          LOGGER.error("Get Extension Point For " + tmpExtensionPoint, e);
        } catch (ClassCastException cce) {
          LOGGER.error("Get Extension Point For " + tmpExtensionPoint, cce);
        }
      }
    }
  }

  /**
   * Remove all.
   */
  public void removeAll() {
    // Clears only the registrations. Running servers and mAreHandlerRegistered are left untouched.
    mLock.writeLock().lock();
    try {
      mPortAndItemRegistry.clear();
    } finally {
      mLock.writeLock().unlock();
    }
  }


  /**
   * Adds the handler.
   *
   * @param pHandler the handler
   * @return true, if successful
   */
  public boolean addHandler(INioProtocolHandler pHandler) {
    return addHandler(pHandler, true);
  }


  /**
   * Adds the handler.
   *
   * @param pHandler the handler
   * @param pStartServer the start server
   * @return true, if successful
   */
  public boolean addHandler(INioProtocolHandler pHandler, boolean pStartServer) {
    if (pHandler == null) {
      return false;
    }

    // Enables the notify methods. It is set before the handler is stored and never reset.
    mAreHandlerRegistered = true;

    Map<String, Set<INioProtocolHandler>> itemToHandlerMap;

    mLock.writeLock().lock();
    try {
      int port = pHandler.getServerPort();

      // Non-positive ports all fall into the single entry for port 0.
      if (port <= 0) {
        port = 0;
      }
      itemToHandlerMap = mPortAndItemRegistry.get(port);

      if (itemToHandlerMap == null) {
        itemToHandlerMap = new HashMap<String, Set<INioProtocolHandler>>();
        mPortAndItemRegistry.put(port, itemToHandlerMap);
      }

      Collection<String> items = pHandler.getItems();

      if (items != null) {
        for (String item : items) {
          addHandler(pHandler, itemToHandlerMap, item);
        }
      }

      // Every handler is also stored under the null item. getHandler(port) uses that key to reach
      // all handlers of a port for connect and disconnect.
      addHandler(pHandler, itemToHandlerMap, null);


      // The result reflects only the server start. The registration above stays even if this
      // returns false.
      return startServer(port);

    } finally {
      mLock.writeLock().unlock();
    }
  }

  /**
   * Start server.
   *
   * @param port the port
   * @return true, if successful
   */
  private boolean startServer(int port) {
    // The probe briefly binds both TCP and UDP on the port. A port bound for either counts as
    // unavailable, including one held by a server already started here.
    if (!available(port)) {
      LOGGER.warn(MessageFormat.format("Port {0} already in use and no new NIO Server is started", port));
      return false;
    }
    NioServer server = new NioServer(port);
    try {
      server.startServer();
      LOGGER.info(MessageFormat.format("New Server for Port {0} started", port));
      return true;
    } catch (CsfServerException e) {
      LOGGER.error(MessageFormat.format("Server for port {0} can not be started from the registry: {1}", port, e.getMessage()), e);
      return false;
    }
  }

  /**
   * Adds the handler.
   *
   * @param pHandler the handler
   * @param itemToHandlerMap the item to handler map
   * @param item the item
   */
  private void addHandler(INioProtocolHandler pHandler, Map<String, Set<INioProtocolHandler>> itemToHandlerMap, String item) {
    Set<INioProtocolHandler> registeredhandlerForItem;
    registeredhandlerForItem = itemToHandlerMap.get(item);

    if (registeredhandlerForItem == null) {
      registeredhandlerForItem = new HashSet<INioProtocolHandler>();
      itemToHandlerMap.put(item, registeredhandlerForItem);
    }
    // A HashSet, so registering the same handler twice for an item has no effect.
    registeredhandlerForItem.add(pHandler);
  }

  /**
   * Benachrichtigt die Handler, die diesen item unterstuetzen, bis einer das Protokoll verarbeitet.
   *
   * @param pConnectionHandler the connection handler
   * @param pProtocol the protocol
   */
  public void notifyHandler(INioConnectionWriter pConnectionHandler, NioProtocol pProtocol) {
    // If no handler was ever added, there is no lookup and no not-handled warning.
    if (!mAreHandlerRegistered) {
      return;
    }

    // Lookup uses the telegram's port and trimmed item. Handlers registered for other ports are
    // never consulted.
    Collection<INioProtocolHandler> tHandler = getHandler(pProtocol.getPort(), pProtocol.getItemAsString());
    boolean protocolHandled = false;

    INioProtocolHandler iTcpProtocolHandler;
    for (Iterator iterator = tHandler.iterator(); iterator.hasNext(); ) {
      iTcpProtocolHandler = (INioProtocolHandler) iterator.next();

      try {
        // Short-circuits: once a handler returns true, later handlers are not called. A handler
        // that throws is logged, and the next one is tried.
        protocolHandled = protocolHandled || iTcpProtocolHandler.handleProtocol(pProtocol);
      } catch (Throwable t) {
        LOGGER.error(MessageFormat.format("Handler throws exception: {0}", t.getMessage()), t);
      }

    }

    if (!protocolHandled) {
      LOGGER.warn(MessageFormat.format("Protocol was not handled. {0}", pProtocol));
    }
  }


  /**
   * Notify connect.
   *
   * @param pTcpProtocol the tcp protocol
   * @param pNioConnectionWriter the nio connection writer
   */
  public void notifyConnect(TcpProtocol pTcpProtocol, INioConnectionWriter pNioConnectionWriter) {
    if (!mAreHandlerRegistered) {
      return;
    }

    Collection<INioProtocolHandler> tHandler = getHandler(pTcpProtocol.getPort());

    INioProtocolHandler iTcpProtocolHandler;
    for (Iterator iterator = tHandler.iterator(); iterator.hasNext(); ) {
      iTcpProtocolHandler = (INioProtocolHandler) iterator.next();
      // Unlike notifyHandler, an exception from one handler here ends the loop and propagates to
      // the caller.
      iTcpProtocolHandler.connect(pTcpProtocol, pNioConnectionWriter);
    }
  }

  /**
   * Notify disconnect.
   *
   * @param pTcpProtocol the tcp protocol
   */
  public void notifyDisconnect(TcpProtocol pTcpProtocol) {
    if (!mAreHandlerRegistered) {
      return;
    }

    Collection<INioProtocolHandler> tHandler = getHandler(pTcpProtocol.getPort());

    INioProtocolHandler iTcpProtocolHandler;
    for (Iterator iterator = tHandler.iterator(); iterator.hasNext(); ) {
      iTcpProtocolHandler = (INioProtocolHandler) iterator.next();
      iTcpProtocolHandler.disconnect(pTcpProtocol);
    }
  }

  /**
   * Gets the handler.
   *
   * @param pPort the port
   * @return the handler
   */
  protected Set<INioProtocolHandler> getHandler(int pPort) {
    return getHandler(pPort, null);
  }

  /**
   * Gets the handler.
   *
   * @param pPort the port
   * @param pItem the item
   * @return the handler
   */
  protected Set<INioProtocolHandler> getHandler(int pPort, String pItem) {
    mLock.readLock().lock();
    try {

      // The returned set is the registry's own, not a copy, so callers must not modify it.
      return getPortSpecificHandler(pPort, pItem);
    } finally {
      mLock.readLock().unlock();
    }
  }

  /**
   * Gets the port specific handler.
   *
   * @param pPort the port
   * @param pItem the item
   * @return the port specific handler
   */
  private Set<INioProtocolHandler> getPortSpecificHandler(int pPort, String pItem) {
    Map<String, Set<INioProtocolHandler>> itemToHandlerMap = mPortAndItemRegistry.get(pPort);
    if (itemToHandlerMap == null) {
      // An unknown port or item gives an immutable empty set, never null.
      return Collections.EMPTY_SET;
    }

    Set<INioProtocolHandler> registeredhandlerForItem = itemToHandlerMap.get(pItem);
    if (registeredhandlerForItem == null) {
      return Collections.EMPTY_SET;
    }
    return registeredhandlerForItem;
  }

  /**
   * Checks if is available.
   *
   * @param port the port
   * @return true, if is available
   */
  public static boolean available(int port) {
    ServerSocket ss = null;
    DatagramSocket ds = null;
    try {
      ss = new ServerSocket(port);
      ss.setReuseAddress(true);
      ds = new DatagramSocket(port);
      ds.setReuseAddress(true);
      // Both sockets are closed in finally, so true only means the port was free at the moment of
      // the check.
      return true;
    } catch (IOException e) {
    } finally {
      if (ds != null) {
        ds.close();
      }

      if (ss != null) {
        try {
          ss.close();
        } catch (IOException e) {
          /* should not be thrown */
        }
      }
    }

    return false;
  }
}
