/*
 * Static helpers that write values byte by byte and read them back masked; bits above the field
 * width are dropped on writing.
 */
package com.solvalor.CodeMeter.util;

/**
 * Reads and writes unsigned little-endian values in byte arrays, as the runtime's structures
 * store them.
 */
public class SR_Base
{
    public static void setUint8Value( byte[] buffer, int offset, long value )
    {
        buffer[offset] = (byte) value;
    }

    public static void setUint16Value( byte[] buffer, int offset, long value )
    {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) ( value >> 8 );
    }

    public static void setUint32Value( byte[] buffer, int offset, long value )
    {
        // E.g. 0x12345678 at offset 0 gives the bytes 78 56 34 12.
        setUint16Value( buffer, offset, value );
        setUint16Value( buffer, offset + 2, value >> 16 );
    }

    public static int getUint16Value( byte[] buffer, int offset )
    {
        return ( buffer[offset] & 0xFF ) | ( ( buffer[offset + 1] & 0xFF ) << 8 );
    }

    public static long getUint32Value( byte[] buffer, int offset )
    {
        // The long cast keeps values with bit 31 set positive, e.g. FF FF FF FF reads as
        // 4294967295.
        return getUint16Value( buffer, offset ) | ( (long) getUint16Value( buffer, offset + 2 ) << 16 );
    }
}
