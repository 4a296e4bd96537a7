/*
 * Defines a profile store that groups key/value strings under named topics. Subclasses supply
 * topic selection and the raw string get/set. This base adds typed accessors on top of those: byte
 * arrays stored as uppercase hex pairs, and numbers stored as decimal text. Every typed accessor
 * goes through GetString or SetString, so it reads and writes within whichever topic the subclass
 * has selected.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

public abstract class Profiling {
	/**
	 * Target path set by SetFileName; ProfilingWinIni.FlushData writes to it only when it is
	 * non-null and non-empty.
	 */
	protected String FileName;
	
	public enum Mode
	{
		IniFile(1),
		MemoryString(2);

		private int value;

		Mode(int value)
		{
			this.value = value;
		}
	};
	
	/**
	 * Only '0'-'9' and uppercase 'A'-'F' pass, because GetHexValue(char) returns -1 for anything
	 * else, lowercase included.
	 */
	protected boolean CheckHexDigit(char chDigit) 
	{
		return GetHexValue(chDigit) >= 0;
	}
	

	abstract public boolean FindKey(String lpKeyName);

	abstract public boolean FlushData();

	/**
	 * The default has no buffer and returns empty text; ProfilingMemoryString overrides it to
	 * return its accumulated text.
	 */
	public String GetBuffer()
	{
		return "";
	}

	/**
	 * Reads the key's text (empty if absent) and uppercases it so lowercase digits parse, then
	 * turns each pair of characters into one byte; e.g. "0aFF" becomes "0AFF", then {0x0A,
	 * (byte)0xFF}. A missing key yields a zero-length array.
	 */
	public byte[] GetData(String lpszKeyName, long dwKeySize) 
	{

		 String strBuffer = GetString(lpszKeyName).toUpperCase();

		 assert( 0 == (strBuffer.length() % 2) );

		 byte[] abResult = new byte[ strBuffer.length() / 2 ];

		 try {
		        for ( int i = 0; i < strBuffer.length(); i=i+2 )
		        {
		           // parseInt of two hex digits gives 0..255, and the byte cast wraps 128..255 to
		           // negatives; e.g. "FF" gives 255, then -1.
		           abResult[ i / 2 ] = (byte) Integer.parseInt(strBuffer.substring(i, i + 2), 16);
		        }
		    }
		    catch ( Exception nfe )
		    {
		        // A non-hex pair, or an odd length where the last substring runs past the end,
		        // lands here, so the caller gets null rather than a partial array.
		        abResult = null;
		    }


		 return abResult;
	}
	

	/**
	 * A character's index in the digit string equals its value, so 'C' gives 12, while lowercase
	 * and non-hex characters give -1.
	 */
	protected int GetHexValue(char chDigit)
	{
	    final String strSBCHexDigits = "0123456789ABCDEF";

	    char chSBCDigit = chDigit;
	    int nIndex = strSBCHexDigits.indexOf(chSBCDigit);
	    return(nIndex);
	} 
	

	/**
	 * Takes 1 to 8 characters; empty text or more than 8 characters returns 0, and any non-hex
	 * character returns -1.
	 */
	protected int GetHexValue(String strHexString)
	{
	    int dwValue = 0;
	    if ( strHexString.length() <= 8 && strHexString.length() != 0 )
	    {
	        for ( int i = 0; i < strHexString.length(); i++ )
	        {
	             if ( !CheckHexDigit(strHexString.charAt(i)) ) return -1;
	        }
	        // Each further digit shifts the value left 4 bits and ORs in the next nibble; e.g.
	        // "1A3" builds 0x1, then 0x1A, then 0x1A3 (419).
	        dwValue = GetHexValue(strHexString.charAt( 0 ));

	        if ( strHexString.length() > 1 ) dwValue = dwValue << 4 | GetHexValue(strHexString.charAt( 1 ));
	        if ( strHexString.length() > 2 ) dwValue = dwValue << 4 | GetHexValue(strHexString.charAt( 2 ));
	        if ( strHexString.length() > 3 ) dwValue = dwValue << 4 | GetHexValue(strHexString.charAt( 3 ));
	        if ( strHexString.length() > 4 ) dwValue = dwValue << 4 | GetHexValue(strHexString.charAt( 4 ));
	        if ( strHexString.length() > 5 ) dwValue = dwValue << 4 | GetHexValue(strHexString.charAt( 5 ));
	        if ( strHexString.length() > 6 ) dwValue = dwValue << 4 | GetHexValue(strHexString.charAt( 6 ));
	        if ( strHexString.length() > 7 ) dwValue = dwValue << 4 | GetHexValue(strHexString.charAt( 7 ));
	    }

	    return(dwValue);
	} 

	abstract public String[] GetKeyNames();

	public String GetString(String lpKeyName)
	{
		return GetString(lpKeyName, "");
	}

	abstract public String GetString(String lpKeyName,
			String lpszDefaultValue);

	abstract public String[] GetTopicNames();

	abstract public String GetTopicText(char chSeparatorChar);

	public long GetUnsignedNumber(String lpKeyName)
	{
		return GetUnsignedNumber(lpKeyName, 0);
	}

	/**
	 * A missing key yields "", which fails Long.parseLong, so the default is returned; text that
	 * is not decimal also falls back to it.
	 */
	public long GetUnsignedNumber(String lpKeyName,
			long uDefaultVaule) {
		try {
			return Long.parseLong(GetString(lpKeyName));			
		}
		catch (Exception e) {
		}
		return uDefaultVaule;
	}
	
	public abstract boolean IsTopicAvailable();

	public abstract void SelectTopic(String lpTopic);

	/**
	 * Does nothing by default; only the in-memory subclass keeps a buffer.
	 */
	public void SetBuffer(String lpBuffer, long dwBufferSize)
	{
		
	}

	/**
	 * Inverse of GetData: the bytes become uppercase hex pairs under the key, so {0x0A,
	 * (byte)0xFF} is stored as "0AFF".
	 */
	public void SetData(String lpszKeyName, byte[] abData) {
		String strBuffer = binaryToString(abData);
	    SetString(lpszKeyName, strBuffer);
	}

	public String binaryToString(byte[] bin) {
	    StringBuilder sb = new StringBuilder();
	    char buffer[] = { '0', '0' };

	    for (int i = 0; i < bin.length; i++) {
	        // Masks the byte to 0..255, keeps bits 4-7 and shifts them down; toHexString of a
	        // value from 0 to 15 is always a single character.
	        buffer[0] = Integer.toHexString(((int)bin[i]&0x000000FF&0x000000F0)>>4).toUpperCase().charAt(0);
	        sb.append(buffer[0]);
	        buffer[1] = Integer.toHexString((int)bin[i]&0x0000000F).toUpperCase().charAt(0);
	        sb.append(buffer[1]);
	    }
	    return sb.toString();
	}

	public void SetFileName(String lpszFileName)
	{
		FileName = lpszFileName;
	}

	abstract public void SetString(String lpKeyName,
			String lpKeyValue);

	abstract public void SetTopicText(String[] lpContents);

	/**
	 * Stored as decimal text so that GetUnsignedNumber can read it back with Long.parseLong.
	 */
	public void SetUnsignedNumber(String lpKeyName, long dwKeyValue) {
		 SetString(lpKeyName,Long.toString(dwKeyValue));
	}

}
