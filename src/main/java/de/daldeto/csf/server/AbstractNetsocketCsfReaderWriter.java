package de.daldeto.csf.server;

import de.daldeto.csf.server.exception.ClientDisconnectedException;
import de.daldeto.csf.server.exception.CsfServerException;
import de.miretra.prodis.csf.telegram.CsfTelegram;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for NetsocketCsfReaderWriter.
 * <p>
 * System property:
 * <ul>
 * <li>{@code csfserver.fastparser} - <i>true</i> to use the fast transformer or <i>false</i> to use
 * the slow transformer.
 * </ul>
 * </p>
 */
public abstract class AbstractNetsocketCsfReaderWriter {

    /**
     * Use the fast implementation.
     */
    public static final boolean USE_FAST_IMPL = Boolean.getBoolean("csfserver.fastparser");

    /**
     * Logger for this class
     */
    protected static final Log mLogger = LogFactory.getLog(AbstractNetsocketCsfReaderWriter.class);

    /**
     * Write a telegram as a packet to the OutputStream, for the client.
     *
     * @param pOut        The output stream
     * @param item        The item name written into the packet header
     * @param pTelegram   The telegram that will be transmitted
     */
    public void writeTelegrams(OutputStream pOut, String item, CsfTelegram pTelegram) throws CsfServerException {
        // The telegram goes out in its text form, as built by the reader's buffer.
        ByteCsfTelegramReader reader = new ByteCsfTelegramReader(pTelegram);
        final StringBuffer sBuf = reader.getTelBuf();
        final byte[] packet = createPacket(item, sBuf);

        if (mLogger.isTraceEnabled()) {
            mLogger.trace(MessageFormat.format("Will write {0} bytes to the output stream ...", packet.length));
        }
        writeTelegrams(pOut, packet);
    }

    /**
     * Writes a packet to the output stream
     *
     * @param pOut the output stream
     * @param packet the packet to write
     * @throws CsfServerException if a problem is encountered writing to the socket.
     */
    public void writeTelegrams(OutputStream pOut, byte[] packet) throws CsfServerException {
        // Locking on the stream keeps packets from concurrent writers from interleaving. The flush
        // pushes buffered bytes out at once.
        synchronized (pOut) {
            try {
                pOut.write(packet);
                pOut.flush();
            } catch (IOException ioe) {
                // Any write failure counts as a lost client. CsfClient.send disconnects on this
                // exception type.
                throw new ClientDisconnectedException("Could not write the telegram", ioe);
            }
        }
    }

    /**
     * Creates a packet for the given item from the content of the buffer.
     *
     * @param pBuf the StringBuffer for the telegrams to be transmitted
     * @return the packet for the given {@code pBuf}.
     */
    public static byte[] createPacket(String item, StringBuffer pBuf) throws CsfServerException {
        // getBytes uses the platform default charset; the length field counts these bytes, not
        // chars.
        return createPacket(item, pBuf.toString().getBytes());
    }

    /**
     * Creates a packet for the given item from the given string.
     *
     * @return a byte array
     */
    public static byte[] createPacket(String item, String pStringToByte) throws CsfServerException {
        return createPacket(item, pStringToByte.getBytes());
    }

    /**
     * Creates a packet: a marker, the item padded or cut to 16 bytes, the payload length and the payload.
     *
     * @param pBytes the payload to be transmitted
     * @return the packet for the given {@code pBytes}.
     */
    public static byte[] createPacket(String item, byte[] pBytes) throws CsfServerException {
        // The item fills a fixed 16-byte field: shorter names are padded with zero bytes, longer
        // ones are cut.
        byte[] item_tmp = new byte[16];
        System.arraycopy(item.getBytes(), 0, item_tmp, 0, (item.length() <= item_tmp.length) ? item.length() : item_tmp.length);
        // The header is 4 + 16 + 4 = 24 bytes, so a 10-byte payload gives a 34-byte packet.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(24 + pBytes.length);
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // DataOutputStream writes ints big-endian, so the marker and the length are in network
            // byte order.
            dos.writeInt(NetsocketConstants.MAGIC_HEADER);
            dos.write(item_tmp);
            // The length counts only the payload, not the 24 header bytes.
            dos.writeInt(pBytes.length);
            dos.write(pBytes);
        }
        catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail with an IOException; the catch is
            // required by the DataOutputStream signature.
            throw new CsfServerException("Couldn't create package", e);
        }
        return bos.toByteArray();
    }

    /**
     * Read the list of telegrams from the given stream of bytes.
     *
     * @param pStream the InputStream to read from
     * @return a list of CSF Telegrams built with data from the {@code pStream}
     * @throws CsfServerException is always thrown if the telegrams cannot be read
     */
    public abstract List readTelegrams(InputStream pStream) throws CsfServerException;

    /**
     * Read the list of telegrams from the given stream of bytes and deliver their item name.
     *
     * @param itemReceived will receive the item value (will only be set if telegram could read at all)
     * @param pStream the InputStream to read from
     * @return a list of CSF Telegrams built with data from the {@code pStream}
     * @throws CsfServerException is always thrown if the telegrams cannot be read
     */
    public abstract List readTelegrams(final StringBuffer itemReceived, final InputStream pStream) throws CsfServerException;

}
