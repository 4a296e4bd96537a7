package de.daldeto.csf.server.channel.csf;

import de.daldeto.csf.impl.FastCsfTelegramWriter;
import de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter;
import de.daldeto.csf.server.NetsocketConstants;
import de.daldeto.csf.server.exception.CsfServerException;
import de.daldeto.nio.core.NioConnectionHandler;
import de.miretra.prodis.csf.telegram.CsfTelegram;
import de.miretra.prodis.csf.telegram.CsfTelegramWriter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads framed CSF data and sends replies straight through the connection handler.
 */
public class NetsocketCsfReaderWriter2 extends AbstractNetsocketCsfReaderWriter  {
	
	private NioConnectionHandler mConnectionHandler;
	

	public NetsocketCsfReaderWriter2(NioConnectionHandler pConnectionHandler) {
		super();
		this.mConnectionHandler = pConnectionHandler;
	}

	/**
	 * Reads one or more CSF telegrams from the given InputStream. 
	 * Return a list of Telegrams
	 * 
	 * @param pIn				InputStream to read
	 * @return List of telegrams to process
	 * @see de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter#readTelegrams(java.io.InputStream)
	 */
	public List<CsfTelegram> readTelegrams(InputStream pIn) throws CsfServerException {
		
		List<CsfTelegram> telegramList = new ArrayList<CsfTelegram>();
		// DataInputStream reads ints big-endian, so the marker and the length are taken as four
		// bytes each, most significant byte first.
		DataInputStream in = new DataInputStream(pIn);
		
		// In this method it can be more than one telegram
		try {
			// Each frame must start with the int 0x77777777. Reading stops at the first frame
			// without it, and telegrams already parsed are kept. The loop runs again only while
			// bytes remain, so one buffer can hold several frames.
			do {
				//Start Telegram
				if (in.readInt() != NetsocketConstants.MAGIC_HEADER) {
					break;
				}
	
				//Other telegrams
				readTelegrams(telegramList, in);
	
			} while (in.available() > 0);
		} catch (IOException e) {
			// A short read or a bad length is only logged. The telegrams parsed before it are
			// still returned.
			mLogger.error(e.getMessage(), e);
		}
		
		return telegramList;
	}





	/* (non-Javadoc)
	 * @see de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter#readTelegrams(java.lang.StringBuffer, java.io.InputStream)
	 */
	public List readTelegrams(StringBuffer item, InputStream pIn) throws CsfServerException {
		// This overload always logs an error and returns an empty list.
		mLogger.error("readTelegrams not implemented");
		return new ArrayList();
	}
	
	/**
	 * @param telegramList
	 * @param in
	 * @throws IOException
	 */
	private void readTelegrams(List<CsfTelegram> telegramList, DataInputStream in) throws IOException {
		// After the marker a frame holds 16 item bytes, a 4-byte length and then that many data
		// bytes. The item bytes are read and then ignored.
		byte[] retrievedItem = new byte[16];
		in.read(retrievedItem, 0, 16);
		
		int dataLength = in.readInt();
		// The length is checked before allocating. For example, a length of 100 with only 40 bytes
		// left throws.
		if (dataLength < 0 || dataLength > in.available()) {
			throw new IOException("Invalid telegram data length: " + dataLength);
		}
		byte[] data = new byte[dataLength];
		in.read(data);
		
		if (mLogger.isDebugEnabled()) {
			mLogger.debug(String.valueOf(data));
		}
	
		// Both writers parse the whole data block and append every telegram they find to the list.
		if (USE_FAST_IMPL) {
			//1.) create a FastCSFTelegramWriter and writes the whole message in it. Returns list with requests
			FastCsfTelegramWriter writer = new FastCsfTelegramWriter();
			writer.write(data);
			writer.flush();
			telegramList.addAll(writer.getTelegrams());
		} else {
			//2.) create a CSFTelegramWriter and writes the whole message in it. Returns list with requests
			CsfTelegramWriter writer = new CsfTelegramWriter();
			writer.write(data);
			writer.flush();
			telegramList.addAll(writer.getTelegrams());
		}
		
	}
	
	/**
	 * Writes the content of a CSF telegram to the given OutputStream. The 
	 * telegram is expected to be a fully filled CSF telegram which should be
	 * send
	 * 
	 * @param pOut			OutputStream to write the telegram
	 * @param packet			the telegram to write
	 * @see de.daldeto.csf.server.AbstractNetsocketCsfReaderWriter#writeTelegrams(java.io.OutputStream, byte[])
	 */
	public void writeTelegrams(OutputStream pOut, byte[] packet) throws CsfServerException {
		if (mLogger.isTraceEnabled()) {
			mLogger.trace("Start sending the byte array to the Connection Handler");
		}
		// pOut is ignored; the packet goes directly to the connection handler.
		mConnectionHandler.send(packet);
		if (mLogger.isTraceEnabled()) {
			mLogger.trace("Stop sending the byte array to the Connection Handler");
		}

	}

}
