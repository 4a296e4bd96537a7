package com.solvalor.CodeMeter.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * provides generic methods and classes to calculate base64 and do obfuscation.
 *
 */
public abstract class Converter
{
    /**
	 * converts a byte array into a array of base64 strings.
	 * Each string in the array is a line of Base64 encoded data and has a length of lineLength.
	 * It does not contain padding characters "=".
     * additionally it does not contain any linebreaks.
     * 
     * @param data to be converted to base64
     * @param lineLength Length of a line. If last line is shorter, it will contain the remaining characters.
     * @return Array of strings, each containing one line.
     */
    public static String[] byteArrayToBase64LineArray( byte[] data, int lineLength )
    {
        // Encode pads with "=" and may contain line breaks. Stripping both leaves only alphabet
        // characters, so every line is exactly lineLength long except possibly the last. For
        // example, 5 bytes give 7 characters, which lineLength 4 splits into lines of 4 and 3.
        // Empty data gives an empty array.
        String base64String = Base64.Encode( data ).replace("=", "").replaceAll("\r\n", "").replace("\n", "");
        ArrayList<String> lines = new ArrayList<String>();
        // lineLength must be greater than zero, or i never advances.
        for( int i = 0; i < base64String.length(); i += lineLength )
        {
            // min() keeps the last substring inside the string.
            lines.add( base64String.substring( i, i + Math.min( lineLength, base64String.length() - i ) ) );
        }
        return lines.toArray( new String[ 0 ] );
    }
	
    /**
     * obfuscates/deobfuscates an array of data by XORing each 32 bit word with a
     * pseudo random sequence derived from the seed.
     * A trailing part shorter than 4 bytes is handled as a zero padded word.
     * @param data array to obfuscate
     * @param seed obfuscation seed
     * @return obfuscated/deobfuscated data from the orignal
     */
	public static byte[] obfuscate(byte[] data, long seed) {
		
		byte[] returnValue = new byte[data.length];
		
		// The caller's array is never modified; every result byte is written into this copy.
		System.arraycopy(data, 0, returnValue, 0, data.length);
		
		int i;
	    for (i=0; i < data.length/4; i++)
	    {	      
	    	long tmp1 = SR_Base.getUint32Value(data, i*4) ^ seed;
	    	
	    	// The seed advances as seed * 0x5917 + 0x4A7B, kept to 32 bits. For example, seed 0
	    	// becomes 0x4A7B and seed 1 becomes 0xA392.
	    	seed = (seed * 0x5917L + 0x4A7BL) & 0xFFFFFFFFL;
	    	
	        SR_Base.setUint32Value(returnValue, 4 * i, tmp1);
	    }

	    // Trailing 1 to 3 bytes go into a zero-filled word, and only that many bytes are copied
	    // back, so the output length always equals the input length.
	    if( data.length % 4 != 0)
	    {
	    	byte[] buffer = new byte[4];
	    	System.arraycopy(data, i*4, buffer, 0, data.length - (i*4));

	        long tmp1 = SR_Base.getUint32Value( buffer, 0) ^ seed;
	              
	        seed = (seed * 0x5917 + 0x4A7B) % 4294967295L;	        
	       
	        SR_Base.setUint32Value(buffer, 0, tmp1);
	        
	        System.arraycopy( buffer, 0, returnValue, i*4, data.length - (i*4));
	    }

	    return returnValue;
	}
	
	/**
     * deobfuscates an array of data.
     * 
     * This method is a convenience method and calls {@link #obfuscate(byte[], long)}.
     * @param data array to deobfuscate
     * @param seed obfuscation seed
     * @return deobfuscated data
     */
	public static byte[] deobfuscate(byte[] data, long seed) {
		return obfuscate(data, seed);
	}

	/**
	 * provides methods to encode/decode to base64.
	 *
	 */
	public static class Base64
	{
		/**
		 * The index in this array is the 6-bit value the character encodes.
		 */
		static char machBase64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
		/**
		 * encode the array into a (base64) array
		 * The CharSet is determined by the global String machBase64
		 *  
		 * @param data the data to encode
		 * @return  return value
		 */
		public static String Encode( byte[] data )
		{
			String returnValue = new String();
	
			int i;
	
			// Each full 3-byte group gives 4 characters. The loop stops with fewer than 3 bytes
			// left, leaving i at the remainder.
			for( i = 0; i + 2 < data.length; i += 3 )
			{
				char cIndex = 0;
	
				// upper 6 bits of the first byte
				cIndex = (char) (( data[i] & 0xFC ) >> 2);
				returnValue += machBase64[cIndex];
	
				// lower 2 bits of the first byte, upper 4 bits of the second byte
				cIndex = (char) (( data[i] & 0x03 ) << 4 | ( data[i+1] & 0xF0 ) >> 4);
				returnValue += machBase64[cIndex];
	
				// lower 4 bits of the second byte, upper 2 bits of the third byte
				cIndex = (char) ( ( data[i+1] & 0xF ) << 2 | ( data[i+2] & 0xC0 ) >> 6);
				returnValue += machBase64[cIndex];
	
				// lower 6 bits of the third byte
				cIndex = (char) ( data[i+2] & 0x3F);
				returnValue += machBase64[cIndex];
			}
	
			// One leftover byte gives 2 characters plus "==", and two give 3 characters plus "=".
			// For example, 4 bytes encode to 8 characters ending in "==".
			if (data.length % 3 == 1)
			{
	
				char cIndex = 0;
				// upper 6 bits of the first byte
				cIndex = (char) (( data[i] & 0xFC)>>2 );
				returnValue += machBase64[cIndex];
	
				// lower 2 bits of the first byte, filled with 0
				cIndex = (char) (((data[i] & 0x03) << 4));
				returnValue += machBase64[cIndex];
	
				returnValue += "==";
	
			}
			else if (data.length % 3 == 2)
			{
	
				char cIndex = 0;
				// upper 6 bits of the first byte
				cIndex = (char) (( data[i] & 0xFC) >> 2 );
				returnValue += machBase64[cIndex];
	
				// lower 2 bits of the first byte, upper 4 bits of the second byte
				cIndex = (char) (( data[i] & 0x03 ) << 4 | ( data[i + 1] & 0xF0) >> 4);
				returnValue += machBase64[cIndex];
	
				// lower 4 bits of the second byte, filled with 0
				cIndex = (char) (( data[i + 1] & 0xF) << 2);
				returnValue += machBase64[cIndex];
	
				returnValue += "=";
			}
	
			return returnValue;
		}
	
		/**
		 * retrieves the index of the given character.
		 * retrieving the index depends on the charSet.
		 * 
		 * @param a the character to lookup
		 * @return its index in the char array
		 */
		public static char GetIndex(char a)
		{
			// '=' maps to 0, so padding decodes into zero bits that Decode cuts off afterwards.
			if ('=' == a) return (char)0;
			else return (char)new String(machBase64).indexOf(a);
		}
	
		/**
		 * decodes the given base64 string.
		 * Missing padding characters are appended before decoding.
		 * 
		 * @param data to decode
		 * @return the base64 decoded data
		 */
		public static byte[] Decode( String data )
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	
			// Each loop step reads 4 characters, so input with its padding stripped is refilled,
			// e.g. "QQ" becomes "QQ==".
			while( 0 != data.length() % 4 )
			{
				data = data + "=";
			}
	
			for( int i = 0; i < data.length(); i += 4 )
			{			
				char idx1, idx2, idx3, idx4;
	
				idx1 = GetIndex(data.charAt(i+0));
				idx2 = GetIndex(data.charAt(i+1));
				idx3 = GetIndex(data.charAt(i+2));
				idx4 = GetIndex(data.charAt(i+3));
	
				byte triple[] = new byte[3];
	
				// Four 6-bit indices are reassembled into three bytes.
				triple[0]  = (byte)((idx1 << 2) | ((idx2 & 0x30) >> 4));
				triple[1] = (byte)(((idx2 & 0x0F) << 4) | ((idx3 & 0x3C) >> 2));
				triple[2] = (byte)(((idx3 & 0x03) << 6) | (idx4 & 0x3F));
	
				// OutputStream.write(byte[]) declares IOException, so it must be caught here.
				try {
					outputStream.write(triple);
				} catch (IOException e) {
					StaticLogger.log(e);
				}
			}
	
			byte[] bytes = outputStream.toByteArray();
			
			/// trailing padding characters produce zero bytes at the end,
			/// count them
			int offset = 0;
			// Only the last two characters are checked, and each trailing '=' removes one byte.
			// For example, "QQ==" decodes to 3 bytes and keeps 1. The index >= 0 test covers empty
			// input, which returns an empty array.
			for (int index = data.length()-1; index >= 0 && index >= data.length() -2 && data.charAt(index) == '='; index--)
				offset--;
			
			/// cut off the zero bytes produced by the padding
			if (offset != 0)
			{				
				// offset is negative here, so the array shrinks.
				byte [] arrayWithoutTail = new byte[bytes.length + offset];
				System.arraycopy(bytes, 0, arrayWithoutTail, 0, arrayWithoutTail.length);
				return arrayWithoutTail;
			}
				
			return bytes;
		}
	}
}
