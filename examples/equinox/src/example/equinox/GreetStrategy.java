/*
 * Matched by the request name greet_req, it reads only the first value of the request as a string
 * and builds a new greet_res telegram from TelegramFactory; further request values are ignored.
 */
package example.equinox;

import de.daldeto.csf.server.IResponseStrategy;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

/** Answers greet_req{name} with greet_res{"Hallo <name>"}. */
public class GreetStrategy implements IResponseStrategy {

    public String getRequestName() {
        return "greet_req";
    }

    public CsfTelegram generateResponse(final CsfTelegram pRequest) {
        final CsfTelegram response = TelegramFactory.getInstance().getTelegram("greet_res");
        response.addValue(TelegramFactory.getInstance().getValue("Hallo " + pRequest.getValueByIndex(0).getString()));
        return response;
    }
}
