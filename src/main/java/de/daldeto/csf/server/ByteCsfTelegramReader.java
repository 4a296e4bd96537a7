package de.daldeto.csf.server;

import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.CsfTelegramReader;

/**
 * A {@code CsfTelegramReader} for bytes.
 *
 */
public class ByteCsfTelegramReader extends CsfTelegramReader {

    /**
     * Creates a new {@code ByteCsfTelegramReader} instance.
     *
     * @param pTelegram The CSF telegram.
     */
    public ByteCsfTelegramReader(CsfTelegram pTelegram) {
        super(pTelegram);
    }

    /**
     * Creates and returns the internal telegram buffer.
     *
     * @return the telegram buffer.
     */
    public StringBuffer getTelBuf() {
        // createBuffer has to run before getTelegramBuffer, so callers get the telegram's text
        // without building it themselves.
        createBuffer();
        return getTelegramBuffer();
    }

}
