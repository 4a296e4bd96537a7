/*
 * connect stores each client's writer under its client id, and handleProtocol looks it up by the
 * frame's client id and writes the frame data back reversed under the item REVERSE, so connect has
 * to have run for a client before its frames are handled. The writers sit in a ConcurrentHashMap,
 * which allows puts and gets from different threads without locking.
 */
package example.equinox;

import de.daldeto.nio.core.TcpProtocol;
import de.daldeto.nio.server.channel.AbstractNioProtocolHandlerAdapter;
import de.daldeto.nio.server.channel.INioConnectionWriter;
import de.daldeto.nio.server.channel.NioProtocol;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Answers each frame of the item REVERSE with its data reversed, on the port example.handler.port. */
public class ReverseHandler extends AbstractNioProtocolHandlerAdapter {

    private final Map<Integer, INioConnectionWriter> writers = new ConcurrentHashMap<Integer, INioConnectionWriter>();

    @Override
    public int getServerPort() {
        return Integer.getInteger("example.handler.port", 4591);
    }

    @Override
    public Collection<String> getItems() {
        return Collections.singleton("REVERSE");
    }

    @Override
    public void connect(final TcpProtocol pTcpProtocol, final INioConnectionWriter pWriter) {
        writers.put(pTcpProtocol.getClientId(), pWriter);
    }

    @Override
    public boolean handleProtocol(final NioProtocol pProtocol) {
        try {
            // abc comes back as cba; a frame whose client has no stored writer hits a
            // NullPointerException here, which leaves as IllegalStateException.
            writers.get(pProtocol.getClientId()).writeTelegrams("REVERSE",
                    new StringBuilder(new String(pProtocol.getData())).reverse().toString());
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
