/*
 * Builds UUIDs from GUID text or from 16 stored bytes.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * GUIDs of the control files: parsed from text, or read from their 16 binary bytes (the first
 * three fields little endian, the last eight bytes as they stand).
 */
class WibuGuid {

   /** The licence request and licence update files of the activation licence control. */
   static final UUID WbcCmActRaC = fromString( "00020006-0001-1100-8005-0000C06B5161" );
   static final UUID WbcCmActRaU = fromString( "00020007-0001-1100-8005-0000C06B5161" );

   static UUID fromString( String guid ) {
      return UUID.fromString( guid );
   }

   static UUID fromByteArray( byte[] bytes ) {
      ByteBuffer buffer = ByteBuffer.wrap( bytes ).order( ByteOrder.LITTLE_ENDIAN );
      // The first four bytes and the next two pairs are read little endian, so bytes 78 56 34 12
      // give a first field of 0x12345678, and the three fields are packed into the high 64 bits.
      long high = ( ( buffer.getInt() & 0xFFFFFFFFL ) << 32 ) | ( ( buffer.getShort() & 0xFFFFL ) << 16 )
            | ( buffer.getShort() & 0xFFFFL );
      // The last eight bytes are taken in stored order by switching the buffer to big endian for
      // the low half.
      return new UUID( high, buffer.order( ByteOrder.BIG_ENDIAN ).getLong() );
   }
}
