/*
 * Checks the netsocket framing: createPacket builds a 24-byte header (a 4-byte magic int, a
 * 16-byte zero-padded item name, a 4-byte payload length) followed by the payload. The packet is
 * then read back through a stream that hands out only a few bytes per read, once as raw payload
 * plus item name and once as parsed telegrams. A second test feeds telegram text straight into the
 * fast parser and checks a string, a negative long, a double and a hex-escaped byte string.
 */
package de.daldeto.csf.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.daldeto.csf.impl.FastCsfTelegramWriter;
import de.daldeto.csf.server.exception.CsfServerException;
import de.miretra.prodis.csf.telegram.CsfTelegram;

class NetsocketCsfReaderWriterTest {

    /** Hands out at most three bytes per read, as a slow socket may. */
    private static InputStream trickle(final byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(final byte[] b, final int off, final int len) throws IOException {
                // Capping len at 3 makes every header field and the payload arrive over several
                // reads, so a reader that assumes one read fills a field would return short data
                // here.
                return super.read(b, off, Math.min(len, 3));
            }
        };
    }

    @Test
    void packetIsHeaderPlusPayloadAndReadsBack() throws Exception {
        final byte[] packet = AbstractNetsocketCsfReaderWriter.createPacket("SMARTSTART", "a{1;}");
        // 24 = 4 magic + 16 item + 4 length bytes, and the payload "a{1;}" adds 5 bytes.
        assertEquals(24 + 5, packet.length);
        final ByteBuffer buf = ByteBuffer.wrap(packet);
        assertEquals(NetsocketConstants.MAGIC_HEADER, buf.getInt());
        final byte[] item = new byte[16];
        buf.get(item);
        assertEquals("SMARTSTART", new String(item, 0, 10, "UTF-8"));
        // "SMARTSTART" fills 10 of the 16 item bytes, so byte 10 is the first zero of the padding.
        assertEquals(0, item[10]);
        assertEquals(5, buf.getInt());

        // Starting the buffer with "old" shows that read replaces the buffer's content with the
        // item name instead of appending to it.
        final StringBuffer itemRead = new StringBuffer("old");
        assertArrayEquals("a{1;}".getBytes(), NetsocketCsfReaderWriter.read(itemRead, trickle(packet)));
        assertEquals("SMARTSTART", itemRead.toString());

        final List<CsfTelegram> telegrams = new NetsocketCsfReaderWriter().readTelegrams(trickle(packet));
        // The payload "a{1;}" parses to one telegram whose first value is the long 1.
        assertEquals(Long.valueOf(1), telegrams.get(0).getValueByIndex(0).getLong());

        // Only the first magic byte is changed, and the packet is read from a fresh stream, so the
        // CsfServerException comes from the header check alone.
        packet[0] = 0;
        assertThrows(CsfServerException.class, () -> NetsocketCsfReaderWriter.read(null, new ByteArrayInputStream(packet)));
    }

    @Test
    void fastParserReadsSimpleTelegram() throws IOException {
        final FastCsfTelegramWriter writer = new FastCsfTelegramWriter();
        writer.write("startApplication_req{\"Brand X\"; -12; 2.5; \"\\h0AFF\";}".getBytes());
        writer.flush();
        final CsfTelegram telegram = writer.getTelegrams().get(0);
        assertEquals("startApplication_req", telegram.getName());
        assertEquals("Brand X", telegram.getValueByIndex(0).getString());
        assertEquals(Long.valueOf(-12), telegram.getValueByIndex(1).getLong());
        assertEquals(Double.valueOf(2.5), telegram.getValueByIndex(2).getDouble());
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, telegram.getValueByIndex(3).getStringAsBytes());
    }
}
