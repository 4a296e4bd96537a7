package de.daldeto.csf.server;

import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Factory which stores strategies that can be used to respond to client messages.
 * <p>
 * A strategy is registered with the Factory that can then be retrieved during an answering call for a telegram.
 * </p><p>
 * For convenience a EMPTY TELEGRAM is provided by the factory that can e.g. be used when no response is needed.
 * </p>
 * @see IResponseStrategy
 */
public final class StrategyFactory
{
    /**
     * The single instance is created when the class loads.
     */
    private static StrategyFactory factory = new StrategyFactory();
    /**
     * Keys are the names returned by getRequestName, and values are the strategies.
     */
    private Map mStrategiesMap = new HashMap();
    // empty telegram
    public static final CsfTelegram EMPTY_TELEGRAM = TelegramFactory.getInstance().getTelegram( "" );
    private static final Log LOGGER = LogFactory.getLog( EclipseStrategyFactoryInitializer.class );

    private StrategyFactory()
    {
        super();
    }

    /**
     * Retrieve singleton static strategy factory
     * @return singleton
     */
    public static StrategyFactory getInstance()
    {
        return factory;
    }

    /**
     * Get a strategy by name.
     * @param pRequestName name of strategy to be returned
     * @return strategy that was registered with the given name or null.
     * @see #addStrategy(IResponseStrategy)
     */
    public IResponseStrategy retrieveStrategy( String pRequestName )
    {
        // Returns null when nothing is registered under the name.
        return (IResponseStrategy) mStrategiesMap.get( pRequestName );
    }

    /**
     * Add a strategy to the factory.
     * <p>
     * The strategy is registered under its request name, replacing any strategy registered under the same name.
     * </p>
     * @param pStrategy the strategy which should be added.
     * @see #retrieveStrategy(String)
     */
    public void addStrategy( IResponseStrategy pStrategy )
    {
        if (LOGGER.isDebugEnabled())
        {
            String msg = "Added strategy {0}";
            Object[] params = { pStrategy.getRequestName() };
            LOGGER.debug( MessageFormat.format( msg, params ) );
        }
        // getRequestName is called again here; the value at this point becomes the key.
        mStrategiesMap.put( pStrategy.getRequestName(), pStrategy );
    }

}
