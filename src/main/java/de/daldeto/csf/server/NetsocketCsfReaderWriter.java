package de.daldeto.csf.server;

import de.daldeto.csf.impl.FastCsfTelegramWriter;
import de.daldeto.csf.server.exception.ClientDisconnectedException;
import de.daldeto.csf.server.exception.CsfServerException;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.CsfTelegramWriter;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * Implementation of the AbstractNetsocketCsfReaderWriter for usage of byte-streams.
 * <p>
 * This implementation wraps either the standard CsfTelegramWriter or the FastCsfTelegramWriter
 * </p>
 */
public class NetsocketCsfReaderWriter extends AbstractNetsocketCsfReaderWriter
{
    /**
     * Payload buffers start at most this large and grow by doubling, so a large declared length is
     * not allocated in full before data arrives.
     */
    private static final int READ_CHUNK_SIZE = 8192;
    /* (non-Javadoc)
     * @see de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter#readTelegrams(java.lang.StringBuffer,
     * java.io.InputStream) */
    @Override
    public List<CsfTelegram> readTelegrams( StringBuffer item, InputStream pIn ) throws CsfServerException
    {
        // exclusive usage of stream
        synchronized (pIn)
        {
            try
            {
                // Locking on the stream keeps two readers from taking bytes out of the same frame.
                byte[] data = read( item, pIn );
                // Both branches parse the same bytes; the flag only chooses the parser.
                if (USE_FAST_IMPL)
                {
                    FastCsfTelegramWriter writer = new FastCsfTelegramWriter();
                    writer.write( data );
                    writer.flush();
                    return writer.getTelegrams();
                }
                else
                {
                    CsfTelegramWriter writer = new CsfTelegramWriter();
                    writer.write( data );
                    writer.flush();
                    return writer.getTelegrams();
                }
            }
            catch (EOFException eofe)
            {
                // End of stream is reported as a disconnect, which CsfServer logs at debug level
                // rather than as a warning.
                throw new ClientDisconnectedException( eofe );
            }
            catch (IOException ioe)
            {
                throw new CsfServerException( "Error reading telegram", ioe );
            }
        }
    }

    /**
     * Reads data from the given input stream.
     * <p>
     * Reads the header, the item and the payload from the stream. The item is decoded as UTF-8.
     * </p>
     * @param item StringBuffer which will be filled with the item contents if not null.
     * @param pIn Stream from which to read information
     * @return bytes that contain the data read from the stream
     * @throws IOException
     * @throws CsfServerException
     * @throws UnsupportedEncodingException
     */
    public static byte[] read( StringBuffer item, InputStream pIn )
            throws IOException, CsfServerException, UnsupportedEncodingException
    {
        // DataInputStream reads ints in big-endian byte order.
        DataInputStream in = new DataInputStream( pIn );
        
        // read and check header
        readHeaderAndWaitForData( in );

        byte[] retrievedItem = new byte[NetsocketConstants.ITEM_LENGTH];
        in.readFully( retrievedItem, 0, NetsocketConstants.ITEM_LENGTH );
        // read bytes until '\0' (0-byte)
        if (item != null && item.length() > 0)
        {
            // Earlier contents are cleared so the buffer holds only this frame's item.
            item.delete( 0, item.length() );
        }
        int pos;
        // The item ends at the first zero byte, for example bytes 'A', 'B', 0 give "AB"; with no
        // zero byte, all 16 bytes are used.
        for (pos = 0; pos < retrievedItem.length && retrievedItem[pos] != '\0'; pos++ )
        {
            // nothing here
        }
        if (item != null)
        {
            item.append( new String( retrievedItem, 0, pos, "UTF-8" ) );
        }

        // read payload into some output
        int dataLength = in.readInt(); // this read will block till there is data
        if (dataLength < 0)
        {
            throw new CsfServerException( "Invalid data length: " + dataLength );
        }
        // A length of 0 gives an empty payload, because the first read asks for 0 bytes and
        // returns 0.
        byte data[] = new byte[Math.min( dataLength, READ_CHUNK_SIZE )];
        int off = 0;
        int cnt = 0;
        do
        {
            if (off == data.length)
            {
                // For example, a length of 20000 grows the buffer 8192, 16384, 20000; long
                // arithmetic keeps the doubling from overflowing int.
                data = Arrays.copyOf( data, (int) Math.min( (long) dataLength, 2L * data.length ) );
            }
            cnt = in.read( data, off, data.length - off );
            if (cnt > 0)
            {
                off += cnt;
            }
        } while (cnt > 0 && off < dataLength);
        // The loop stops at the declared length or at end of stream (-1); a short payload is
        // trimmed to the bytes read and returned without error.
        if (off < data.length)
        {
            data = Arrays.copyOf( data, off );
        }

        if (mLogger.isDebugEnabled())
        {
            // Decoded with the platform default charset, for the log only.
            mLogger.debug( new String( data ) );
        }
        return data;
    }

    /**
     * Reads telegrams from the given stream.
     * <p>
     * Uses a CsfTelegramWriter to convert the data into a list of telegrams. Note that
     * this implementation blocks until there is data arriving at the interface.
     * </p>
     * @param pIn Stream where telegrams are read.
     * @return List of telegrams that could be read in that go.
     */
    @Override
    public List<CsfTelegram> readTelegrams( InputStream pIn ) throws CsfServerException
    {
        return readTelegrams( null, pIn );
    }

    private static void readHeaderAndWaitForData( DataInputStream in ) throws IOException, CsfServerException
    {
        int header = in.readInt();
        if (header != NetsocketConstants.MAGIC_HEADER)
        {
            throw new CsfServerException( "Wrong header" );
        }
    }
}
