package de.daldeto.csf.server;

import de.daldeto.csf.server.exception.CsfServerException;
import de.daldeto.csf.server.exception.ResponseProcessingException;
import de.daldeto.csf.server.exception.UnknownRequestException;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * This is the base abstract class for any protocol.  All protocols must have one respond to the CSF telegram.
 * </p>  For all
 * subclasses, creation simply instantiates this ProtocolImpl.
 * </p>
 * <p>
 * PHILOSOPHY: The handshaking (starting) is left to the subclasses.  The implementation and type of protocol should
 * have
 * nothing to do with the request and the response. The request and the response ONLY occurr with the reading and the
 * writing of the CSF Telegram.</p>
 * <p>
 * PURPOSE:  This is the base abstract protocol class.  All other protocols must be subclasses of this class and all
 * protocols must implement the generalized {@link #processRequest(java.io.InputStream input,
 * java.io.OutputStream output)} method.</p>
 *
 */
public abstract class CsfProtocol {

    private static final Log LOGGER = LogFactory.getLog(CsfProtocol.class);

    /**
     * The client's identifier.
     */
    private String mClientId;

    /**
     * This "output stream" is to the outside client.
     */
    private OutputStream mOutputStream;

    /**
     * write guard
     */
    private Object mWriteLock = new Object();

    /**
     * Internal counter for unnamed clients.
     */
    private static int counter = 0;

    /**
     * Processes to be called when the protocol is disposed/closed/reset (or if the server is shutdown immediately).
     */
    private Set<IDisposeProcess> mDisposeProcesses;

    private boolean mProtocolWasDisposed;

    /**
     * Default constructor.  The client ID (for the logging) will be {@code "Client " + counter}.
     */
    public CsfProtocol() {
        // Each default construction takes the next number: "Client 0", then "Client 1", and so on.
        this("Client " + counter++);
    }

    /**
     * This is the constructor which requires a client-identifier for logging.
     *
     * @param pClientId the ID for the Client that is being serviced.
     */
    public CsfProtocol(final String pClientId) {
        // handshake must be in concrete implementations
        mClientId = pClientId;
        // A set, so a process registered twice runs once. The run order is not defined.
        mDisposeProcesses = new HashSet<IDisposeProcess>();
    }

    /**
     * INTERNAL
     * Use this to set the OutputStream back the data to the client.
     *
     * @param pOut the OutputStream
     */
    protected void setOutputStream(OutputStream pOut) {
        // This must be set before writeTelegram, which writes to this stream.
        mOutputStream = pOut;
    }

    /**
     * This is the primary workhorse of the {@code CsfProtocol}.  It reads the
     * bytes-in and writes the the bytes-out.
     *
     * @param input the InputStream from the client
     * @param pOutputStream the OutputStream to send data back to the client.
     * @throws CsfServerException if the telegrams cannot be read from byte array or there is some other connection
     * related issue that causes transmission difficulties.
     */
    public abstract void processRequest(InputStream input, OutputStream pOutputStream) throws CsfServerException;

    /**
     * This is the method that should be called by any {@link CsfSession} implementor for any CSF Session (such as, but
     * not limited to, subscriptions) events, so any protocols will be able to write output CSF telegrams (NS
     * Broadcasts) to the client.
     *
     * @param pItem item for the telegram
     * @param pTelegram the telegram to send
     * @throws CsfServerException if the telegram cannot be written
     */
    public void writeTelegram(String pItem, CsfTelegram pTelegram) throws CsfServerException {
        if (LOGGER.isDebugEnabled()) {
            String msg = "Writing telegram: {0}";
            Object[] args = new Object[]{pTelegram};
            LOGGER.debug(MessageFormat.format(msg, args));
        }
        // Locks per protocol; writeTelegrams also locks on the stream itself.
        synchronized (mWriteLock) { // write will not be interrupted by other threads
            getReaderUtils().writeTelegrams(mOutputStream, pItem, pTelegram);
        }
    }

    /**
     * This is needed for the CsfSession implementors.  The CsfSession implementation (such as the
     * {@link DataSubscriptionServerImpl}) will utilize this class in order to know the proper encoding of the data to
     * send to the client.
     *
     * @return the AbstractNetsocketCsfReaderWriter associated with this protocol.
     */
    protected abstract AbstractNetsocketCsfReaderWriter getReaderUtils();

    /**
     * This is the Client Identifier (may be a name) for the client connected on this protocol.
     *
     * @return a name for this client
     */
    public String getClientIdentifier() {
        return mClientId;
    }

    /**
     * This is the method to handle creating a CSF telegram request for an unknown paramater.  This is an internal
     * method
     * only that is used for reporting a request error.
     *
     * @param request the original CsfTelegram that was unrecognized.
     * @return a CSF telegram that is returned.
     */
    protected CsfTelegram createUnknownRequestErrorTelegram(CsfTelegram request) {
        // The reply carries the request's name as its only value.
        CsfTelegram response = TelegramFactory.getInstance().getTelegram("error_unknown_request");
        response.addValue(TelegramFactory.getInstance().getValue(request.getName()));
        return response;
    }

    /**
     * This is internal method only that is used for reporting a request error with an exception.
     * @param request the originating request that could not be processed.
     * @param pException request exception (if set) null otherwise
     * @return the newly created error telegram.
     */
    protected CsfTelegram createErrorTelegram(CsfTelegram request, Exception pException) {
        String msg = "Unhandled exception from strategy {0}";
        Object[] params = new Object[]{request.getName()};
        // Logged even when no exception is given.
        LOGGER.warn(MessageFormat.format(msg, params), pException);
        CsfTelegram response = TelegramFactory.getInstance().getTelegram("error");
        response.addValue(TelegramFactory.getInstance().getValue(request.getName()));
        if (pException != null) {
            // The message is added only when an exception exists; otherwise the reply holds just
            // the request name.
            response.addValue(TelegramFactory.getInstance().getValue(pException.getMessage()));
        }
        return response;
    }

    /**
     * This is internal method only that is used for reporting a request error without an exception.
     *
     * @param request the originating request that could not be processed.
     * @return the newly created error telegram.
     */
    protected CsfTelegram createErrorTelegram(CsfTelegram request) {
        return createErrorTelegram(request, null);
    }

    /**
     * This does the work and takes the work away from the processRequest method.
     *
     * @param pTelegram the request telegram to respond to.
     * @return the response telegram created by the {@link IResponseStrategy} or {@link IResponseStrategy2}
     * @throws ResponseProcessingException when an exception occurr internally
     */
    protected CsfTelegram generateResponse(CsfTelegram pTelegram) throws ResponseProcessingException {
        // The strategy is looked up by telegram name; no strategy means an unknown request.
        IResponseStrategy strategy = StrategyFactory.getInstance().retrieveStrategy(pTelegram.getName());

        if (strategy == null) {
            throw new UnknownRequestException(pTelegram);
        }
        try {
            if (strategy instanceof IResponseStrategy2) {
                IResponseStrategy2 strategy2 = (IResponseStrategy2) strategy;
                // IResponseStrategy2 also receives this protocol along with the request.
                return strategy2.generateResponse(pTelegram, this);
            }
            return strategy.generateResponse(pTelegram);
        } catch (RuntimeException e) {
            throw new ResponseProcessingException(pTelegram, e);
        } catch (Throwable e) {
            throw new ResponseProcessingException(pTelegram, e);
        }
    }

    /**
     * This does the work and returns the item which is used for a given strategy.
     *
     * @param pTelegram the request telegram whose strategy determines the item.
     * @return the item used as identifier
     */
    protected String generateItem(CsfTelegram pTelegram) {
        IResponseStrategy strategy = StrategyFactory.getInstance().retrieveStrategy(pTelegram.getName());

        // instanceof is false for a null strategy, so unknown names also get the default item.
        if (strategy instanceof IResponseStrategy2) {
            IResponseStrategy2 strategy2 = (IResponseStrategy2) strategy;
            return strategy2.getItem();
        }

        return "CSF Data Server";
    }

    /**
     * This is a "hook" method that is called internally when the protocol needs to be reset/closed.
     * For outbound protocols (implementing {@link ICsfClient}) this method should not throw an exception if the client
     * could not be diconnected; that is the responsibilty of the client.
     *
     */
    public void processDispose() {
        // The flag is set before the processes run, so they already see wasProtocolDisposed() as
        // true. An exception from one process stops the rest.
        mProtocolWasDisposed = true;
        for (IDisposeProcess process : mDisposeProcesses) {
            process.run();
        }
    }

    /**
     * Tells whether {@link #processDispose()} has been called.
     *
     * @return true if the protocol was disposed
     */
    public boolean wasProtocolDisposed() {
        return mProtocolWasDisposed;
    }

    /**
     * Registers a process to be run when the protocol is disposed.
     *
     * @param pProcess the process to run on dispose
     */
    public void addDisposeProcess(IDisposeProcess pProcess) {
        mDisposeProcesses.add(pProcess);
    }

    public void removeShutdownProcess(IDisposeProcess pProcess) {
        // Removes a process registered with addDisposeProcess.
        mDisposeProcesses.remove(pProcess);
    }

}
