package de.daldeto.csf.server;

import de.daldeto.csf.server.exception.ClientDisconnectedException;
import de.daldeto.csf.server.exception.CsfClientException;
import de.daldeto.csf.server.exception.CsfServerException;
import de.miretra.prodis.csf.telegram.CsfTelegram;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * This is a CSF client that communicates with a CSF server over a TCP/IP socket.  All communications with any type
 * of CSF server, Java or C, is done using CSF telegrams.
 * </p>
 * <p>
 * Class is <strong>not</strong> thread safe!<br>
 * You can use different instances.
 * </p>
 *
 */
public class CsfClient implements ICsfClient {

    /**
     * Class ItemData is for storage of results in not-waiting mode for later picking up.
     *
     */
    public class ItemData {

        /**
         * The item name (may be "").
         */
        public String mItem;

        /**
         * Received CSF telegrams.
         */
        public List<CsfTelegram> mTelegrams;

        /**
         * Create structure.
         * @param item the item name
         * @param telegrams the received telegrams
         */
        public ItemData(final String item, final List<CsfTelegram> telegrams) {
            // Holds telegrams that were read for an item other than the one the reading thread
            // wanted, until some thread asks for them.
            mItem = item;
            mTelegrams = telegrams;
        }

        public String toString() {
            return new StringBuilder("'").append(mItem).append("'").append(" ").append(mTelegrams).toString();
        }
    }

    /**
     * Reads and writes CSF telegrams on the socket streams.
     */

    private NetsocketCsfReaderWriter mUtils = new NetsocketCsfReaderWriter();

    /**
     * This is the port for which any inbound (or outbound for client) connections are made.
     */

    private int mPort = 4582;

    /**
     * Together with the port 4582 above, this is the default target when the no-argument
     * constructor is used.
     */
    private String mHost = "localhost";

    /**
     * This is the socket that writes and reads to and from.
     */

    private Socket mSocket;

    /**
     * This is the inputStream
     */
    private BufferedInputStream mInputStream;

    /**
     * This is the outputStream
     */
    private BufferedOutputStream mOutputStream;

    /**
     * Connected state flag.
     */
    private boolean mConnected = false;

    /**
     * Item name sent in the packet header by send().
     */
    private String mItem = "Java Client";

    /**
     * Mapping for mutexes for each item to get read priority for itemExchange.
     *
     * e.g. Map[item -> Object] Object is only used for mutex.
     */
    private Map mItemSemaphores;

    /**
     * Queue of packets read for other items, oldest first. The list is also the monitor for all
     * item-read locking, wait and notifyAll.
     */
    private List<ItemData> mItemTelegrams = new LinkedList<ItemData>();
    /**
     * True while one thread reads from the socket for item reads. It is set and cleared only under
     * the mItemTelegrams lock, so only one thread reads at a time.
     */
    private volatile boolean mItemsReceiving = false;
    /**
     * Stored inverted; it is passed to every CsfClientException this class throws.
     */
    private boolean AutonomousLoggingDisabled = false;
    private static Log log = LogFactory.getLog(CsfClient.class);

    /**
     * This is a default constructor for the CSFClient.  In this case, the port is set to 4582 and the host is set
     * to
     * "localhost".
     */
    public CsfClient() {
        // no-op
    }

    /**
     * This is a constructor for the CSFClient using a port and host.  This may be used for either Java or C CSF Server
     * sockets.  This is because all CSF telegrams are managed using CSF telegrams.  This does NOT connect to the estbliehed Host and port.  One needs to call connect() before any CSF telegram activity occurs.
     *
     * @param pPort the port the the Client is to attempt connection to.
     * @param pHost the Host name (if "localhost" is used) that the client connects to.
     * @param pItem Telegram TAG, may be "" for unknown.
     *
     * @see #connect()
     */
    public CsfClient(int pPort, String pHost, String pItem) {
        mPort = pPort;
        mHost = pHost;
        mItem = pItem;
    }

    /**
     * This is a constructor for the CSFClient using a service name and host.  This may be used for either Java or C CSF
     * Server sockets.  This is because all CSF telegrams are managed using CSF telegrams.  This does NOT connect to the
     * estbliehed Host and name.  One needs to call connect() before any
     * CSF telegram activity occurs.
     *
     * @param serviceName the tcp service name that is resolved to the port the Client is to attempt connection to.
     * @param pHost the Host name (if "localhost" is used) that the client connects to.
     * @param pItem Telegram TAG, may be "" for unknown.
     *
     * @see #connect()
     */
    public CsfClient(String serviceName, String pHost, String pItem) {
        // The port is resolved once, here at construction.
        mPort = GetServiceByName.getServiceByName(serviceName, "tcp");
        mHost = pHost;
        mItem = pItem;
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.ICsfClient#setItem(java.lang.String)
     */
    public void setItem(final String item) {
        mItem = item;
    }

    /**
     * Connect to the CSF Server.
     *
     * @throws CsfClientException if there was a problem connecting to the sever.
     */
    public void connect() throws CsfClientException {
        try {
            // If this fails, handleException always throws, so mConnected stays false.
            mSocket = new Socket(mHost, mPort);
            mInputStream = new BufferedInputStream(mSocket.getInputStream());
            mOutputStream = new BufferedOutputStream(mSocket.getOutputStream());
        } catch (IOException ioe) {
            handleException(ioe, ""); // this will rethrow an exception
        }
        mConnected = true;

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Client {").append(this).append("} is connected").toString());
        }
    }

    /**
     * This method handles any exceptions by rethrowing a CsfClientException.
     *
     * @param e The exception, which if needed may be logged or transmitted when the Exception is thrown in this method.
     * @param pTelegram in TELEGRAM or null if not available
     * @throws CsfClientException is always thrown.
     */
    private void handleException(Exception e, CsfTelegram pTelegram) throws CsfClientException {
        // The telegram is turned into text only to include it in the exception message.
        ByteCsfTelegramReader reader = new ByteCsfTelegramReader(pTelegram);
        final StringBuffer sBuf = reader.getTelBuf();
        handleException(e, sBuf.toString());
    }

    /**
     * This method handles any exceptions by rethrowing a CsfClientException.
     *
     * @param e The exception, which if needed may be logged or transmitted when the Exception is thrown in this method.
     * @param pInfo additional info e.g. Telegram or ""
     * @throws CsfClientException is always thrown.
     */
    private void handleException(Exception e, String pInfo) throws CsfClientException {
        String msg = "Client {4}, Host: {0}, Port: {1}, Item: {2}, Exception: {3}, Info: {5}";
        // mPort + "" keeps MessageFormat from applying locale grouping, which would print 4582 as
        // "4,582". Argument {4} is this client.
        Object[] args = new Object[]{mHost, mPort + "", mItem, e.getMessage(), this, (pInfo == null) ? "" : pInfo};
        throw new CsfClientException(MessageFormat.format(msg, args), e, AutonomousLoggingDisabled);
    }

    /**
     * This is method for sending a CSF telegram and expecting a response.  The response will be either a single CSF telegram or a
     * list of objects that are transmitted.  One needs to establish the communications path before the request is
     * made.  This is necessary for several reasons, including, but not
     * limited to, reusing the same socket.
     *
     * @param pTelegram is is the CSF Telegram to send to the server.  This must be in the proper format that is
     * recognized by the server.
     * @return all CSF telegrams received from the CSF Server.
     * @throws CsfClientException if the {@code pTelegram} cannot be written or if there was a problem reading
     * the telegrams from the server.
     */
    public List<CsfTelegram> send(CsfTelegram pTelegram) throws CsfClientException {
        return send(pTelegram, true);
    }

    /**
     * This is method for sending a CSF telegram optionally expecting a response.  The response will be either a single CSF telegram or a
     * list of objects that are transmitted.  One needs to establish the communications path before the request is
     * made.  This is necessary for several reasons, including, but not
     * limited to, reusing the same socket.
     *
     * @param pTelegram is is the CSF Telegram to send to the server.  This must be in the proper format that is
     * recognized by the server.
     * @param pWaitForResponse i a flag that if set to false indicates that there is no response expected.
     * @return all CSF telegrams received from the CSF Server, if {@code pWaitForResponse} is {@code true}; else
     * an empty list is returned.
     * @throws CsfClientException if the {@code pTelegram} cannot be written or if there was a problem reading
     * the telegrams from the server.
     */
    public List<CsfTelegram> send(CsfTelegram pTelegram, boolean pWaitForResponse) throws CsfClientException {
        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Sending telegram :").append(pTelegram).toString());
        }
        try {
            // send() always uses the client's own item, unlike itemWrite.
            mUtils.writeTelegrams(mOutputStream, mItem, pTelegram);
            if (pWaitForResponse) {
                return mUtils.readTelegrams(mInputStream);
            }
        } catch (ClientDisconnectedException cde) {
            // After a write or read failure the socket is closed so isConnected() reports false. A
            // failed close is only logged, so the original cause is the one thrown.
            try {
                disconnect();
            }
            catch (CsfClientException ce2) {
                log.warn(ce2.getMessage(), ce2);
            }
            handleException(cde, pTelegram);
        } catch (CsfServerException cse) {
            handleException(cse, pTelegram);
        }
        // Reached only when no response was wanted; every failure path above throws.
        return new ArrayList<CsfTelegram>();
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.ICsfClient#itemWrite(java.lang.String, de.miretra.prodis.csf.telegram.CsfTelegram)
     */
    public void itemWrite(final String item, final CsfTelegram pTelegram) throws CsfClientException {
        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("will write item = '").append(item).append("' :").append(pTelegram.toString()).toString());
        }
        try {
            mUtils.writeTelegrams(mOutputStream, item, pTelegram);
        } catch (CsfServerException cse) {
            throw new CsfClientException(cse, AutonomousLoggingDisabled);
        }
    }

    /**
     * Returns the data for the specified item from this clients item buffer.
     * @param item which item is needed
     * @return the data for the specified item
     */
    private List<CsfTelegram> itemDataListFetch(final String item) {
        // Takes the first matching entry and returns at once, so removing it does not disturb the
        // iterator. Returns null when nothing matches.
        synchronized (mItemTelegrams) { // keep safe
            for (ListIterator<ItemData> iterator = mItemTelegrams.listIterator(); iterator.hasNext(); ) {
                ItemData itemdata = iterator.next();
                if (item.equals(itemdata.mItem)) {
                    if (log.isDebugEnabled()) {
                        log.debug(new StringBuilder("got itemdata from list: ").append(itemdata).toString());
                    }
                    mItemTelegrams.remove(itemdata);
                    return itemdata.mTelegrams;
                }
            }
        }
        return null;
    }

    /**
     * Returns the data for the any item from this clients item buffer.
     * @return the data for the any item from this clients item buffer.
     * @param itemReceived will receive a {@code mItem != null} the item value of the returned data (else a buffer
     * holding the item is returned)
     */
    private List<CsfTelegram> itemDataListFetchAny(final StringBuffer itemReceived) {
        synchronized (mItemTelegrams) { // keep safe
            if (mItemTelegrams.isEmpty()) {
                return null; // there are no data from previous item reads
            }
            // Takes the oldest queued entry, whatever its item.
            ItemData itemData = mItemTelegrams.get(0);
            mItemTelegrams.remove(0);

            // Any previous content of itemReceived is replaced by the item of the returned data.
            if (itemReceived != null) {
                // copy content so you can safely use out param
                if (itemReceived.length() > 0) {
                    itemReceived.delete(0, itemReceived.length());
                }
                itemReceived.append(itemData.mItem);
            }

            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("got itemData from list: ").append(itemData).toString());
            }
            return itemData.mTelegrams;
        }
    }

    /**
     * Wait for incoming data and return them also delivering the item value in {@code itemReceived}.
     * @param itemReceived will be the item value
     * @param timeout timeout for the operation in secs : -1 means keep default (i.e if no current defined socket timeout it waits endless)
     * @return the list of incoming data matching to {@code itemReceived}
     * @throws IOException on fundamental io fault
     * @throws CsfServerException on fallback fault (or may a {@link CsfClientException}
     */
    private List<CsfTelegram> itemReadHelper(final StringBuffer itemReceived, final int timeout) throws CsfServerException, IOException {
        // A timeout of 0 means poll: it returns null if nothing is buffered yet, without blocking.
        if (timeout == 0 && mInputStream.available() <= 0) {
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("no data availible with timeout = ").append(timeout).append(" [s] ...").toString());
            }
            return null;
        }

        List<CsfTelegram> telegrams;

        // The current socket timeout is saved so it can be put back after a temporary change.
        final int msTimeoutOld = mSocket.getSoTimeout(); // save to maybe restoring it
        if (timeout > 0) {
            // Seconds are converted to milliseconds: 5 becomes 5000.
            mSocket.setSoTimeout(timeout * 1000); // switch to new timeout value for end of transaction
        }
        if (log.isTraceEnabled()) {
            log.trace(new StringBuilder("wait for incoming telegrams with timeout = ").append(timeout).append(" [s] ...").toString());
        }

        try {
            telegrams = mUtils.readTelegrams(itemReceived, mInputStream);
        } finally {
            if (timeout > 0) {
                // maybe restore old socket timeout
                mSocket.setSoTimeout(msTimeoutOld);
            }
        }

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("read telegrams with timeout = ").append(timeout).append(" [s] telegrams = ").append(telegrams).toString());
        }
        return telegrams;
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.ICsfClient#itemRead(java.lang.StringBuffer)
     */
    public List<CsfTelegram> itemRead(final StringBuffer itemReceived) throws CsfClientException {
        // Queued data is returned first. Only when the queue is empty does this thread take the
        // reader role.
        boolean wasItemsReceiving = false;
        try {
            // return already received data if any
            synchronized (mItemTelegrams) { // keep safe
                List<CsfTelegram> telegrams = itemDataListFetchAny(itemReceived);
                while (telegrams == null && mItemsReceiving) {
                    mItemTelegrams.wait(); // another thread is reading
                    telegrams = itemDataListFetchAny(itemReceived);
                }
                if (telegrams != null) {
                    return telegrams;
                }
                mItemsReceiving = true;
                wasItemsReceiving = true; // remember for lock breaking
            }

            return itemReadHelper(itemReceived, -1);
        } catch (CsfServerException cse) {
            throw new CsfClientException(cse, AutonomousLoggingDisabled);
        } catch (IOException ioe) {
            throw new CsfClientException(ioe, AutonomousLoggingDisabled);
        } catch (InterruptedException ire) {
            throw new CsfClientException(ire, AutonomousLoggingDisabled);
        } finally {
            // Only the thread that took the reader role gives it up, and it wakes every waiter.
            if (wasItemsReceiving) {
                synchronized (mItemTelegrams) {
                    mItemsReceiving = false;
                    mItemTelegrams.notifyAll();
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.ICsfClient#itemRead(java.lang.String)
     */
    public List<CsfTelegram> itemRead(final String item) throws CsfClientException {
        return itemRead(item, -1);
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.ICsfClient#itemRead(java.lang.String, int)
     */
    public List<CsfTelegram> itemRead(final String item, final int timeout) throws CsfClientException {
        boolean wasItemsReceiving = false;
        try {
            // return already received data if any
            synchronized (mItemTelegrams) { // keep safe
                // Checks the queue, polls if the timeout is 0, waits while another thread reads,
                // and claims the reader role once it is free.
                for (;;) {
                    // return already received data if any
                    List<CsfTelegram> telegrams = itemDataListFetch(item);
                    if (telegrams != null) {
                        return telegrams;
                    }

                    if (timeout == 0 && mInputStream.available() <= 0) {
                        return null;
                    }

                    if (mItemsReceiving) {
                        // wait() releases the lock. After waking, the loop checks the queue again,
                        // because the reader may have queued this item.
                        mItemTelegrams.wait(); // another thread is reading
                    }
                    // If another waiter claimed the role first, the flag is still true and the
                    // loop repeats.
                    if (!mItemsReceiving) { // nobody else is reading now
                        mItemsReceiving = true;
                        wasItemsReceiving = true; // remember for lock breaking
                        break;
                    }
                }
            }

            // Reads packets until one for this item arrives. With a timeout above 0, a socket
            // timeout ends the loop as an IOException.
            for (;;) {
                StringBuffer itemReceived = new StringBuffer();
                List<CsfTelegram> telegrams = itemReadHelper(itemReceived, timeout);
                synchronized (mItemTelegrams) {
                    // item matches current one?
                    if (item.equals(itemReceived.toString())) {
                        return telegrams;
                    } else {// wrong item: store it for other threads
                        // Data for other items is kept, and the waiting threads are woken so they
                        // can check the queue.
                        ItemData itemData = new ItemData(itemReceived.toString(), telegrams);
                        mItemTelegrams.add(itemData);
                        if (log.isDebugEnabled()) {
                            log.debug(new StringBuilder("item = '").append(item).append("', timeout = ").append(timeout).append(") pushed data from other item to list: ").append(itemData).toString());
                        }
                        mItemTelegrams.notifyAll(); // wake anybody up who may needs the data just read
                    }
                }
            } // for ever
        } catch (CsfServerException cse) {
            throw new CsfClientException(cse, AutonomousLoggingDisabled);
        } catch (IOException ioe) {
            throw new CsfClientException(ioe, AutonomousLoggingDisabled);
        } catch (InterruptedException ire) {
            throw new CsfClientException(ire, AutonomousLoggingDisabled);
        } finally {
            if (wasItemsReceiving) {
                synchronized (mItemTelegrams) {
                    mItemsReceiving = false;
                    mItemTelegrams.notifyAll(); // wake up threads waiting to read
                }
            }
        }
    }

    private CsfTelegram getFirstTelegram(List<CsfTelegram> res) throws CsfClientException {
        // Exactly one telegram is expected; null or any other size is an error.
        if (res == null || res.size() != 1) {
            throw new CsfClientException(new StringBuilder("unexpected response = '").append(res).append("', Excepted was a list of size 1 with a CsfTelegram!").toString());
        }
        return res.get(0);
    }

    /**
     * Combined send and receive operation that waits for a while for an incoming response.
     * @param item used for output identification of this client for the incoming response
     * @param send data to send
     * @param timeout >0 max. wait time for incoming data [s], -1 keeps the socket's timeout, =0 is not allowed
     * @return response data from peer
     * @throws CsfClientException on client error
     */
    public CsfTelegram itemExchange(final String item, final CsfTelegram send, final int timeout) throws CsfClientException {
        // A timeout of 0 would let itemRead return null right away instead of waiting for the
        // reply.
        if (timeout == 0) {
            throw new CsfClientException(new StringBuilder("itemExchange (").append(item).append(") is not designed for use with timeout = ").append(timeout).toString());
        }
        Object semaphore;
        // One mutex object per item, created once under the client's lock.
        synchronized (this) {
            if (mItemSemaphores == null) {
                mItemSemaphores = new HashMap();
            }
            semaphore = mItemSemaphores.get(item);
            if (semaphore == null) {
                semaphore = new Object(); // for mutex only
                mItemSemaphores.put(item, semaphore);
            }
        }
        List<CsfTelegram> res;
        // Write and read happen under the item's mutex, so two exchanges on the same item cannot
        // take each other's reply. Different items can run side by side.
        synchronized (semaphore) { // serialize input output
            itemWrite(item, send);
            res = itemRead(item, timeout);
        }
        return getFirstTelegram(res);
    }

    /**
     * This is a simple disconnection method that will disconnect or break the connection.  Typically done when no new
     * telegrams are expected to be sent from this client.
     *
     * @throws CsfClientException if the client could not be diconnected from the CSF Server.
     */
    public void disconnect() throws CsfClientException {
        try {
            if (mSocket != null) { // may be null on faulty connect
                mSocket.close();
            }
        } catch (IOException ioe) {
            handleException(ioe, ""); // this will rethrow an exception
        } finally {
            // The client counts as disconnected even if close failed.
            mConnected = false;
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("Client {").append(this).append("} is diconnected").toString());
            }
        }
    }

    /**
     * This checks the status of the socket (connected or not).  If not connected, then
     * {@link #connect()} must be called.
     *
     * @return true if the client is connected to the CSF Server.  False if the client is not connected to the CSF
     * Server and {@link #connect()} must be called before any CSF telegrams can be sent.
     */
    public boolean isConnected() {
        return mConnected;
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.ICsfClient#setAutonomousLogging(boolean)
     */
    public void setAutonomousLogging(boolean enabled) {
        // Stored inverted for the exception constructors.
        this.AutonomousLoggingDisabled = !enabled;
    }

}
