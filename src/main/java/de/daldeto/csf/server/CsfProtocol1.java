package de.daldeto.csf.server;

import de.daldeto.csf.server.exception.CsfServerException;
import de.daldeto.csf.server.exception.ResponseProcessingException;
import de.daldeto.csf.server.exception.UnknownRequestException;
import de.miretra.prodis.csf.telegram.CsfTelegram;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the CSF-Protocol as of the Netsocket-Layer.
 * <p>
 * The basic concept is that telegrams are processed using the {@link #processRequest(InputStream, OutputStream)} method. For
 * each received telegram a response is generated and written back to the client.
 * </p>
 * <p>
 * Applications can install additional strategies on the {@link StrategyFactory} which should be used for responding to client
 * telegrams.
 * </p>
 * <p>
 * In general such strategies must implement the interface {@link IResponseStrategy} or {@link IResponseStrategy2} which provide
 * the correct 'output' telegram after a given request call.
 * </p>
 * <p>
 * For NetSocket-Connections, the responses are sent in conjunction with the item information (which is used to map the answers
 * to the correct requests).
 * </p>
 */
public class CsfProtocol1 extends CsfProtocol
{

    private NetsocketCsfReaderWriter mUtils = new NetsocketCsfReaderWriter();
    private static final Log LOGGER = LogFactory.getLog( CsfProtocol1.class );
    private boolean mClientSendTermination;
    private static int counter;

    /**
     * Construct a new protocol-handler.
     */
    public CsfProtocol1()
    {
        // Each instance made this way takes the next value of a static counter, so ids run "Client
        // 0", "Client 1" and so on; this counter is separate from the one CsfServer uses for its
        // ids.
        this( "Client " + counter++ );
    }

    /**
     * Creates a new protocol for the requested client. This protocol will keep the id information for this client so that this
     * can be used for further requests.
     * 
     * @param pClientId id of the client for which a protocol will be assigned.
     */
    public CsfProtocol1( String pClientId )
    {
        super( pClientId );
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.CsfProtocol#processRequest(java.io.InputStream, java.io.OutputStream) */
    @Override
    public void processRequest( InputStream in, OutputStream out ) throws CsfServerException
    {
        // The stream is stored before the loop because every response inside the loop is written
        // through it.
        setOutputStream( out );
        // The loop also ends through exceptions; when the stream ends mid-frame, the reader throws
        // ClientDisconnectedException, which leaves this method.
        while (!mClientSendTermination)
        {
            // read all telegrams
            List<CsfTelegram> telegramList = getReaderUtils().readTelegrams( in );
            // A frame that yields no telegrams ends the session with an exception instead of
            // waiting for the next frame.
            if (telegramList.size() == 0)
            {
                throw new CsfServerException( "No telegrams were received" );
            }
            // loop over all telegrams and try to send answer back
            for (CsfTelegram requestTelegram : telegramList)
            {
                if (LOGGER.isDebugEnabled())
                {
                    String msg = "Received telegram: {0}";
                    Object[] args = { requestTelegram };
                    LOGGER.debug( MessageFormat.format( msg, args ) );
                }
                CsfTelegram responseTelegram = null;
                try
                {
                    responseTelegram = generateResponse( requestTelegram );
                }
                catch (UnknownRequestException e)
                {
                    // Unknown requests still get an answer, so the client is not left waiting for
                    // a reply.
                    responseTelegram = createUnknownRequestErrorTelegram( requestTelegram );
                }
                catch (ResponseProcessingException rpe)
                {
                    // depending on processed response strategy, create special error telegram
                    responseTelegram = createErrorTelegram( requestTelegram, rpe );
                }
                // be fail safe and always return something
                if (responseTelegram == null)
                {
                    // A strategy may return null; an error telegram is sent instead, so each
                    // request gets a reply unless the reply is EMPTY_TELEGRAM.
                    responseTelegram = createErrorTelegram( requestTelegram );
                }
                // don't send empty telegrams
                if (!responseTelegram.equals( StrategyFactory.EMPTY_TELEGRAM ))
                {
                    // The item is taken from the request so the client can match this response to
                    // the request it sent.
                    String item = generateItem( requestTelegram );
                    writeTelegram( item, responseTelegram );
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see de.daldeto.csf.server.CsfProtocol#getReaderUtils() */
    @Override
    protected AbstractNetsocketCsfReaderWriter getReaderUtils()
    {
        return mUtils;
    }

}
