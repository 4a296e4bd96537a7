package de.daldeto.csf.server;

import de.miretra.prodis.csf.telegram.CsfTelegram;

/**
 * Interface which needs to be implemented by a strategy.
 * <p>
 * A response strategy is used by the CsfProtocol to find out which telegram has to be generated in answer to a given telegram.
 */
public interface IResponseStrategy
{

    /**
     * Get the unique name by which a strategy can be identified.
     * 
     * @return name of this strategy.
     */
    String getRequestName();

    /**
     * Generates the telegram object which must be returned for a given input telegram.
     * 
     * @param pRequest
     *            input telegram object.
     * @return output answer which can be sent back using the stream.
     */
    CsfTelegram generateResponse( CsfTelegram pRequest );
}
