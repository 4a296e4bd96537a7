/*
 * Registers a handler for the item ECHO on a free port so that a server answers on it, and then
 * speaks the netsocket framing over a plain socket. When a client connects, the handler keeps that
 * client's writer under its client id, and for each frame it answers through that writer with the
 * payload reversed. The same packet is sent whole, split inside the payload, and split inside the
 * length field with the start of the next frame following. Each time exactly one reversed answer
 * must come back, so the server has to keep partial frames until they are complete.
 */
package de.daldeto.nio.server.channel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

import de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter;
import de.daldeto.csf.server.NetsocketCsfReaderWriter;
import de.daldeto.nio.core.TcpProtocol;

/** A protocol handler registered with the registry answers its item through the NIO item server. */
class NioProtocolHandlerRegistryTest {

    /** Answers every ECHO frame with its data reversed. */
    private static class EchoHandler extends AbstractNioProtocolHandlerAdapter {
        private final int mPort;
        /**
         * Writers are stored by client id, so each answer goes back on the connection that sent
         * the frame.
         */
        private final Map<Integer, INioConnectionWriter> mWriters = new ConcurrentHashMap<Integer, INioConnectionWriter>();

        EchoHandler(final int port) {
            mPort = port;
        }

        @Override
        public int getServerPort() {
            return mPort;
        }

        @Override
        public Collection<String> getItems() {
            return Collections.singleton("ECHO");
        }

        @Override
        public void connect(final TcpProtocol pTcpProtocol, final INioConnectionWriter pWriter) {
            // connect has to happen before a client's first frame, because handleProtocol looks up
            // that client's writer here.
            mWriters.put(pTcpProtocol.getClientId(), pWriter);
        }

        @Override
        public boolean handleProtocol(final NioProtocol pProtocol) {
            // The payload is decoded and re-encoded with the platform default charset, which keeps
            // ASCII text such as "hello world" byte for byte.
            final String data = new StringBuilder(new String(pProtocol.getData())).reverse().toString();
            try {
                mWriters.get(pProtocol.getClientId()).writeTelegrams("ECHO", data);
            } catch (Exception e) {
                // handleProtocol declares no checked exception, so a failed write is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            return true;
        }
    }

    @Test
    void handlerAnswersItemAlsoWhenFrameIsSplit() throws Exception {
        final int port;
        // Port 0 lets the system pick a free port; the probe is closed at once so that the
        // registry's server can bind the same port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        assertTrue(NioProtocolHandlerRegistry.getRegistry().addHandler(new EchoHandler(port), true));

        // 24 header bytes + 11 payload bytes = 35 bytes per frame.
        final byte[] packet = AbstractNetsocketCsfReaderWriter.createPacket("ECHO", "hello world");
        try (Socket socket = new Socket("localhost", port)) {
            final OutputStream out = socket.getOutputStream();
            out.write(packet);
            out.flush();
            final StringBuffer item = new StringBuffer();
            assertArrayEquals("dlrow olleh".getBytes(), NetsocketCsfReaderWriter.read(item, socket.getInputStream()));
            assertEquals("ECHO", item.toString());

            // the second frame arrives in two writes, cut inside the payload
            out.write(packet, 0, 30);
            out.flush();
            // The pause makes the first 30 bytes (the full header and 6 payload bytes) likely to
            // arrive as a separate read.
            Thread.sleep(200);
            out.write(packet, 30, packet.length - 30);
            out.flush();
            assertArrayEquals("dlrow olleh".getBytes(), NetsocketCsfReaderWriter.read(item, socket.getInputStream()));

            // cut inside the length field, then after two bytes of the next frame's preamble
            socket.setSoTimeout(5000);
            // A read timeout of 5 seconds is set on the line above, so a lost answer fails the
            // test instead of blocking. The first 22 bytes hold the magic, the item and only 2 of
            // the 4 length bytes.
            out.write(packet, 0, 22);
            out.flush();
            Thread.sleep(200);
            out.write(packet, 22, packet.length - 22);
            // The first 2 bytes of the next frame go out together with the rest of this one, so
            // the server must keep the bytes left over after a complete frame.
            out.write(packet, 0, 2);
            out.flush();
            assertArrayEquals("dlrow olleh".getBytes(), NetsocketCsfReaderWriter.read(item, socket.getInputStream()));
            Thread.sleep(200);
            out.write(packet, 2, packet.length - 2);
            out.flush();
            // The fourth answer can only come once the remaining 33 bytes join the 2 already
            // buffered.
            assertArrayEquals("dlrow olleh".getBytes(), NetsocketCsfReaderWriter.read(item, socket.getInputStream()));
        }
    }
}
