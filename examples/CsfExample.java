/*
 * Parses a greet_req telegram from its text form, prints its three values and the text written
 * back from it, then registers a greet_req strategy, starts a CsfServer and sends the parsed
 * telegram through a CsfClient on the local host. The strategy is in StrategyFactory before the
 * server starts, and the client disconnects before the server stops.
 */
import java.io.StringReader;
import java.util.List;

import org.apache.commons.io.IOUtils;

import de.daldeto.csf.server.CsfClient;
import de.daldeto.csf.server.CsfServer;
import de.daldeto.csf.server.IResponseStrategy;
import de.daldeto.csf.server.StrategyFactory;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.CsfTelegramReader;
import de.miretra.prodis.csf.telegram.TelegramFactory;

/**
 * Parts 009 and 002: parses a telegram from its text and writes it back, then a strategy answers
 * it on a CsfServer and CsfClient asks it.
 */
public class CsfExample
{
    public static void main(String[] args) throws Exception
    {
        final TelegramFactory factory = TelegramFactory.getInstance();
        // The text holds a string, a whole number and a decimal in that order, which is why they
        // are read back below by index 0, 1 and 2 with getString, getLong and getDouble.
        List parsed = factory.getTelegram(new StringReader("greet_req{\"W\\xf6rld\";42;1.5;}"));
        CsfTelegram request = (CsfTelegram) parsed.get(0);
        System.out.println("parsed: " + request.getName() + " with " + request.getValueByIndex(0).getString()
            + ", " + request.getValueByIndex(1).getLong() + ", " + request.getValueByIndex(2).getDouble());
        System.out.println("text:   " + IOUtils.toString(new CsfTelegramReader(request)));

        StrategyFactory.getInstance().addStrategy(new IResponseStrategy() {
            public String getRequestName()
            {
                return "greet_req";
            }

            public CsfTelegram generateResponse(CsfTelegram pRequest)
            {
                CsfTelegram response = factory.getTelegram("greet_res");
                response.addValue(factory.getValue("Hallo " + pRequest.getValueByIndex(0).getString()));
                // The second value comes back doubled, so the 42 sent gives 84.
                response.addValue(factory.getValue(pRequest.getValueByIndex(1).getLong() * 2));
                return response;
            }
        });
        // Port 0 is given here, and the client takes the real port from getPort after the start.
        CsfServer server = new CsfServer(0);
        server.startServer();
        CsfClient client = new CsfClient(server.getPort(), "localhost", "CsfExample");
        client.connect();
        CsfTelegram answer = (CsfTelegram) client.send(request).get(0);
        System.out.println("answer: " + IOUtils.toString(new CsfTelegramReader(answer)) + " from port " + server.getPort());
        client.disconnect();
        server.stopServer();
    }
}
