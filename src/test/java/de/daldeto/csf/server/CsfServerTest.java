/*
 * Runs a `CsfClient` against the blocking `CsfServer` and the NIO `CsfServer2`. Both answer with
 * strategies registered once in the singleton `StrategyFactory`. `exchange` runs the same sequence
 * on each server: a waiting send, a send without waiting and a later item read, an item exchange,
 * an unknown request and a failing strategy. Further tests cover a late answer after a timed-out
 * exchange, and a port looked up by service name through a services file.
 */
package de.daldeto.csf.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.daldeto.csf.server.channel.CsfServer2;
import de.daldeto.csf.server.exception.CsfClientException;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.TelegramFactory;

/** CSF requests answered by strategies registered in the StrategyFactory, through both servers. */
class CsfServerTest {

    private static final TelegramFactory FACTORY = TelegramFactory.getInstance();

    /** Answers "upper_req{text}" with "upper_res{TEXT}"; as IResponseStrategy2 under the item UPPER. */
    private static class UpperStrategy implements IResponseStrategy2 {
        private final String mRequestName;

        UpperStrategy(final String requestName) {
            mRequestName = requestName;
        }

        public String getRequestName() {
            return mRequestName;
        }

        public CsfTelegram generateResponse(final CsfTelegram pRequest) {
            final CsfTelegram response = FACTORY.getTelegram("upper_res");
            // Reads only the first value of the request and answers with a new `upper_res`
            // telegram.
            response.addValue(FACTORY.getValue(pRequest.getValueByIndex(0).getString().toUpperCase()));
            return response;
        }

        /**
         * Ignores the protocol and gives the same answer as the one-argument form.
         */
        public CsfTelegram generateResponse(final CsfTelegram pRequest, final CsfProtocol pProtocol) {
            return generateResponse(pRequest);
        }

        /**
         * The item under which answers without a waiting sender are picked up with
         * `itemRead("UPPER")`.
         */
        public String getItem() {
            return "UPPER";
        }
    }

    @BeforeAll
    static void strategies() {
        // The registrations stay in the shared factory for every test in this class, and the
        // servers look strategies up by request name.
        StrategyFactory.getInstance().addStrategy(new UpperStrategy("upper_req"));
        StrategyFactory.getInstance().addStrategy(new UpperStrategy("slow_req") {
            @Override
            public CsfTelegram generateResponse(final CsfTelegram pRequest) {
                try {
                    // Takes 1.5 seconds, longer than the exchange timeout of 1 used in
                    // `timedOutExchangeKeepsSocketTimeout`.
                    Thread.sleep(1500);
                } catch (final InterruptedException e) {
                    // Restores the interrupt flag, so the interruption is not lost before the
                    // answer is built.
                    Thread.currentThread().interrupt();
                }
                return super.generateResponse(pRequest);
            }
        });
        // Implements only `IResponseStrategy` and always throws, to show how the server answers a
        // failing strategy.
        StrategyFactory.getInstance().addStrategy(new IResponseStrategy() {
            public String getRequestName() {
                return "fail_req";
            }

            public CsfTelegram generateResponse(final CsfTelegram pRequest) {
                throw new IllegalStateException("broken");
            }
        });
    }

    private static CsfTelegram request(final String name, final String text) {
        final CsfTelegram request = FACTORY.getTelegram(name);
        request.addValue(FACTORY.getValue(text));
        return request;
    }

    /**
     * The client must be connected before sending, and `finally` disconnects it even when an
     * assertion fails.
     */
    private static void exchange(final CsfClient client) throws Exception {
        client.connect();
        try {
            List<CsfTelegram> answer = client.send(request("upper_req", "abc"));
            assertEquals(request("upper_res", "ABC"), answer.get(0));
            // With `false` the send returns an empty list at once. The answer is kept under the
            // strategy's item, and the next line reads it.
            assertEquals(0, client.send(request("upper_req", "no wait"), false).size());
            assertEquals(request("upper_res", "NO WAIT"), client.itemRead("UPPER").get(0));
            // Sends the request and waits for the answer under item UPPER, with the limit set to
            // 5.
            assertEquals(request("upper_res", "XYZ"), client.itemExchange("UPPER", request("upper_req", "xyz"), 5));

            answer = client.send(request("nobody_req", "x"));
            // A request without a strategy is answered with `error_unknown_request`, carrying the
            // request name as its value.
            assertEquals(request("error_unknown_request", "nobody_req"), answer.get(0));
            // An exception in a strategy comes back as a telegram named error, whose first value
            // is the request name.
            final CsfTelegram error = client.send(request("fail_req", "x")).get(0);
            assertEquals("error", error.getName());
            assertEquals("fail_req", error.getValueByIndex(0).getString());
        } finally {
            client.disconnect();
        }
    }

    @Test
    void blockingServerAnswersClient() throws Exception {
        // Port 0 lets the server take a free port, which `getPort()` reports after
        // `startServer()`.
        final CsfServer server = new CsfServer(0);
        server.startServer();
        try {
            exchange(new CsfClient(server.getPort(), "localhost", "Java Client"));
        } finally {
            server.stopServer();
        }
    }

    @Test
    void nioServerAnswersClient() throws Exception {
        final CsfServer2 server = new CsfServer2(0);
        server.startServer();
        try {
            exchange(new CsfClient(server.getPort(), "localhost", "Java Client"));
        } finally {
            server.stopServer();
        }
    }

    @Test
    void timedOutExchangeKeepsSocketTimeout() throws Exception {
        final CsfServer server = new CsfServer(0);
        server.startServer();
        final CsfClient client = new CsfClient(server.getPort(), "localhost", "Java Client");
        client.connect();
        try {
            // With a limit of 1 the exchange gives up before the 1.5 second answer arrives and
            // throws `CsfClientException`.
            assertThrows(CsfClientException.class, () -> client.itemExchange("UPPER", request("slow_req", "late"), 1));
            // One more second brings the total past 1.5 seconds, so the late answer is waiting
            // under UPPER.
            Thread.sleep(1000);
            assertEquals(request("upper_res", "LATE"), client.itemRead("UPPER").get(0));
            // After the timeout the connection still takes a full 1.5 second answer to a waiting
            // send.
            assertEquals(request("upper_res", "SLOW"), client.send(request("slow_req", "slow")).get(0));
        } finally {
            client.disconnect();
            server.stopServer();
        }
    }

    @Test
    void clientResolvesServiceName(@TempDir final Path dir) throws Exception {
        final CsfServer server = new CsfServer(0);
        server.startServer();
        try {
            final Path services = dir.resolve("services");
            // The udp line must be skipped, and the tcp line must be matched by its alias, with
            // the trailing comment ignored.
            Files.write(services, ("# test services\nhttp 80/tcp www\ncsf-test " + server.getPort() + "/udp\n"
                + "csf-test " + server.getPort() + "/tcp smartstart-csf # launcher\n").getBytes("UTF-8"));
            // The lookup reads the services file from this property, and `finally` clears it so
            // later tests are unaffected.
            System.setProperty("csf.services", services.toString());
            // A service name that is not found returns -1.
            assertEquals(-1, GetServiceByName.getServiceByName("unknown", "tcp"));
            final CsfClient client = new CsfClient("smartstart-csf", "localhost", "Java Client");
            client.connect();
            assertEquals(request("upper_res", "SVC"), client.send(request("upper_req", "svc")).get(0));
            client.disconnect();
        } finally {
            System.clearProperty("csf.services");
            server.stopServer();
        }
    }
}
