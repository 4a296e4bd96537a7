package de.daldeto.csf.server;

import de.miretra.prodis.csf.telegram.CsfTelegram;

/**
 * Interface which extends the strategy interface and offers additional information.
 * <p>
 * The main extension of this interface is that it allows access to the protocol. This can then be used to generate the response.
 */
public interface IResponseStrategy2 extends IResponseStrategy
{

    /**
     * Generates the telegram object which must be returned for a given input telegram. The protocol gives the method access to
     * all information contained in the current protocol-session.
     * 
     * @param pRequest
     *            input telegram object.
     * @param pProtocol
     *            protocol to which access can be given.
     * @return output answer which can be sent back using the stream.
     */
    CsfTelegram generateResponse( CsfTelegram pRequest, CsfProtocol pProtocol );

    /**
     * Retrieves to which item the request must be sent back.
     * 
     * @return item to which the request must be sent back.
     */
    String getItem();
}
