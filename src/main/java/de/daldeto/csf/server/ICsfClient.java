package de.daldeto.csf.server;

import de.daldeto.csf.server.exception.CsfClientException;
import de.miretra.prodis.csf.telegram.CsfTelegram;

import java.util.List;

/**
 * Interface which specifies necessary operations that are needed to provide a CSF-Client-capability.
 * <p>
 * This interface is useful to test other components that need to communicate via a CsfChannel.
 * </p>
 * <p>
 * A connection must be established with {@link #connect()} before communicating with a CSF-Server. Telegrams can then be sent
 * with the <b>send</b>-calls or exchanged with a specific item using the <b>item</b>-calls.
 * </p><p>
 * The exact specification of these method-calls is specified in the specific implementations.
 * </p>
 */
public interface ICsfClient
{
    /**
     * Tells whether a connection is open. The send and item calls document a CsfClientException
     * when there is no connection, so callers can check this first, after connect and before
     * disconnect.
     */
    boolean isConnected();

    /**
     * Performs the connection to the server.
     * <p>
     * To close the connection, the method {@link #disconnect} can be called.
     * 
     * @throws CsfClientException
     *             if the connection could not be established.
     */
    void connect() throws CsfClientException;

    /**
     * Writes the telegram to the server and reads the answers.
     * 
     * @param pTelegram
     *            telegram which should be sent.
     * @return list of telegram responses.
     * @throws CsfClientException
     *             in case the telegram could not be sent or an error occurred during receiving.
     */
    public List<CsfTelegram> send( CsfTelegram pTelegram ) throws CsfClientException;

    /**
     * Writes the telegram to the server and reads the answers.
     * 
     * @param pTelegram
     *            telegram which should be sent.
     * @param closeOutputStream
     *            whether the write-access should be closed after sending.
     * @return list of telegram responses.
     * @throws CsfClientException
     *             in case the telegram could not be sent or an error occurred during receiving.
     */
    public List<CsfTelegram> send( CsfTelegram pTelegram, boolean closeOutputStream ) throws CsfClientException;

    /**
     * Writes the telegram to the given item.
     * 
     * @param item
     *            item which should be addressed
     * @param request
     *            telegram which should be written
     * @throws CsfClientException
     *             in case there is no connection or an error during writing request occurred
     */
    void itemWrite( String item, CsfTelegram request ) throws CsfClientException;

    /**
     * Reads the telegrams which arrive for the given item.
     * 
     * @param item
     *            item from which to read telegrams.
     * @return telegrams which were read.
     * @throws CsfClientException
     *             in case that there is no connection or an error occurred during reading.
     */
    List<CsfTelegram> itemRead( String item ) throws CsfClientException;

    /**
     * Reads at most a given number of telegrams for the given item.
     * 
     * @param item
     *            item from which to read telegrams.
     * @param number
     *            the number of telegrams that should be read.
     * @return telegrams which were read.
     * @throws CsfClientException
     *             in case that there is no connection or an error occurred during reading.
     */
    List<CsfTelegram> itemRead( String item, int number ) throws CsfClientException;

    /**
     * Exchanges telegrams between the client and a defined item.
     * 
     * @param item
     *            item to which the telegram is sent
     * @param request
     *            telegram which is sent as request
     * @param pNumRetries
     *            number of retries.
     * @return the telegram which belongs to the request
     * @throws CsfClientException
     *             in case there is no connection or an error during the exchange occurred
     */
    CsfTelegram itemExchange( String item, CsfTelegram request, int pNumRetries ) throws CsfClientException;

    /**
     * Disconnect all connections.
     * 
     * @throws CsfClientException
     *             in case a connection exception occurs.
     */
    void disconnect() throws CsfClientException;
}
