package de.daldeto.csf.server.channel.csf;

import de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter;
import de.daldeto.csf.server.CsfProtocol;
import de.daldeto.csf.server.StrategyFactory;
import de.daldeto.csf.server.exception.CsfServerException;
import de.daldeto.csf.server.exception.ResponseProcessingException;
import de.daldeto.csf.server.exception.UnknownRequestException;
import de.daldeto.nio.core.NioConnectionHandler;
import de.miretra.prodis.csf.telegram.CsfTelegram;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfProtocol2 extends CsfProtocol {
	private NetsocketCsfReaderWriter2 mUtils;
	private static final Log LOGGER = LogFactory.getLog(CsfProtocol2.class);
	/**
	 * Shared by all instances; it numbers the handlers that are built without an explicit client
	 * id.
	 */
	private static int counter = 0;
	
	/**
	 * @param pConnectionHandler
	 */
	public CsfProtocol2(NioConnectionHandler pConnectionHandler) {
		// Post-increment, so the first such handler is named "Client 0", the next "Client 1".
		this(pConnectionHandler, "Client " + (counter++));
	}



	/**
	 * @param pConnectionHandler
	 * @param pClientId
	 */
	public CsfProtocol2(NioConnectionHandler pConnectionHandler, String pClientId) {
		super(pClientId);
		mUtils = new NetsocketCsfReaderWriter2(pConnectionHandler);
	}

	/**
	 * Performs the request from the given InputStream and writes the response
	 * to the OutputStream
	 * 
	 * @param in				InputStream to read the request
	 * @param out				OutputStream to write the response
	 * @throws CsfServerException				if an error occurs on server side
	 */
	public void processRequest(InputStream in, OutputStream out) throws CsfServerException {
		// Set before the loop so that every response written below goes to this call's stream.
		setOutputStream(out);

		//Read telegrams
		List<CsfTelegram> telegramList =  mUtils.readTelegrams(in);
		
		//For each Teleegram evaluates the response
		for (CsfTelegram csfTelegram : telegramList) {
			CsfTelegram requestTelegram = csfTelegram;
			
			if (LOGGER.isDebugEnabled()) {
				String msg = "Received telegram: {0}";
				Object[] args = new Object[] {requestTelegram};
				LOGGER.debug(MessageFormat.format(msg, args));
			}
			
			CsfTelegram responseTelegram = null;
		
			try {
				// UnknownRequestException is a ResponseProcessingException, so it has to be caught
				// first to get its own error telegram.
				responseTelegram = generateResponse(requestTelegram);
			} catch (UnknownRequestException e) {
				responseTelegram = createUnknownRequestErrorTelegram(requestTelegram);
			} catch (ResponseProcessingException rpe) {
				responseTelegram = createErrorTelegram(requestTelegram, rpe);
			}
	
			// A null response still produces an error telegram, so every request gets an answer.
			if (responseTelegram == null) {
				responseTelegram = createErrorTelegram(requestTelegram);
			}
			// EMPTY_TELEGRAM means no reply is sent for this request.
			if (!responseTelegram.equals(StrategyFactory.EMPTY_TELEGRAM)) {
				String item = generateItem(requestTelegram);
				writeTelegram(item, responseTelegram);
			}
		}

	}
	
	protected AbstractNetsocketCsfReaderWriter getReaderUtils() {
		return mUtils;
	}

}
