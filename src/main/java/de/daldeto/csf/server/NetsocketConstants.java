package de.daldeto.csf.server;

/**
 * The NetsocketConstants provide a clearer view to the protocol for Netsocket-Connection.
 */
public final class NetsocketConstants
{
    /**
     * Length of the item address in telegrams.
     */
    public static final int ITEM_LENGTH = 16;
    /**
     * Matches the fixed part read by NetsocketCsfReaderWriter.read: a 4-byte header, a 16-byte
     * item and a 4-byte length make 24.
     */
    public static final int MIN_PACKET_LENGTH = 24;
    /**
     * Every frame must begin with this int; any other value is rejected with "Wrong header".
     */
    public static final int MAGIC_HEADER = 0x77777777;
    
    private NetsocketConstants()
    {
        super();
    }
}
