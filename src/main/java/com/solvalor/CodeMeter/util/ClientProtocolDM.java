/*
 * Frames requests and responses for ClientProtocolBase over its NetworkConnector. sendRequestData
 * writes a 16-byte header and a payload of command id, data, zero padding, length and CRC32. The
 * payload is encrypted with AES-CBC under a key and IV taken from a SHA-1 of a seed derived from
 * the current second. receiveData reads the header and payload, then repeats that derivation over
 * nearby seconds until the CRC matches. It passes the leading status word to
 * CodeMeter.cmSetLastErrorCode and returns the rest. checkServer looks for the server process and
 * can start it when the profile asks for that.
 */
package com.solvalor.CodeMeter.util;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.crypt.AES;
import com.solvalor.CodeMeter.crypt.DigestCRC32;
import com.solvalor.CodeMeter.crypt.DigestSHA1;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

public final class ClientProtocolDM extends ClientProtocolBase {
	  private CmProfilingBase profiling;
	  private OsAbstraction osAbstraction;

	  /**
	   * Written into the first four header bytes on send and required to match on receive,
	   * otherwise the response is rejected with error 103.
	   */
	  private static final long COMM_SIG = 0x636d6173L;
	  
	  // Defines the current protocol version
	  private static final byte Tag = 0x71;
	  
	  // Magic Byte to Identify CodeMeter Network Packages in Tunnelled Data or on the Wire
	  private static final byte Magic = -96; 

	  public ClientProtocolDM(OsAbstraction osAbstraction, CmProfilingBase profiling) {
		  		// The connector is built from the same profiling object kept here, so both see the
		  		// same settings.
		  		super(new NetworkConnector(profiling));
			    this.profiling = profiling;
			    this.osAbstraction = osAbstraction;
	  }

	  @Override
	  protected boolean sendRequestData(long commId, final byte[] data)
			  throws Exception, CmNetworkException {
		  // Passing false asks for a connection without forcing a reconnect; failure becomes error
		  // 110, which makes executeRequest recheck the server before its next attempt.
		  if ( false == createConnection(false) ) {
			  throw new CmNetworkException(110);
		  }
	    
		  long newLength = calculateNewLength(data);
	    
		  /* create communication header */
		  byte[] commHeader = new byte[16];
		  byte[] encData = new byte[(int) newLength];

		  byte[] sendData = new byte[(int) newLength + 1]; // magic byte
		  
		  SR_Base.setUint32Value(commHeader, 0, COMM_SIG);
		  // The length field counts the magic byte placed in front of the encrypted payload.
		  SR_Base.setUint32Value(commHeader, 4, (int) newLength + 1); // magic byte
		  SR_Base.setUint8Value(commHeader, 8, Tag);
	    
		  /* create payload */
		  /* payload has following structure: */
		  /* CMD-ID+Data+Padding+LenPayload+CRC */
		  SR_Base.setUint32Value( encData, 0, commId );
		  System.arraycopy(data, 0, encData, 4, data.length);
		  DigestCRC32 digest = new DigestCRC32();
		  digest.update(encData, data.length + 4);
	  
		  long crc = digest.digestValue();
	    
		  // Layout example: 10 data bytes give a 48-byte buffer with the command id at 0, data at
		  // 4 to 13, zeros up to 39, the value 14 at 40 and the CRC of the first 14 bytes at 44.
		  SR_Base.setUint32Value(encData, encData.length - 4, crc);
		  SR_Base.setUint32Value(encData, encData.length - 8, data.length + 4);
	      
		  // Truncates to whole seconds, so any moment within the same second yields the same seed;
		  // receiveData repeats this exact arithmetic for each candidate second.
		  long milliSeconds = 1000L * ((System.currentTimeMillis() / 1000) & 0xFFFFFFFFL); // get current time stamp in ms
		  long seed = (milliSeconds & 0xFFFFFFFFL) / 1009;

		  byte[] key = new byte[16];
		  byte vector[] = new byte[16];
		  AES aes = new AES();
		  byte wSeed[] = new byte[4];
		  SR_Base.setUint32Value(wSeed, 0, seed);
		  byte []dig;
		  dig = DigestSHA1.calculateDigest(wSeed);

		  // The 20-byte SHA-1 gives the key from bytes 0 to 15 and the IV from bytes 4 to 19, so
		  // the two overlap.
		  System.arraycopy(dig, 0, key, 0, 16);
		  System.arraycopy(dig, 4, vector, 0, 16);
		  aes.setKey(key);
		  // Encrypts in place; calculateNewLength guarantees the buffer length is a multiple of
		  // 16.
		  aes.encryptCBC(encData, vector, encData, true);
	    	    
		  sendData[0] = Magic; 
		  System.arraycopy(encData, 0, sendData, 1, encData.length);
		  sendData[0] = Magic;
		  System.arraycopy(encData, 0, sendData, 1, encData.length);
	    
		  /* write header */
		  writeBytes(commHeader);
	    
		  /* write tunnel data */
		  writeBytes(sendData);
	    
		  return true;
	  }

	  @Override
	  protected byte[] receiveData() throws Exception, CmNetworkException {
	    
	    // current time in seconds, base of the key derivation
	    long initialSeconds = (System.currentTimeMillis() / 1000) & 0xFFFFFFFFL;

	    byte[] commHeader;
	     
	    /* get header data */
	    commHeader = readBytes(16);
	    // A short or missing header counts as error 103, which executeRequest retries after
	    // reconnecting.
	    if ( null == commHeader || 16 != commHeader.length ) {
	    	StaticLogger.log( Level.FINER, "invalid header received");
	    	throw new CmNetworkException( 103 );
	    }
	    
	    /* get data */
	    long commSig = SR_Base.getUint32Value(commHeader, 0);
	    if ( COMM_SIG != commSig ) {
	    	StaticLogger.log(Level.FINER, "communication signature invalid");
	    	throw new CmNetworkException( 103 );
	    }
	    
	    long rcvLength = SR_Base.getUint32Value(commHeader, 4);
	    
	    /* get payload data */
	    byte[] data = readBytes((int)rcvLength);
	    
	    byte[] outData= new byte[data.length];

	    byte[] decData= new byte[data.length];
	    
		// Rejects a payload whose size differs from the header's length field.
		if (rcvLength != data.length) {
			StaticLogger.log(Level.FINER, "length mismatch");
			throw new CmNetworkException( 103 );
		}

		//
		// decode data
		//
		long lenData = 0;
		boolean decryptionSuccess = false;

		// tries the key for several shifts of the system time (in seconds)
		int offsets[] = { 0, 1, -1, 2, 3, 4, -2, 5, 6, 7, 8, 9, 10 };

		AES aes = new AES();

		// Offsets are tried in the listed order, accepting a sender clock from 2 seconds behind to
		// 10 seconds ahead of this one; the first key whose decryption gives a matching CRC wins,
		// so at most 13 decryptions run.
		for (int i : offsets) {
			long seed = 1000L * (initialSeconds + i);
			seed = (seed & 0xFFFFFFFFL) / 1009;

			byte[] key = new byte[16];
			byte vector[] = new byte[16];
			byte wSeed[] = new byte[4];
			SR_Base.setUint32Value( wSeed, 0, seed);
			byte []dig;
			dig = DigestSHA1.calculateDigest(wSeed);

			System.arraycopy( dig, 0, key, 0, 16);
			System.arraycopy( dig, 4, vector, 0, 16);

			// Copies the received ciphertext again each round so every attempt starts from the
			// same input.
			System.arraycopy( data, 0, outData, 0, data.length);
		    aes.setKey(key);
		    aes.decryptCBC(outData, vector, decData, true);
					    
			// The trailer mirrors sendRequestData: the covered length sits 8 bytes from the end
			// and the CRC 4 bytes from the end.
			lenData = SR_Base.getUint32Value(decData, decData.length - 8);
			
			long crc = SR_Base.getUint32Value(decData, decData.length - 4);

			// Calculate CRC only on the first part of the decoded data
			DigestCRC32 digest = new DigestCRC32();

			// With a wrong key the length word is random, so the absolute value and the clamp to
			// the buffer size keep the CRC range inside decData, and the mismatch then rejects
			// that key.
			digest.update(decData, Math.min(decData.length, Math.abs((int) lenData)));

			long crcCalc = digest.digestValue();
			
			if (crc == crcCalc) {
				decryptionSuccess = true;
				break;
			}
		}
		
		if ( false == decryptionSuccess ) {
			StaticLogger.log(Level.FINER, "decryption failed");
			throw new CmNetworkException( 103 );
		}
		
		// The first four decrypted bytes are a status code handed on even when the call succeeds;
		// the caller receives only what follows.
		CodeMeter.cmSetLastErrorCode((int)SR_Base.getUint32Value(decData, 0));
		
		// lenData includes the status word, so the returned buffer holds lenData - 4 bytes
		// starting right after it.
		byte[] buffer = new byte[(int) lenData - 4];
		
		System.arraycopy(decData, 4, buffer, 0, (int)lenData - 4);
		
	    return buffer;
	  }

	  /**
	   * Sizes the encrypted buffer as data plus 4 for the command id plus 39, rounded down to a
	   * multiple of 16. The result is at least data.length + 28, which leaves room for padding,
	   * the length word and the CRC. For example, 10 bytes give 53, which rounds down to 48.
	   */
	  public int calculateNewLength(final byte[] data) {
	    int bufferLen = data.length;
	    
	    /* add space for the command id */
	    bufferLen += 4;
	    
	    /* make the new buffer including one block (16 bytes) for wrapping */
	    bufferLen += 39;
	    
	    /* remove the last four bits to make one block padding */
	    return bufferLen & ~0xf;
	  }

	@Override
	protected void onConnectionClose() {
	}

	@Override
	protected boolean onConnectionCreate() {
		return true;
	}

	/**
	 * Returns true when the process named by the OS abstraction is running. Otherwise, only when
	 * StartAlways is 1, it launches that executable from ExePath, waits 8 seconds, logs its output
	 * streams and reports whether the process runs now. A missing OS abstraction, a launch or
	 * interruption error, or any other StartAlways value yields false, which makes executeRequest
	 * throw 101.
	 */
	@Override
	public synchronized boolean checkServer() {
	    if(this.osAbstraction == null) {
	    	return  false;
		}

		String codeMeterProcessName = osAbstraction.getCodeMeterFileName();
	    StaticLogger.log("Checking Server " + codeMeterProcessName);		
		
		if(this.osAbstraction.isProcessRunning(codeMeterProcessName) == true)  {
		
			StaticLogger.log("Checking Server: found");			

			return true;
			
		} else {
		
			if(this.profiling.getStartAlways() == 1) {
			
				StaticLogger.log("Checking Server: restarting");

                try {
                	String exe = this.osAbstraction.getExecCommandLine(this.profiling.getExePath() + File.separator  + codeMeterProcessName);
                    final Process process = Runtime.getRuntime().exec(exe);
                    Thread.sleep(8000);
                    StaticLogger.log(new String(Helper.inputStreamToByteArray(process.getInputStream())));
                    StaticLogger.log(new String(Helper.inputStreamToByteArray(process.getErrorStream())));
                    return this.osAbstraction.isProcessRunning(codeMeterProcessName);
                } catch (final IOException e) {
                	StaticLogger.log( e );
                } catch (final InterruptedException e) {
                	StaticLogger.log( e );
                }
				return false;
			}
			else{	

				StaticLogger.log("Checking Server: not restarting");
				
				return false;
			}
				

		}

	}
}
